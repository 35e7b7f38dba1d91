/*
 * Edits a case's tongue record: a description plus a grid of images that mixes server images
 * already attached with local photos newly taken or picked. Server images are tracked by real path
 * in existRealPaths and local ones by file path in filePaths. Each grid view is tagged with its
 * path, so the delete events can find and drop both the view and its list entry. Saving
 * JSON-encodes the description and the remaining server paths, Base64-wraps that next to
 * mdetailid, and uploads the local files in the same request. A successful response for that URL
 * posts RefreshCaseEvent and closes the screen, and when the screen is opened from the patient
 * side, editing, adding and saving are all turned off.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.RefreshCaseEvent;
import com.rennevan.visit.http.requestBean.SheSubmitBean;
import com.rennevan.visit.http.requestBean.SheSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 舌苔编辑页
 *
 */
public class SheEditActivity extends BaseActivity implements View.OnClickListener {

	ImageView mUploadImgeView;
	
	String mFilePath;
	EditText mInputeEditText;
	private LinearLayout mCardContainer;
	private GridLayout mGridLayout;
	
	/**
	 * Target file for the camera's output; it must survive recreation, so onSaveInstanceState
	 * stores its path under image_file and onCreate restores it.
	 */
	File imageFile;
	private int padding;
	private static final int GRID_SPACE_DIP = 20;// 布局中图片间距
	private static final int GRID_PADDING_DIP = 5;// 图片左右边距
	/**
	 * Gap in pixels between grid cells and around the card, converted from GRID_SPACE_DIP in
	 * onCreate.
	 */
	private int space;
	private int width;//布局中图片的宽度

