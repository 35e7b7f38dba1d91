/*
 * Shows the lab-sheet image step of a questionnaire keyed by the intent's oid. Images already
 * stored on the server are fetched and shown as grid tiles, and the user can add more from the
 * gallery or the camera. Two lists drive the save: existRealPaths holds the server paths still
 * kept, and filePaths1 holds new local files. Tile tags hold the same strings, so delete events
 * from the full-screen viewers can find and drop both the tile and its list entry. Saving uploads
 * the new files together with the kept server paths, and a successful reply closes the screen and
 * posts ModifyQue7Event.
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
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQue7Event;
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

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class Ques7PreviewActivity extends BaseActivity implements OnClickListener {

	// 定义gridLayout布局
	private GridLayout mGridLayout1;

	/**
	 * Tile side padding and grid gap in dip, converted once in initViews into padding and space,
	 * which together with width size every tile.
	 */
	private static final int GRID_PADDING_DIP = 5;
	private static final int GRID_SPACE_DIP = 20;
	/**
	 * Request codes that route the picker and camera results back through onActivityResult.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

	/**
	 * Counter appended to each camera file name; it is incremented per capture, so captures within
	 * this instance write to distinct files.
	 */
	private int PicNum;

	private int padding;
	private int space;
	private int width;

	private Button btn_next, btn_previous;

	/**
	 * Local paths of newly picked or captured images waiting for upload; an entry is removed when
	 * a DeleteLocalFileEvent arrives for its path.
	 */
	private List<String> filePaths1 = new ArrayList<String>();
	// 上传图片页面Layout
	private LinearLayout mCardContainer1;

	private CameraDialog cameraDialog;
	private String docuid;
	private String oid;
	// 上传图片时用到的ImageView
	ImageView mUploadImgeView;
	/**
	 * Path of the most recent pick or capture; addUploadView1 reads it as the new tile's tag, so
	 * it must be set before that call.
	 */
	String mFilePath1;
	ImageView imageAdd1;// 添加图片
	/**
	 * Server real paths of images to keep; refilled on each non-empty list response, pruned by
	 * DeletePicEvent, and sent back on save.
	 */
	private List<String> existRealPaths = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques7, "化验单");
		docuid = getIntent().getStringExtra("docuid");
		oid = getIntent().getStringExtra("oid");
		// Restores the pending camera target, so a capture result can still be resolved if the
		// activity is recreated while the camera app is in front.
		if (savedInstanceState != null
				&& savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		initViews();
		// The reply to this fetch arrives through onEventMainThread(SheImgGetListResponseBean),
		// which builds the server tiles.
		getSsImageContent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	/**
	 * Receives the image list from the event bus; the posterClass check drops replies to requests
	 * made by other screens. An empty list leaves both the grid and existRealPaths untouched.
	 */
	public void onEventMainThread(SheImgGetListResponseBean responseBean) {
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass())
			return;

		if (responseBean.status != 0) {
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}
		if (responseBean.data.isEmpty())
			return;

		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

		existRealPaths.clear();
		for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean bean : responseBean.data) {

			existRealPaths.add(bean.realpath);
			ImageView imageView = new ImageView(this);
			// 设置图片的缩放方式
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(padding, 0, padding, 0);
			// 根据计算大小动态创建ImageView大小，
			GridLayout.LayoutParams params = new GridLayout.LayoutParams();
			params.width = width;
			params.height = width - 2 * padding;// 此部分设置图片的参数是个关键
			imageView.setLayoutParams(params);
			// The tag is the real path, which the DeletePicEvent handler matches to remove this
			// tile.
			imageView.setTag(bean.realpath);
			finalBitmap
					.display(
							imageView,
							APIProtocol.MAP_URL1 + "?id="
									+ bean.realpath + "&s=0&w=200&h=200");
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ImageViewGestureUI.class);

					// Server images always open with needdelete true, unlike local tiles, where
					// deletion depends on the user type.
					intent.putExtra("picUrl", bean.realpath);
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);

				}
			});
			mGridLayout1.addView(imageView);
		}
	}

	private void getSsImageContent() {
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTHISHY_GET_URL
				+ "?oid=" + oid, SheImgGetListResponseBean.class, this, null);
	}

	private void initViews() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int gridWidth = dm.widthPixels;

		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Each column gets an equal share after a gap is left on both outer sides and between
		// columns. For a 1080 px screen, 3 columns and space of 60 px: width = (1080 - 60*4) / 3 =
		// 280, and with padding 15 the height is 280 - 30 = 250.
		width = (gridWidth - space * (mGridLayout1.getColumnCount() + 1))
				/ mGridLayout1.getColumnCount();

		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - 2 * padding;// 此部分设置图片的参数是个关键

		// Cleared before the add tile goes in, so the add tile is the first child and server tiles
		// are appended after it.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

		// 创建添加图片View
		imageAdd1 = new ImageView(this);
		// 设置图片的缩放方式
		imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(params);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap creates the dialog, which shows itself when created; later taps show it
				// again.
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(Ques7PreviewActivity.this);
					cameraDialog.setPositiveButton("",
							Ques7PreviewActivity.this);
				} else {
					cameraDialog.show();
				}
			}
		});
		mGridLayout1.addView(imageAdd1);
		btn_next = (Button) findViewById(R.id.btn_next);
		// The shared layout's next button becomes the save button, and previous is hidden because
		// this is the last step, as the 7/7 title shows.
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
		title_right_tv.setText("7/7");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tv_ablum) {
			cameraDialog.dismiss();
			selectPhotoFromGallery(cameraDialog.getTag());
		} else if (id == R.id.tv_camera) {
			cameraDialog.dismiss();
			takingPicture(cameraDialog.getTag());
		} else if (id == R.id.tv_cancel) {
			cameraDialog.dismiss();
		}
	}

	private void savePicture() {
		// At least one kept server image or one new file is required; with neither, a toast is
		// shown and nothing is sent.
		if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}
		List<File> uploadFiles = new ArrayList<File>();
		if (!filePaths1.isEmpty()) {
			for (String path : filePaths1) {
				uploadFiles.add(new File(path));
			}
		}

		SsImageSubmitBean ssImageSubmitBean = new SsImageSubmitBean();
		ssImageSubmitBean.erealpaths = existRealPaths;
		Gson gson = new Gson();
		String json = gson.toJson(ssImageSubmitBean);

		Ques5SaveRequestBean requestBean = new Ques5SaveRequestBean();
		// The kept server paths go as Gson JSON, then Base64; the DEFAULT flag wraps long output
		// with line breaks. The reply is handled by onEventMainThread(NewBaseResponseBean).
		requestBean.erealpaths = Base64.encodeToString(json.getBytes(),
				Base64.DEFAULT);
		requestBean.oid = oid;

		mHttpExecutor.executeUploadRequest(
				APIProtocol.PT_PATIENT_PTHISHY_SAVE_URL, requestBean,
				uploadFiles, NewBaseResponseBean.class, this, null);
	}

	// 相册选择照片
	private void selectPhotoFromGallery(String identifier) {
		// Opens an image picker with ACTION_PICK; the chosen image comes back under
		// REQUEST_CODE_SELECT_PICTURE1.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.PICK");
		intent.setType("image/*");

		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);

		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}

	/**
	 * 拍照
	 */
	private void takingPicture(String identifier) {

		// Without mounted external storage, the method returns and no camera is launched.
		String state = Environment.getExternalStorageState();
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		Uri uri;
		File fileDir = new File(Constants.IMAGE_PATH);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}

		String filename = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
		// Kept in a field because the camera writes to this file and returns no path;
		// onActivityResult reads it back.
		imageFile = new File(fileDir, filename);
		uri = Uri.fromFile(imageFile);

		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
	}

	File imageFile;

	// 拍照、从相册选择照片之后的回调
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 如果返回码不是成功，就不处理返回数据
		if (resultCode != RESULT_OK) {
			return;
		}

		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE1:
			// Gallery result: the returned URI is resolved to a file path through AppUtil before
			// it is recorded.
			if (data == null) {
				return;
			}
			Uri originalUri = data.getData();
			if (originalUri != null) {
				Bitmap loadPicture = null;
				String path = AppUtil.handleSelectedPictureAndGetPath(
						originalUri, getApplicationContext());
				// When no path is resolved, nothing is added to filePaths1, yet a tile is still
				// added with a null bitmap.
				if (!TextUtils.isEmpty(path)) {
					loadPicture = AppUtil.handleTakePicture(path);
					mFilePath1 = path;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(loadPicture);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE1:
			// 获取图片的路径
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);
			// 处理成略缩图
			Bitmap bm = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView1(bm);
			break;
		default:
			break;
		}
	}

	/**
	 * Appends a tile for a new local image, tagged with mFilePath1 so the DeleteLocalFileEvent
	 * handler can find it; the viewer allows deletion only when the user type is doc.
	 */
	private void addUploadView1(Bitmap bitmap) {
		// 创建上传图片View
		ImageView childUploadImgeView = new ImageView(this);
		// 设置图片的缩放方式
		childUploadImgeView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		childUploadImgeView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - 2 * padding;// 此部分设置图片的参数是个关键
		childUploadImgeView.setLayoutParams(params);
		childUploadImgeView.setImageBitmap(bitmap);
		childUploadImgeView.setTag(mFilePath1);
		childUploadImgeView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ques7PreviewActivity.this,
						ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
					intent.putExtra("needdelete", true);
				} else {
					intent.putExtra("needdelete", false);
				}
				startActivity(intent);
			}
		});
		mGridLayout1.addView(childUploadImgeView);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(DeleteLocalFileEvent localFileEvent) {
		// Removes the first tile whose tag equals the deleted local path, and that path's first
		// entry in filePaths1. It then detaches and re-adds the add tile, so the add tile ends up
		// as the last child.
		if (TextUtils.isEmpty(localFileEvent.filePath))
			return;

		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view = mGridLayout1.getChildAt(i);
			if (localFileEvent.filePath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				filePaths1.remove(localFileEvent.filePath);
				break;
			}
		}

		mGridLayout1.removeView(imageAdd1);
		mGridLayout1.addView(imageAdd1);
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(DeletePicEvent localFileEvent) {
		// Same lookup for a server image; dropping its real path from existRealPaths means the
		// next save no longer sends it. The add tile is left where it is.
		if (TextUtils.isEmpty(localFileEvent.realPath))
			return;

		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view = mGridLayout1.getChildAt(i);
			if (localFileEvent.realPath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				existRealPaths.remove(localFileEvent.realPath);
				break;
			}
		}
	}

	/**
	 * Asks for confirmation and calls savePicture on OK; any exception while building or showing
	 * the dialog is printed and swallowed.
	 */
	private void showSaveConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
					new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
							savePicture();
						}
					});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
					new OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Reacts only to a successful reply to this screen's save URL, then closes the screen and
		// posts ModifyQue7Event. A non-zero status is ignored with no message.
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass())
			return;

		if (responseBean.status != 0) {
			return;
		}
		if (!APIProtocol.PT_PATIENT_PTHISHY_SAVE_URL
				.equals(responseBean.requestParams.url)) {
			return;
		}

		finish();
		EventBus.getDefault().post(new ModifyQue7Event());
	}
}
