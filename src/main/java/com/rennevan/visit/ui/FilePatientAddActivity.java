/*
 * Edits a case record's attachments: server images already attached, new photos from the gallery
 * or camera, and the zhusu text. Two lists back the grid: existRealPaths holds server paths still
 * kept, and filePaths1 holds local files added this session. Each tile's tag is its path, which is
 * how the delete events find both the tile and its list entry. onCreate restores a pending camera
 * file, builds the grid with an add tile, and requests the existing images and text. Saving
 * uploads the local files together with the kept server paths in one request, and a successful
 * reply closes the screen and posts ModifyQueBlEvent.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.BIFileSaveRequestBean;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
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

/**
 * 病例附件页面
 */
public class FilePatientAddActivity extends BaseActivity implements OnClickListener {
	private EditText content_et;
	
	/**
	 * Absolute paths of gallery picks and camera shots not yet uploaded. Picking the same picture
	 * twice adds its path twice, and each delete removes one occurrence.
	 */
	private List<String> filePaths1 = new ArrayList<String>();
	private List<String> existRealPaths = new ArrayList<String>();// 已上传图片的实际路径
	private int mdetailid;
	
	/* 为了满足多次拍照图片不覆盖保存,使用变量 */
	private int PicNum;
	ImageView mUploadImgeView, imageAdd1;// 添加照片
	String mFilePath1;// 图片路径
	/**
	 * Target of the current camera capture. It is set before the camera starts, saved in
	 * onSaveInstanceState, and read when the result arrives.
	 */
	File imageFile; // 相机拍照文件
	private static final int GRID_PADDING_DIP = 5;// 图片间隔
	private int space;
	private int padding;
	private static final int GRID_SPACE_DIP = 20;
	private int width;
	private GridLayout mGridLayout1;
	private LinearLayout mCardContainer1;
	private Button btn_next, btn_previous;
	
