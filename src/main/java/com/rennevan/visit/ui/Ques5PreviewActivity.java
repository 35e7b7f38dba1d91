/*
 * Shows step 5/7 of a questionnaire as a photo grid: on create the server photos for the order oid
 * are requested and, when they arrive, fill the first grid, and the user can add more photos from
 * the gallery or the camera. Save uploads the new local files together with the server ids still
 * kept. A second grid shows four fixed server images. Results come back as EventBus main-thread
 * events, each filtered by the posting class: the list response fills the grid, delete events
 * remove a view and its path, and a successful save closes the screen. existRealPaths and
 * filePaths1 are the state that savePicture sends, so every grid change must update them too.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQue5Event;
import com.rennevan.visit.http.requestBean.Ques5SaveRequestBean;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;
import com.rennevan.visit.widget.gridlayout.GridLayout.LayoutParams;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 问卷图片预览页面
 */
public class Ques5PreviewActivity extends BaseActivity implements OnClickListener {

	/**
	 * Counter for camera file names; it starts at 0 in each activity instance and grows by one for
	 * each capture.
	 */
	private int PicNum = 0;
	private static final int GRID_PADDING_DIP = 5;// GridLayout内padding大小，单位dip
	private static final int GRID_SPACE_DIP = 20;// GridView间隔大小，单位dip
	private int space;
	/**
	 * Cell width in px for the first grid, computed in initViews; every first-grid cell uses it,
	 * and its height is this width minus twice padding.
	 */
	private int width;
	private int padding;// gridLayout内每个view的padding大小，单位px
	private Button btn_previous;
	private Button btn_next;

	/**
	 * Request codes matched in onActivityResult to tell a gallery pick from a camera capture.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

	private String docuid, oid;
	private CameraDialog cameraDialog;

	/**
	 * Local paths of picked or taken photos; savePicture turns each into a File part, and
	 * DeleteLocalFileEvent removes entries.
	 */
	private List<String> filePaths1 = new ArrayList<>();// 图片本地路径1
	/**
	 * Server ids of photos shown in the first grid that are still kept; filled by the list
	 * response, shrunk by DeletePicEvent and sent as erealpaths by savePicture.
	 */
	private List<String> existRealPaths = new ArrayList<>();// 服务器上已有图片的realpath
	/**
	 * Fixed ids shown only in the second grid; they are never sent by savePicture.
	 */
	private List<String> existRealPaths1 = new ArrayList<>();// 服务器上已有图片的realpath

	private LinearLayout mCardContainer1;
	private LinearLayout mCardContainer2;
	private GridLayout mGridLayout1;
	private GridLayout mGridLayout2;
	ImageView mUploadImgeView;
	ImageView imageAdd1;
	/**
	 * Target file of the pending camera capture, set by takingPicture and read when the capture
	 * result returns.
	 */
	File imageFile;
	/**
	 * Path of the last added local photo; addUploadView1 uses it as the new view's tag so delete
	 * events can find that view.
	 */
	String mFilePath1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {// 当activity一开始创建的时候就会调用
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques5, "舌照");
		docuid = getIntent().getStringExtra("docuid");
		// oid keys both the list request and the save request.
		oid = getIntent().getStringExtra("oid");

		existRealPaths1.add("129860a7a866c21c75f94e61a5829800");
		existRealPaths1.add("c888dc68ec309da6f944d2214ea26c6b");
		existRealPaths1.add("05fd480d40b1490681f88f9af1dfaf2a");
		existRealPaths1.add("ac324470ceca0853aad49f3f5ba0e6b4");

