/*
 * Shows a grid of local pictures that arrive as a path list in the intent, and lets the user add
 * more from the gallery or the camera through a dialog opened by the title-bar button. Each added
 * picture's path is appended to filePaths and stored as its thumbnail's tag, which addUploadView
 * copies from mFilePath, so callers set mFilePath first. Tapping a thumbnail opens a viewer that
 * allows deletion, and a DeleteLocalFileEvent with a matching path removes both the view and the
 * path. The current list is posted as a ChangeFilePathsEvent on destroy, and a successful
 * TOPIC_ADD response posted for this class posts AddTopicEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.AddTopicEvent;
import com.rennevan.visit.eventbus.ChangeFilePathsEvent;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EssaysPicEditActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mCardContainer;
	private GridLayout mGridLayout;
	private CameraDialog cameraDialog;
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	/**
	 * Target file for the camera capture, set before the camera starts and read when its result
	 * returns; it is saved under the key "imageFile" so it survives the activity being recreated.
	 */
	File imageFile;
	/**
	 * Path of the picture currently being added; addUploadView copies it into the new view's tag,
	 * and that tag is what clicks and deletions match on.
	 */
	String mFilePath;
	/**
	 * Cell width in pixels, computed once in onCreate and reused for every thumbnail added later.
	 */
	private int width;
	private int padding;
	private int space;
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	/**
	 * Paths in the order they were added; entries leave only through DeleteLocalFileEvent.
	 */
	private List<String> filePaths = new ArrayList<String>();
	/**
	 * Counter for camera file names; it starts at 0 for each new instance and only grows.
	 */
	private int PicNum=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera target so a capture result that arrives after recreation
		// still finds its file.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		setContentView(R.layout.layout_essays_edit_pic,"编辑图片");
		
		@SuppressWarnings("unchecked")
		ArrayList<String> extraPaths=getIntent().getStringArrayListExtra("filePaths");
		filePaths.addAll(extraPaths);
		

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("添加");
		title_right_tv.setOnClickListener(this);
		
		mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
		mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		mGridLayout.removeAllViews();

		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		mCardContainer.setPadding(space, space, space, space);
		mGridLayout.setDefaultGap(space);

		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		 
		// Splits the screen into equal columns after taking out one gap per column plus one; for
		// example, with a 1080 px screen, a 60 px gap and 3 columns, (1080 - 60 * 4) / 3 = 280 px.
		width = (screenWidth -  space * (mGridLayout.getColumnCount()+1)) / mGridLayout.getColumnCount();
		
		// Builds a thumbnail for each path passed in; the loop sets mFilePath so each view is
		// tagged with its own path.
		if(!filePaths.isEmpty()){
			for(String path:filePaths){
				// 图片的tag取自mFilePath
				mFilePath = path;
				Bitmap bitmap=AppUtil.handleTakePicture(path);
				addUploadView(bitmap);
			}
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
			// The first tap creates the dialog, which shows itself when created; later taps call
			// show().
			if (cameraDialog == null) {
				cameraDialog = new CameraDialog(this);
				// The activity is passed as the listener, and the tv_ablum, tv_camera and
				// tv_cancel cases above each dismiss the dialog before acting.
				cameraDialog.setPositiveButton("",this);
			}else{
				cameraDialog.show();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * 从相册中选取图片
	 */
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		 // The picker result comes back to onActivityResult under REQUEST_CODE_SELECT_PICTURE,
		 // where only the returned URI is read.
		 intent.setAction("android.intent.action.PICK");
        intent.setType("image/*");
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("return-data", true);
        intent.putExtra("outputX", 64);
        intent.putExtra("outputY", 64);
        startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
	}

	/**
	 * 拍照获取照片
	 */
	private void takingPicture() {
		// Without mounted external storage the tap does nothing and no request is started.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File imageFileFolder = new File(Constants.IMAGE_PATH);
		if (!imageFileFolder.exists()) {
			imageFileFolder.mkdirs();
		}
		String nameString;
		// Picks the first numbered name whose path is not already listed; for example, with PicNum
		// at 0 and the name ending in 0 already in filePaths, the name ending in 1 is used and
		// PicNum ends at 2.
		do {
			nameString=Constants.IMAGE_NAME1 + PicNum++ + ".jpg";
			imageFile= new File(imageFileFolder, nameString);
		} while (filePaths.contains(imageFile.getPath()));
		// The file URI is passed as EXTRA_OUTPUT so that the camera writes to imageFile, which
		// onActivityResult then reads by path.
		Uri uri = Uri.fromFile(imageFile);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}
	
	@Override
	protected void onDestroy() {
		// The list object itself is posted, so it carries every path still present at the moment
		// of destruction.
		ChangeFilePathsEvent e=new ChangeFilePathsEvent();
		e.list=filePaths;
		EventBus.getDefault().post(e);
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed result leaves the grid and filePaths unchanged.
		if (resultCode != RESULT_OK) {
			 return;
		}
		// Pauses the UI thread for 200 ms before the returned picture is read.
		try {
			 // 停顿0.2秒
			 Thread.sleep(200);
		} catch (InterruptedException e) {
			 e.printStackTrace();
		}
		switch (requestCode) {	
		case REQUEST_CODE_SELECT_PICTURE:
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri != null) {
				String selectPicturePath = AppUtil.handleSelectedPictureAndGetPath(uri, this.getApplicationContext());
				Bitmap bitmap = null;
				// Only a non-empty resolved path is recorded in filePaths and becomes the new tag.
				if (!TextUtils.isEmpty(selectPicturePath)) {
					mFilePath = selectPicturePath;
					filePaths.add(mFilePath);
					bitmap = AppUtil.handleTakePicture(selectPicturePath);
				}
				addUploadView(bitmap);
			}
			break;
			
		case REQUEST_CODE_TAKE_PICTURE:
			// Depends on imageFile being set from takingPicture; it is restored from the saved
			// state after the activity is recreated.
			mFilePath = imageFile.getPath();
			filePaths.add(mFilePath);
			Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView(bitmap);
			break;
		}
	}
	
	/**
	 * Adds one thumbnail cell to the grid, width wide and width - 2 * padding tall; for example,
	 * with a width of 280 px and a padding of 15 px, the cell is 250 px tall.
	 */
	private void addUploadView(Bitmap bitmap) {
		ImageView photo = new ImageView(this);
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		photo.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams lp = new GridLayout.LayoutParams(); // 属性交给GridLayout去设置
		lp.height = width - padding * 2;
		lp.width = width;
		photo.setLayoutParams(lp);
		photo.setImageBitmap(bitmap);
		photo.setTag(mFilePath);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(EssaysPicEditActivity.this,ImageViewLocalGestureUI.class);
				// The path is read from the tag at click time, and needdelete lets the viewer
				// delete the file, which comes back here as a DeleteLocalFileEvent.
				intent.putExtra("filepath", (String)v.getTag());
				intent.putExtra("needdelete", true);
				startActivity(intent);
		        
			}
		});
		mGridLayout.addView(photo);
	}
	
	/**
	 * Acts only on TOPIC_ADD responses posted by this class; a non-zero status shows the server's
	 * statusText and keeps the screen open.
	 */
	public void onEventMainThread(NewBaseResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}
		if (!bean.requestParams.url.equals(APIProtocol.TOPIC_ADD)) {
			return;
		}
		if (bean.status != 0) {
			ToastFactory.showToast(this, bean.statusText);
			return;
		}
		EventBus.getDefault().post(new AddTopicEvent());
		finish();
	}
	
	/**
	 * Removes the first cell whose tag equals the deleted path, together with one matching entry
	 * in filePaths; an empty path is ignored, and the loop stops after the first match.
	 */
	public void onEventMainThread(DeleteLocalFileEvent event){
		if(TextUtils.isEmpty(event.filePath)){
			return;
		}
		for(int i=0;i<mGridLayout.getChildCount();i++){
			View view=mGridLayout.getChildAt(i);
			if(event.filePath.equals(view.getTag())){
				mGridLayout.removeView(view);
				filePaths.remove(event.filePath);
				break;
			}
		}
	}
}