	/**
	 * Request codes that onActivityResult uses to tell a gallery pick from a camera shot.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;// 相册选择1
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;// 相机

	/* 弹出相机选择框 */
	private CameraDialog cameraDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_patient_file_add, "附件");
		// Only the path is stored in the bundle, so the File is rebuilt from it; a null path
		// leaves imageFile null.
		if (savedInstanceState != null) {
			String savedPath = savedInstanceState.getString("imageFile");
			if (savedPath != null) {
				imageFile = new File(savedPath);
			}
		}
		
		// A missing extra gives 0, which is still used in both queries and in the save request.
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		
		initViews();
		// 查询上次拍照片
		getSsImageContent();
		mHttpExecutor.executeGetRequest(
				APIProtocol.TEAM_DOC_GET_BL_FJZHUSU_GET_URL
						+ "?mdetailid=" + mdetailid, ZhusuGetResponseBean.class,
				this, null);
	}
	
	/**
	 * 获取已有图片事件处理
	 * @param object 事件
	 */
	public void onEventMainThread(SheImgGetListResponseBean object) {
		if (object == null)
			return;
		if (object.requestParams.posterClass != this.getClass())
			return;
		// A failed status shows the server message; an empty list returns early and leaves
		// existRealPaths as it was.
		if (object.status != 0) {
			ToastFactory.showToast(this, object.statusText);
			return;
		} else if (object.data.isEmpty()) {
			return;
		}
		
		FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		
		// Clearing before the loop makes existRealPaths hold exactly the paths from this reply.
		existRealPaths.clear();
		
		for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : object.data) {
			existRealPaths.add(item.realpath);
			
			ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setPadding(padding, 0, padding, 0);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            params.height = width - padding * 2;
            iv.setLayoutParams(params);
            iv.setTag(item.realpath);
            fb.display(iv, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");
            iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {// 点击事件
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item.realpath);
					// needdelete true lets the viewer offer deletion; a DeletePicEvent carrying
					// this realpath removes the tile and the kept path.
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
            mGridLayout1.addView(iv);
		}
	}
	
	/**
	 * http查询已经添加的照片
	 */
	private void getSsImageContent() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.TEAM_DOC_GET_BL_FJHISIMG_GET_URL
					+ "?mdetailid=" + mdetailid, SheImgGetListResponseBean.class,
				this, null);
	}

	private void initViews() {
		content_et = (EditText) findViewById(R.id.content_et);
		
		// 图片
		int picWidth = getResources().getDisplayMetrics().widthPixels;
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		 
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Tile width shares what is left after the column gaps. At 1080 px wide with a 60 px gap
		// and 3 columns, (1080 - 60*4)/3 = 280 px, and with 15 px padding the height is 280 - 30 =
		// 250 px.
		int totalWidth = picWidth
				- (space * (mGridLayout1.getColumnCount() + 1));
		width = totalWidth / mGridLayout1.getColumnCount();
		// These params size only the add tile; every other tile builds its own params with the
		// same width and height.
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - padding * 2;
		
		// The add tile goes in first, so tiles added later appear after it in the grid.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		
		imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(params);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The first tap creates the dialog, which shows itself when created; later taps show
				// the dialog that already exists.
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(FilePatientAddActivity.this);
					// Passing this activity as the listener routes the dialog's album, camera and
					// cancel taps to onClick below.
					cameraDialog.setPositiveButton("", FilePatientAddActivity.this);
				} else {
					cameraDialog.show();
				}
			}
		});
		mGridLayout1.addView(imageAdd1);
		
		// 下一步
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_next.setText("保存");
		
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setVisibility(View.GONE);
		
		btn_next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saving starts straight from this tap; savePicture does its own empty check.
				savePicture();
			}
		});
		
		btn_previous.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ablum:
			// Each option dismisses the dialog before launching the gallery or camera, and the
			// dialog's tag is passed on.
			cameraDialog.dismiss();
			selectPhotoFromGallery(cameraDialog.getTag());
			break;

		case R.id.tv_camera:
			cameraDialog.dismiss();
			takingPicture(cameraDialog.getTag());
			break;

		case R.id.tv_cancel:
			cameraDialog.dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存图片
	 */
	private void savePicture() {
		// Saving needs at least one image, either kept or new; the text alone is not enough, while
		// an empty text is allowed.
		if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}
		
		List<File> files = new ArrayList<File>();
		
		if (!filePaths1.isEmpty()) {
			for (String path : filePaths1) {
				File file = new File(path);
				files.add(file);
			}
		}

		// Kept server paths are serialized by Gson and then Base64-encoded. Base64.DEFAULT inserts
		// line breaks into long output, and getBytes uses the platform default charset, which is
		// UTF-8 on Android.
		SsImageSubmitBean bean = new SsImageSubmitBean();
		bean.erealpaths = existRealPaths;
		Gson gson = new Gson();
		final String jsonForServer = gson.toJson(bean);

		final BIFileSaveRequestBean reqBean1 = new BIFileSaveRequestBean();
		reqBean1.erealpaths = Base64.encodeToString(jsonForServer.getBytes(), Base64.DEFAULT);
		reqBean1.mdetailid = mdetailid;
		reqBean1.content = content_et.getText().toString().trim();
		// The local files go as the upload body alongside the bean fields, and the reply comes
		// back as a NewBaseResponseBean carrying this URL.
		mHttpExecutor.executeUploadRequest(
				APIProtocol.TEAM_DOC_GET_BL_FJ_ADD_URL, reqBean1, files, NewBaseResponseBean.class, this,
				null);
	}

	/* 从相册获取 */
	private void selectPhotoFromGallery(String tag) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}

	/* 通过相机拍摄图片 */
	private void takingPicture(String tag) {
		String status = Environment.getExternalStorageState();

		// Without mounted external storage the method returns silently and no camera is launched.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File tempFile = new File(Constants.IMAGE_PATH);

		if (!tempFile.exists()) {
			tempFile.mkdirs();
		}
		// Example: the first two shots use IMAGE_NAME1 followed by 0.jpg and 1.jpg.
		String imagePath = Constants.IMAGE_NAME1 + PicNum++ + ".jpg";
		imageFile = new File(tempFile, imagePath);
		Uri imageUri = Uri.fromFile(imageFile);
		Intent getImageByCamera = new Intent();
		getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT makes the camera write the full image to imageFile, so nothing is read from
		// the result intent for this case.
		getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(getImageByCamera, REQUEST_CODE_TAKE_PICTURE1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed pick or shot changes nothing.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			// Blocks the UI thread for 200 ms before the result is read.
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE1:// 选择图片
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			// The gallery path comes from AppUtil. A non-empty path is both decoded for display
			// and queued in filePaths1 for upload.
			if (uri != null) {
				Bitmap bitmap = null;
				String path = AppUtil.handleSelectedPictureAndGetPath(uri,
						getApplicationContext());
				if (TextUtils.isEmpty(path)) {
					bitmap = null;
				} else {
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath1 = path;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE1:// 拍照
			// This relies on imageFile set by takingPicture. If the activity was recreated while
			// the camera was open, the field is restored from the saved state.
			Bitmap bitmap1 = AppUtil.handleTakePicture(imageFile.getPath());
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);
			addUploadView1(bitmap1);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 添加附件时,显示图片
	 * @param bitmap 添加bitmap显示
	 */
	private void addUploadView1(Bitmap bitmap) {
		// Tiles built here are tagged with mFilePath1, which onActivityResult sets just before the
		// call. Each tile opens the local viewer with the path read back from its tag.
		ImageView iv = new ImageView(this);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		iv.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - padding * 2;
		iv.setLayoutParams(params);
		iv.setImageBitmap(bitmap);
		iv.setTag(mFilePath1);
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 点击事件
				Intent intent = new Intent(FilePatientAddActivity.this,
						ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				// With needdelete true the local viewer can delete; a DeleteLocalFileEvent with
				// this path removes the tile and its queued path.
				intent.putExtra("needdelete", true);
				startActivity(intent);
			}
		});
		mGridLayout1.addView(iv);
	}

	/**
	 * 删除本地文件路径
	 * @param evt 事件
	 */
	public void onEventMainThread(DeleteLocalFileEvent evt) {
		// Empty paths are ignored. The loop stops at the first tile whose tag equals the path, so
		// a picture picked twice loses one tile and one list entry per event.
		if (TextUtils.isEmpty(evt.filePath)) {
			return;
		}
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View child = mGridLayout1.getChildAt(i);
			if (evt.filePath.equals(child.getTag())) {// 删除
				mGridLayout1.removeView(child);
				filePaths1.remove(evt.filePath);
				break;
			}
		}
		// The add tile is appended again only if it is not already a child of the grid.
		if (imageAdd1.getParent() == null) {
			mGridLayout1.addView(imageAdd1);
		}
	}
	
	/**
	 * 删除网络图片
	 * @param evt 事件
	 */
	public void onEventMainThread(DeletePicEvent evt) {
		// Matches tiles the same way as local deletes but works on existRealPaths. The removed
		// server path is left out of the next save, and the add tile is not re-added here.
		if (TextUtils.isEmpty(evt.realPath)) {
			return;
		}
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View child = mGridLayout1.getChildAt(i);
			if (evt.realPath.equals(child.getTag())) {// 删除
				mGridLayout1.removeView(child);
				existRealPaths.remove(evt.realPath);
				break;
			}
		}
	}
	
	/**
	 * 显示保存对话框
	 */
	private void showSaveConfirmDialog() {
        // Confirming dismisses the dialog and then runs savePicture, while cancelling only
        // dismisses it. Any exception thrown while building or showing the dialog is printed and
        // swallowed.
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setMessage("确认保存？");
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View paramView) {
                            dialog.dismiss();
                            savePicture();
                        }
                    });
            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
                    new android.view.View.OnClickListener() {
                        @Override
                        public void onClick(View paramView) {
                            dialog.dismiss();
                        }
                    });
            dialog.show();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }

	/**
	 * 附件保存结果
	 * @param object 事件
	 */
	public void onEventMainThread(NewBaseResponseBean object) {
		// Only a successful reply to the attachment-add URL counts; failures return silently with
		// no message.
		if (object == null)
			return;
		if (object.requestParams.posterClass != this.getClass())
			return;
		if (object.status != 0) {
			return;
		} else if (!APIProtocol.TEAM_DOC_GET_BL_FJ_ADD_URL.equals(object.requestParams.url)) {
			return;
		}
		ToastFactory.showToast(getApplicationContext(), "添加成功");
		finish();
		
		// finish only requests that the activity close and does not stop this method, so
		// subscribers still receive ModifyQueBlEvent.
		EventBus.getDefault().post(new ModifyQueBlEvent());
	}
	
	/**
	 * 获取主诉事件处理
	 * @param object
	 */
	public void onEventMainThread(ZhusuGetResponseBean object) {
		if (object == null)
			return;
		if (object.requestParams.posterClass != this.getClass())
			return;
		if (object.status != 0) {
			return;
		} else if (object.data == null) {
			return;
		}
		if (object == null || object.data == null || TextUtils.isEmpty(object.data.zhusu)) {
			return;
		}
		// Prefills the editor with the stored zhusu text; an empty text leaves the field
		// untouched.
		content_et.setText(object.data.zhusu);
	}

}