		// initViews runs before the request because it sets width, padding and mGridLayout1, which
		// the list response handler uses.
		initViews();
		getSsImageContent();
	}

	public void onEventMainThread(final SheImgGetListResponseBean responseBean) {
		// Other screens receive responses of this type too, so only those posted by this class are
		// handled.
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}

		// With no photos, existRealPaths is left as it is and only the add tile stays in the grid.
		if (responseBean.data.isEmpty()) {
			return;
		}
		final FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		// Views are appended after the add tile, which initViews placed as the first child.
		existRealPaths.clear();
		for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean data : responseBean.data) {
			existRealPaths.add(data.realpath);
			ImageView view = new ImageView(this);
			view.setScaleType(ScaleType.FIT_XY);
			view.setPadding(padding, 0, padding, 0);
			LayoutParams params = new LayoutParams();
			params.width = width;
			params.height = params.width - padding * 2;
			view.setLayoutParams(params);
			view.setTag(data.realpath);
			// The thumbnail is requested at 200x200 by server id; the tag lets DeletePicEvent find
			// this view.
			fb.display(view, APIProtocol.MAP_URL1 + "?id=" + data.realpath + "&s=0&w=200&h=200");
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, ImageViewGestureUI.class);
					i.putExtra("picUrl", data.realpath);
					if ("doc".equals(VisitApp.getUserInfo().getType())) {
						i.putExtra("needdelete", true);
					} else {
						i.putExtra("needdelete", false);
					}
					i.putExtra("needdelete", true);
					mContext.startActivity(i);
				}
			});
			mGridLayout1.addView(view);
		}
	}

	private void getSsImageContent() {
		// Asynchronous GET; the result arrives as SheImgGetListResponseBean in onEventMainThread
		// above.
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTSHE_GET_URL + "?oid=" + oid,
				SheImgGetListResponseBean.class, this, null);
	}

	private void initViews() {

		// 1.获取GridView的sapcing、item数量、每个item的宽，设置给gridView
		int columnWidth = getResources().getDisplayMetrics().widthPixels;

		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Splits the screen width into equal columns with a gap on each side, e.g. 1080 px wide,
		// space 60 and 3 columns gives (1080 - 60 * 4) / 3 = 280, and with padding 15 the height
		// is 250.
		width = (columnWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();

		LayoutParams params = new LayoutParams();
		params.width = width;
		params.height = params.width - padding * 2;

		// Clearing first makes the add tile the first child, so every photo cell follows it.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

		imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(params);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is built once and reused; its buttons are handled by this activity's
				// onClick(View).
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(Ques5PreviewActivity.this);
					cameraDialog.setPositiveButton("", Ques5PreviewActivity.this);
				} else {
					cameraDialog.show();
				}
			}
		});
		mGridLayout1.addView(imageAdd1);

		btn_next = (Button) findViewById(R.id.btn_next);
		// Next becomes Save and Previous is hidden, so the user leaves this screen by saving or by
		// going back.
		btn_next.setText("保存");
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setVisibility(View.GONE);

		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savePicture();
			}
		});
		btn_previous.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("5/7");

		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
		int tmp = DensityUtil.dip2px(this, 1f);
		mCardContainer2.setPadding(tmp, tmp, tmp, tmp);
		mGridLayout2.setDefaultGap(tmp);
		// Same column rule with 1 dp gaps, e.g. 1080 px, gap 3 and 2 columns gives (1080 - 9) / 2
		// = 535 by integer division.
		int tmpWidth = (columnWidth - tmp * (mGridLayout2.getColumnCount() + 1)) / mGridLayout2.getColumnCount();
		final FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		for (final String realPath : existRealPaths1) {
			ImageView view = new ImageView(this);
			view.setScaleType(ScaleType.FIT_XY);
			view.setPadding(padding, 0, padding, 0);
			LayoutParams params2 = new LayoutParams();
			params2.width = tmpWidth;
			params2.height = params2.width - padding * 2;
			view.setLayoutParams(params2);
			view.setTag(realPath);
			fb.display(view, APIProtocol.MAP_URL1 + "?id=" + realPath + "&s=0&w=150&h=150");
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i = new Intent(mContext, ImageViewGestureUI.class);
					i.putExtra("picUrl", realPath);
					i.putExtra("needdelete", true);
					mContext.startActivity(i);
				}
			});
			mGridLayout2.addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Buttons of the camera dialog; the dialog is dismissed before the picker or camera
		// starts.
		switch (v.getId()) {
		case R.id.tv_ablum:
			// 选择照片
			cameraDialog.dismiss();
			selectPhotoFromGallery(cameraDialog.getTag());
			break;
		case R.id.tv_camera:// 相机拍摄
			cameraDialog.dismiss();
			takingPicture(cameraDialog.getTag());
			break;
		case R.id.tv_cancel:
			cameraDialog.dismiss();
			break;
		}
	}

	private void savePicture() {
		// Shows a toast and sends nothing when there are neither kept server photos nor new files.
		if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}
		List<File> fileList = new ArrayList<>();
		if (!filePaths1.isEmpty()) {
			for (String path : filePaths1) {
				fileList.add(new File(path));
			}
		}
		SsImageSubmitBean tmpbean = new SsImageSubmitBean();
		// Kept server ids are wrapped as JSON and sent Base64 encoded in one form field, while new
		// photos go as file parts; Base64.DEFAULT breaks long output into lines.
		tmpbean.erealpaths = existRealPaths;
		String tmpbeanstr = new Gson().toJson(tmpbean);
		Ques5SaveRequestBean bean = new Ques5SaveRequestBean();
		bean.erealpaths = Base64.encodeToString(tmpbeanstr.getBytes(), Base64.DEFAULT);
		bean.oid = oid;
		// The result arrives as NewBaseResponseBean in the last handler of this class.
		mHttpExecutor.executeUploadRequest(APIProtocol.PT_PATIENT_PTSHE_SAVE_URL, bean, fileList,
				NewBaseResponseBean.class, this, null);
	}

	/**
	 * 从相册选择照片
	 */
	private void selectPhotoFromGallery(String mCurrentTag) {
		Intent intent = new Intent();
		// Only the returned Uri is read in onActivityResult; the size and return-data extras go to
		// the picker unchanged.
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");

		intent.putExtra("noFaceDetection", true);

		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}

	/**
	 * 拍摄照片
	 */
	private void takingPicture(String mCurrentTag) {
		// 执行拍照前，应该先判断SD卡是否存在
		String SDState = Environment.getExternalStorageState();
		// When external storage is not mounted, no camera is started and the user gets no message.
		if (SDState.equals(Environment.MEDIA_MOUNTED)) {
			File imageFilePath = new File(Constants.IMAGE_PATH);
			if (!imageFilePath.exists())
				imageFilePath.mkdirs();

			// 使用递增序号作为照片的名称
			String fileName = Constants.IMAGE_NAME1 + PicNum++ + ".jpg";
			// The name is IMAGE_NAME1 followed by the counter, e.g. the first capture in this
			// instance uses 0 and the next one 1.
			imageFile = new File(imageFilePath, fileName);
			Uri uri = Uri.fromFile(imageFile);
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the image to this file, so the result intent is not read;
			// onActivityResult finds the file through imageFile.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		// Cancelled or failed picks and captures add nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE1:
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri != null) {
				Bitmap bitmap = null;
				// Resolves the picked Uri to a file path, which becomes both the upload entry and
				// the tag of the new view.
				String realPath = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
				if (!TextUtils.isEmpty(realPath)) {
					bitmap = AppUtil.handleTakePicture(realPath);
					mFilePath1 = realPath;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE1:
			// The capture path comes from imageFile, which takingPicture set before launching the
			// camera.
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);
			Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView1(bitmap);
			break;
		}
	}

	/**
	 * Adds a local photo cell after the existing cells, sized like the server cells; tapping it
	 * opens the local viewer, which offers delete only to users of type doc.
	 */
	private void addUploadView1(Bitmap bitmap) {
		ImageView iv = new ImageView(this);
		iv.setScaleType(ScaleType.CENTER_CROP);
		iv.setPadding(padding, 0, padding, 0);
		LayoutParams params = new LayoutParams();
		params.width = width;
		params.height = params.width - padding * 2;
		iv.setLayoutParams(params);
		iv.setImageBitmap(bitmap);
		// The tag must be the path just added to filePaths1 so that DeleteLocalFileEvent removes
		// both together.
		iv.setTag(mFilePath1);
		iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Ques5PreviewActivity.this, ImageViewLocalGestureUI.class);
				i.putExtra("filepath", (String) v.getTag());
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
					i.putExtra("needdelete", true);
				} else {
					i.putExtra("needdelete", false);
				}
				Ques5PreviewActivity.this.startActivity(i);
			}
		});
		mGridLayout1.addView(iv);
	}

	/**
	 * Removes only the first view tagged with the path and one matching entry of filePaths1, so
	 * that file is not uploaded; if the add tile is detached, it is added back at the end.
	 */
	public void onEventMainThread(DeleteLocalFileEvent event) {
		if (TextUtils.isEmpty(event.filePath)) {
			return;
		}

		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view = mGridLayout1.getChildAt(i);
			if (event.filePath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				filePaths1.remove(event.filePath);
				break;
			}
		}
		if (imageAdd1.getParent() == null) {
			mGridLayout1.addView(imageAdd1);
		}
	}

	/**
	 * Removes the first matching view from the first grid and drops the id from existRealPaths, so
	 * the next save no longer sends it; the second grid is not searched.
	 */
	public void onEventMainThread(DeletePicEvent event) {
		if (TextUtils.isEmpty(event.realPath)) {
			return;
		}

		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view = mGridLayout1.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				existRealPaths.remove(event.realPath);
				break;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showSaveConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					savePicture();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Handles the save result: it ignores other posters, failed responses with no message, and
		// responses for other URLs.
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}

		if (responseBean.status != 0) {
			return;
		}

		if (!APIProtocol.PT_PATIENT_PTSHE_SAVE_URL.equals(responseBean.requestParams.url)) {
			return;
		}
		// On success the screen closes and ModifyQue5Event is posted to other subscribers.
		finish();
		EventBus.getDefault().post(new ModifyQue5Event());
	}
}
