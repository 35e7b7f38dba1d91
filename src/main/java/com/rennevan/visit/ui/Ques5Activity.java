/*
 * Runs step five of seven in a questionnaire flow: it collects photos for the current oid and
 * uploads them. On create it builds two grids. Grid one holds an add tile, thumbnails of photos
 * already on the server (fetched by getSsImageContent and drawn by the SheImgGetListResponseBean
 * handler), and local photos picked from the gallery or taken with the camera. Grid two shows four
 * fixed image ids. Server ids live in existRealPaths and local paths in filePaths1, and the delete
 * events prune both the grid and these lists. The next button uploads the local files plus the
 * remaining server ids, and a successful save response opens Ques6Activity.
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
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.Ques5SaveRequestBean;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean.SheImgGetListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;
import com.rennevan.visit.widget.gridlayout.GridLayout.LayoutParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 问题5： 舌照
 */
public class Ques5Activity extends QuesBaseActivity implements OnClickListener {

	/**
	 * Sizes in dip, converted once to pixels in initViews and stored in space and padding.
	 */
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	/**
	 * These request codes tell gallery results apart from camera results in onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

	private GridLayout mGridLayout1, mGridLayout2;
	private LinearLayout mCardContainer1, mCardContainer2;
	ImageView imageAdd1, mUploadImgeView;
	/**
	 * Created on the first tap of the add tile, with this activity as the handler for its buttons.
	 */
	private CameraDialog cameraDialog;
	/**
	 * Path of the latest local photo. addUploadView1 uses it as the new cell's tag, so it must be
	 * set before that call.
	 */
	String mFilePath1;
	private Button btn_next, btn_previous;
	private String docuid;
	/**
	 * Camera output target. It is kept in the saved state so the result can still be read if the
	 * activity is recreated while the camera runs.
	 */
	File imageFile;
	/**
	 * Local file paths waiting to be uploaded on save.
	 */
	private List<String> filePaths1 = new ArrayList<String>();
	/**
	 * Server ids shown in grid one. After deletions, this list is what gets sent back on save.
	 */
	private List<String> existRealPaths = new ArrayList<String>();
	/**
	 * Fixed ids rendered only in grid two.
	 */
	private List<String> existRealPaths1 = new ArrayList<String>();
	private int space;
	private int padding;
	/**
	 * Pixel width of one grid-one cell, set in initViews.
	 */
	private int width;
	/**
	 * Suffix counter for camera file names. It starts at 0 in each new instance and is not saved
	 * with the state.
	 */
	private int PicNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_ques5, "舌照");
		docuid = getIntent().getStringExtra("docuid");
		// Restores the camera target so onActivityResult can read the captured file after a
		// recreation.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		existRealPaths1.add("129860a7a866c21c75f94e61a5829800");
		existRealPaths1.add("c888dc68ec309da6f944d2214ea26c6b");
		existRealPaths1.add("05fd480d40b1490681f88f9af1dfaf2a");
		existRealPaths1.add("ac324470ceca0853aad49f3f5ba0e6b4");
		// initViews must run first because the list response handler uses width, padding and
		// mGridLayout1.
		initViews();
		getSsImageContent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	/** 已上传的图片列表接口回调 */
	public void onEventMainThread(SheImgGetListResponseBean responseBean) {
		// This handler receives every response of this type, so the posterClass check drops
		// responses to requests posted by other screens.
		if (responseBean == null || responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}
		// An empty list leaves the grid and existRealPaths as they are.
		if (responseBean.data.isEmpty()) {
			return;
		}

		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		existRealPaths.clear();
		for (final SheImgGetListInternalResponseBean item : responseBean.data) {
			existRealPaths.add(item.realpath);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setPadding(padding, 0, padding, 0);

			LayoutParams params = new GridLayout.LayoutParams();
			params.width = width;
			// Subtracting both side paddings keeps the visible image square. For example, width
			// 280 and padding 15 give a height of 250 and a drawable width of 250.
			params.height = width - padding * 2;
			imageView.setLayoutParams(params);
			// The realpath tag lets the DeletePicEvent handler find this view.
			imageView.setTag(item.realpath);
			// Thumbnail URL is MAP_URL1 with the id and a 200 by 200 size in the query.
			finalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?" + "id="
					+ item.realpath + "&s=0&w=200&h=200");
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item.realpath);
					if ("doc".equals(VisitApp.getUserInfo().getType())) {
						intent.putExtra("needdelete", true);
					} else {
						intent.putExtra("needdelete", false);
					}
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
			mGridLayout1.addView(imageView);
		}
	}

	private void getSsImageContent() {
		// oid comes from the base activity; the reply arrives in
		// onEventMainThread(SheImgGetListResponseBean).
		String url = APIProtocol.PT_PATIENT_PTSHE_GET_URL + "?oid=" + oid;
		mHttpExecutor.executeGetRequest(url, SheImgGetListResponseBean.class, this, null);
	}

	private void initViews() {
		int windowWidth = this.getResources().getDisplayMetrics().widthPixels;

		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// The row has columns plus one gaps. For example, a 1080 px screen, 60 px space and 3
		// columns give (1080 - 240) / 3 = 280 px per cell.
		width = (windowWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();

		LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - padding * 2;

		// Clearing first makes the add tile the first child, so fetched and picked photos land
		// after it.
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
				// The first tap only builds the dialog; later taps show the existing one.
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(Ques5Activity.this);
					cameraDialog.setPositiveButton("", Ques5Activity.this);
				} else {
					cameraDialog.show();
				}
			}
		});

		mGridLayout1.addView(imageAdd1);

		btn_next = (Button) this.findViewById(R.id.btn_next);
		btn_previous = (Button) this.findViewById(R.id.btn_previous);
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				savePicture();
			}
		});
		// 返回上一步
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
		// This local space shadows the field: grid two uses a 1 dip gap while the field keeps the
		// grid-one value for later cells.
		int space = DensityUtil.dip2px(this, 1);
		mCardContainer2.setPadding(space, space, space, space);
		mGridLayout2.setDefaultGap(space);

		// This local width shadows the field as well. Grid-two cells use it, but they take their
		// padding from the grid-one field.
		int width = (windowWidth - space * (mGridLayout2.getColumnCount() + 1)) / mGridLayout2.getColumnCount();

		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		for (final String item : existRealPaths1) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			imageView.setPadding(padding, 0, padding, 0);

			LayoutParams params2 = new GridLayout.LayoutParams();
			params2.width = width;
			params2.height = width - padding * 2;
			imageView.setLayoutParams(params2);
			imageView.setTag(item);
			// Grid-two thumbnails are requested at 150 by 150.
			finalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?" + "id=" + item
					+ "&s=0&w=150&h=150");
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item);
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
			mGridLayout2.addView(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		// These view ids belong to the CameraDialog buttons. The dialog's tag is passed through as
		// methodDesc.
		int id = v.getId();
		if (id == R.id.tv_ablum) {
			cameraDialog.dismiss();
			selectPhotoFromGallery((String) cameraDialog.getTag());
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture((String) cameraDialog.getTag());
		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		}
	}

	private void savePicture() {
		// At least one photo is required, either on the server or local.
		if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}

		List<File> files = new ArrayList<File>();
		if (!filePaths1.isEmpty()) {
			for (String str : filePaths1) {
				files.add(new File(str));
			}
		}

		// 已经服务器上已经存在的图片
		SsImageSubmitBean imgBean = new SsImageSubmitBean();
		// The current server ids are wrapped, turned into JSON with Gson, then Base64-encoded into
		// erealpaths. Base64.DEFAULT inserts line breaks in long output.
		imgBean.erealpaths = existRealPaths;
		Gson gson = new Gson();
		String str = gson.toJson(imgBean);

		Ques5SaveRequestBean requestBean = new Ques5SaveRequestBean();
		requestBean.erealpaths = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
		requestBean.oid = oid;
		// Local files go up as multipart parts. The reply is handled by
		// onEventMainThread(NewBaseResponseBean).
		mHttpExecutor.executeUploadRequest(APIProtocol.PT_PATIENT_PTSHE_SAVE_URL, requestBean, files,
				NewBaseResponseBean.class, this, null);
	}

	private void selectPhotoFromGallery(String methodDesc) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}

	private void takingPicture(String methodDesc) {
		// 判断SD卡可用
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}

		File path = new File(Constants.IMAGE_PATH);
		if (!path.exists()) {
			path.mkdirs();
		}

		// For example, the first capture is named IMAGE_NAME1 + "0.jpg" and the next one
		// IMAGE_NAME1 + "1.jpg".
		String fileName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
		imageFile = new File(path, fileName);

		// The camera writes the full image to this file instead of returning data in the result
		// intent.
		Uri uri = Uri.fromFile(imageFile);

		Intent intent = new Intent();// 调用照相机
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Cancelled picks and captures change nothing.
		if (resultCode != RESULT_OK) {
			return;
		}

		Bitmap bitmap;
		String path;
		try {
			// Blocks the calling thread for 200 ms before the result is read; an interrupt is only
			// printed.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE1:
			if (intent == null) {
				return;
			}
			Uri uri = intent.getData();
			if (uri != null) {
				// If the path comes back empty, a cell is still added with a null bitmap, and
				// filePaths1 and mFilePath1 stay unchanged.
				path = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
				bitmap = null;
				if (!TextUtils.isEmpty(path)) {

					bitmap = AppUtil.handleTakePicture(path);
					mFilePath1 = path;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;

		case REQUEST_CODE_TAKE_PICTURE1:
			// Relies on imageFile being set by takingPicture or restored in onCreate.
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);

			bitmap = AppUtil.handleTakePicture(imageFile.getPath());

			addUploadView1(bitmap);

			break;

		default:
			break;
		}
	}

	private void addUploadView1(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - padding * 2;
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		// The local path tag lets the DeleteLocalFileEvent handler match this cell; the click
		// handler reads it back when the cell is tapped.
		imageView.setTag(mFilePath1);
		imageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ques5Activity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
					intent.putExtra("needdelete", true);
				} else {
					intent.putExtra("needdelete", false);
				}
				Ques5Activity.this.startActivity(intent);
			}
		});
		mGridLayout1.addView(imageView);
	}

	public void onEventMainThread(DeleteLocalFileEvent event) {
		if (TextUtils.isEmpty(event.filePath)) {
			return;
		}

		// Only the first matching view is removed. List.remove(Object) likewise drops only the
		// first equal path.
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view = mGridLayout1.getChildAt(i);
			if (event.filePath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				filePaths1.remove(event.filePath);
				break;
			}
		}
		// Removing and re-adding the add tile moves it to the end of the grid.
		mGridLayout1.removeView(imageAdd1);
		mGridLayout1.addView(imageAdd1);
	}

	public void onEventMainThread(DeletePicEvent event) {
		if (TextUtils.isEmpty(event.realPath)) {
			return;
		}

		// The removed id also leaves existRealPaths, so the next save leaves it out of erealpaths.
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view = mGridLayout1.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				existRealPaths.remove(event.realPath);
				break;
			}
		}
	}

	/** 是否确定保存的对话框 */
	@SuppressWarnings("unused")
	private void showSaveConfirmDialog() {
		try {
			// Calls savePicture when OK is tapped; any exception while building or showing the
			// dialog is printed and swallowed.
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
					savePicture();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Same posterClass filter as the list handler.
		if (responseBean == null || responseBean.requestParams.posterClass != this.getClass()) {
			return;
		}

		// A failed save stays on this screen with no message.
		if (responseBean.status != 0) {
			return;
		}

		// Only the save request moves on; oid and docuid are passed to the next step.
		if (APIProtocol.PT_PATIENT_PTSHE_SAVE_URL.equals(responseBean.requestParams.url)) {
			Intent intent = new Intent(this, Ques6Activity.class);
			intent.putExtra("oid", oid);
			intent.putExtra("docuid", docuid);
			startActivity(intent);
		}

	}

	/**
	 * Closes this step when the registration flow ends.
	 */
	public void onEventMainThread(EndRegistrationEvent event) {
		finish();
	}

}