	private CameraDialog cameraDialog;
	private List<String> filePaths = new ArrayList<String>();//图片地址列表
	private List<String> existRealPaths = new ArrayList<String>();//服务端图片地址列表
	private int mdetailid;//病例子项
	private boolean isFromPatient;
	public final static int REQUEST_CODE_SELECT_PICTURE = 101;
	public final static int REQUEST_CODE_TAKE_PICTURE = 102;
	/**
	 * Counter appended to camera file names so each capture in this activity gets its own file:
	 * the first ends in 0.jpg, the next in 1.jpg.
	 */
	private int PicNum = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_she_edit, "病例舌象");
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		if (savedInstanceState != null && savedInstanceState.getString("image_file") != null) {
			imageFile = new File(savedInstanceState.getString("image_file"));
		}
		existRealPaths = getIntent().getStringArrayListExtra("realpaths");
		String desc = getIntent().getStringExtra("desc");
		isFromPatient = getIntent().getBooleanExtra("from_patient", false);

		mInputeEditText = (EditText) findViewById(R.id.content_et);
		if (isFromPatient) {
			mInputeEditText.setEnabled(false);
		}
		// A stored description starting with 还没 is the placeholder text, so it is treated like an
		// empty one and shown as a hint rather than as editable text.
		if(TextUtil.isEmpty(desc) || desc.startsWith("还没")){
			mInputeEditText.setHint("还没填写舌象内容，点击此处编辑");
		}else{
			mInputeEditText.setText(desc);
			mInputeEditText.setSelection(desc.length());
		}
		if (!isFromPatient) {
			title_right_tv.setText("保存");
			title_right_tv.setOnClickListener(this);
		}
		mUploadImgeView = (ImageView) findViewById(R.id.she_add_upload_iv);
		if (isFromPatient) {
			mUploadImgeView.setVisibility(View.GONE);
		}
		mUploadImgeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap creates the dialog, which shows itself; later taps show it again.
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(SheEditActivity.this);
					// Passing this activity as the listener routes the dialog's album, camera and
					// cancel taps into onClick below, which dismisses the dialog in each case.
					cameraDialog.setPositiveButton("", SheEditActivity.this);
				} else {
					cameraDialog.show();
				}
			}
		});
		mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
		mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		
		// 通过dip2px方法将GRID_SPACE_DIP的值(dp)转换为像素
		mGridLayout.removeAllViews();
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		
		mCardContainer.setPadding(space, space, space, space);
		mGridLayout.setDefaultGap(space);
		
		// 通过dip2px方法直接将GRID_PADDING_DIP的值(dp)转换为像素
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Column width is the screen minus one gap per column plus one outer gap, split evenly; at
		// 1080 px with 3 columns and a 60 px gap, temp is 1080 - 240 = 840 and width is 280.
		int temp = (screenWidth - space * (mGridLayout.getColumnCount() + 1));
		width = temp / mGridLayout.getColumnCount();
		
		for (final String filePath : existRealPaths) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = width;
			// The height takes off both side paddings so the image area stays square; with width
			// 280 and padding 15 the content is 250 by 250.
			lp.height = width - (padding * 2);
			imageView.setLayoutParams(lp);
			// The tag is the server real path, which DeletePicEvent matches to remove this view
			// and its entry in existRealPaths.
			imageView.setTag(filePath);
			// Loads a 200 by 200 rendering of the server image by its id through mFinalBitmap.
			mFinalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?id=" + filePath + "&s=0&w=200&h=200");
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", filePath);
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
			mGridLayout.addView(imageView);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ablum:
			cameraDialog.dismiss();
			selectPhotoFromGallery();
			break;
		case R.id.tv_camera:
			cameraDialog.dismiss();
			takingPicture();
			break;
		case R.id.tv_cancel:
			cameraDialog.dismiss();
			break;
		case R.id.title_right_tv_base:
			String descString = mInputeEditText.getText().toString().trim();
			// Saving needs a non-empty trimmed description; images alone are not enough.
			if (TextUtils.isEmpty(descString)) {
				ToastFactory.showToast(this, "内容不能为空");
				return;
			}
		
			List<File> files = new ArrayList<File>();
			if (!filePaths.isEmpty()) {
				for (String string : filePaths) {
					File file = new File(string);
					files.add(file);
				}
			}
			SheSubmitBean bean = new SheSubmitBean();
			bean.descs = descString;
			// Only server paths still in existRealPaths are sent, so any removed through
			// DeletePicEvent drop out of the record.
			bean.erealpaths = existRealPaths;
			String json = new Gson().toJson(bean);
			SheSubmitRequestBean requestBean = new SheSubmitRequestBean();
			// getBytes uses the platform default charset, which is UTF-8 on Android, and the JSON
			// travels Base64-encoded in shedetail rather than as raw text.
			requestBean.shedetail = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
			requestBean.mdetailid = mdetailid;
			// The new local files go up with the same request, and the outcome arrives as a
			// NewBaseResponseBean event.
			mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ADD_SHE_URL, requestBean, files, NewBaseResponseBean.class,
					SheEditActivity.this, null);
			break;

		default:
			break;
		}

	}

	/**
	 * 从手机相册选择图片
	 */
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);

	}

	/**
	 * 拍摄照片
	 */

	private void takingPicture() {
		String status = Environment.getExternalStorageState();
		// Without mounted external storage the camera is not launched and the tap does nothing.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		String SDpath = Constants.IMAGE_PATH;
		
		File file = new File(SDpath);
		 if  (!file .exists()){
		      file .mkdirs();
		 }
		// PicNum++ gives each capture a fresh name, so earlier photos waiting for upload are not
		// overwritten.
		String fileName = Constants.IMAGE_NAME1 + PicNum++ + ".jpg";
		imageFile = new File(file, fileName);
		Uri imageUri = Uri.fromFile(imageFile);
		Intent openCameraIntent = new Intent();
		openCameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		
		// With EXTRA_OUTPUT the camera writes the image to imageFile instead of returning it, so
		// the result handler reads the photo back from that file.
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, REQUEST_CODE_TAKE_PICTURE);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("image_file", imageFile.getPath());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Cancelled picks and captures return here without touching filePaths or the grid.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = null;
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE:
			if (data == null) {
				return;
			}
			Uri selectedImage = data.getData();
			if (selectedImage != null) {
				String picturePath = AppUtil.handleSelectedPictureAndGetPath(
						selectedImage, getApplicationContext());
				// Only a path that resolves is queued for upload and decoded into a thumbnail.
				if(!TextUtils.isEmpty(picturePath)){
					mFilePath = picturePath;
					filePaths.add(mFilePath);
					bitmap = AppUtil.handleTakePicture(picturePath);
				}
				
				addUploadView(bitmap);
			}
			break;

		case REQUEST_CODE_TAKE_PICTURE:
			// imageFile is set in takingPicture() and restored from the saved state if the activity
			// was recreated while the camera was open.
			mFilePath = imageFile.getPath();
			filePaths.add(mFilePath);
			bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			
			addUploadView(bitmap);
			break;
		default:
			break;
		}
	}
	
	private void addUploadView(Bitmap bitmap){
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
		lp.width = width;
		lp.height = width - (padding * 2);
		imageView.setLayoutParams(lp);
		imageView.setImageBitmap(bitmap);
		// The tag holds the local path just set in mFilePath, which DeleteLocalFileEvent matches
		// to remove this view.
		imageView.setTag(mFilePath);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String filePath = (String) v.getTag();
				Intent intent = new Intent(SheEditActivity.this,ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", filePath);
				intent.putExtra("needdelete", true);
				startActivity(intent);
			}
		});
		mGridLayout.addView(imageView);
	}
	
	/*
	 * 删除本地待上传的图片
	 */
	public void onEventMainThread(DeleteLocalFileEvent event) {
		if (TextUtils.isEmpty(event.filePath)) {
			return;
		}
		for (int i = 0; i < mGridLayout.getChildCount(); i++) {
			View view = mGridLayout.getChildAt(i);
			// The loop stops at the first matching tag, so each event removes at most one view and
			// one path from filePaths.
			if (event.filePath.equals(view.getTag())) {
				mGridLayout.removeView(view);
				filePaths.remove(event.filePath);
				break;
			}
		}
	}
	
	public void onEventMainThread(DeletePicEvent event) {
		if (TextUtils.isEmpty(event.realPath)) {
			return;
		}
		for (int i = 0; i < mGridLayout.getChildCount(); i++) {
			View view = mGridLayout.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout.removeView(view);
				existRealPaths.remove(event.realPath);
				break;
			}
		}
	}
	
	public void onEventMainThread(NewBaseResponseBean requestBean){
		if (requestBean == null || requestBean.requestParams.posterClass != getClass()) {
			return;
		}
		// Filters out replies from other requests of this class that share the NewBaseResponseBean
		// type.
		if (!requestBean.requestParams.url.equals(APIProtocol.DOC_ADD_SHE_URL)) {
			return;
		}
		// A non-zero status leaves the screen open with the user's edits still in place.
		if(requestBean.status != 0){
			return;
		}
		// Posts RefreshCaseEvent for other subscribers to react to, then closes this screen.
		EventBus.getDefault().post(new RefreshCaseEvent());
		finish();
	}

}
