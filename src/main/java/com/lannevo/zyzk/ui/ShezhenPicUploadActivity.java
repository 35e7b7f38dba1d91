/*
 * Runs the first of four photo steps ("1/4"): grid 1 holds an add tile, images already saved on
 * the server for uuid and newly picked local files, and grid 2 shows a fixed set of sample images.
 * onCreate fills the sample list before initViews builds both grids, then requests the saved
 * images, whose handler appends them to grid 1. Picking goes requestCameraPerm, then
 * showListDialog, then the ImagePickHelper callback, which records the path and adds a tile. The
 * next button uploads the local files with the kept server paths, and only a successful save
 * response opens ShezhenDiPicUploadActivity.
 */
package com.lannevo.zyzk.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cuixbo.lib.imagepicker.ImagePickHelper;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.requestbean.ShezhenUploadRequestBean;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ImageViewGestureUI;
import com.rennevan.visit.ui.ImageViewLocalGestureUI;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ShezhenPicUploadActivity extends ShezhenBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shezhen_upload, "舌面照片");
		// These entries must be in existRealPaths1 before initViews runs, because grid 2 is built
		// from this list only once there. Each entry is already a full URL and is displayed as is,
		// unlike server realpaths, which are ids.
		existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=129860a7a866c21c75f94e61a5829800");
		existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=c888dc68ec309da6f944d2214ea26c6b");
		existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=ac324470ceca0853aad49f3f5ba0e6b4");
		existRealPaths1.add(APIProtocol.MAP_URL1 + "?id=ac324470ceca0853aad49f3f5ba0e6b4");
		initViews();
		getSsImageContent();
	}

	/**
	 * Responses posted for another screen are ignored by comparing posterClass, and a nonzero
	 * status shows the server's statusText instead of tiles.
	 */
	public void onEventMainThread(SheImgGetListResponseBean t) {
		if (t == null || t.requestParams.posterClass != getClass()) {
			return ;
		}
		
		if (t.status != 0) {
			ToastFactory.showToast(this, t.statusText);
			return ;
		}
		
		if (t.data.isEmpty()) {
			return ;
		}
    	FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
    	// existRealPaths is rebuilt from the response so that savePicture sends exactly the server
    	// paths still shown in grid 1.
    	existRealPaths.clear();
    	for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : t.data) {
	    	existRealPaths.add(item.realpath);
	    	ImageView addImageView = new ImageView(this);
	    	addImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    	addImageView.setPadding(padding, 0, padding, 0);
	    	GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
			gridParams.width = width;
			// The height is the width minus both side paddings, so the drawable area comes out
			// square; with width 280 and padding 15 the height is 250, the same as the 250 px left
			// inside the padding.
			gridParams.height = width - this.padding * 2;
	    	addImageView.setLayoutParams(gridParams);
			// The tag holds the realpath so that the DeletePicEvent handler can find this tile by
			// comparing tags.
			addImageView.setTag(item.realpath);	
			// The realpath is an id, so the display URL is built from MAP_URL1 with the id and
			// fixed query parameters.
			fb.display(addImageView, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");
			addImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item.realpath);
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
			mGridLayout1.addView(addImageView);
    	}
	}
	
    private void getSsImageContent() {
		String url = APIProtocol.SHEZHEN_SHEMIAN_GET_URL + "?mduuid=" + uuid;
		mHttpExecutor.executeGetRequest(url, SheImgGetListResponseBean.class, this, null);
    }
	
	/**
	 * Lays out both grids and wires the buttons; it must run after existRealPaths1 is filled and
	 * before any tile is added to grid 1.
	 */
	private void initViews(){
		int screeWidth = getResources().getDisplayMetrics().widthPixels;// 屏幕宽度
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);

		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Tile width shares the screen between the columns and the gaps around them; with a 1080
		// px screen, space 60 px and 3 columns it is (1080 - 60 * 4) / 3 = 280.
		width = (screeWidth - space * (mGridLayout1.getColumnCount() + 1))
				/ mGridLayout1.getColumnCount();

		GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
		gridParams.width = width;
		gridParams.height = width - this.padding * 2;

		// Grid 1 is emptied first so that the add tile is its first child and every later tile
		// goes after it.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

		imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(gridParams);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				requestCameraPerm();
			}
		});
		mGridLayout1.addView(imageAdd1);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				savePicture();
			}
		});
		btn_previous.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("1/4");
		
		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);

		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
		
		// Grid 2 uses a 1 dp gap and container padding, so its tiles get their own width1 from the
		// same formula as grid 1.
		int smallPadding = DensityUtil.dip2px(this, 1);
		mCardContainer2.setPadding(smallPadding, smallPadding, smallPadding, smallPadding);
		mGridLayout2.setDefaultGap(smallPadding);
		int width1 = (screeWidth - smallPadding * (mGridLayout2.getColumnCount() + 1))
				/ mGridLayout2.getColumnCount();
    	FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
    	for (final String item : existRealPaths1) {
	    	ImageView addImageView = new ImageView(this);
	    	addImageView.setScaleType(ImageView.ScaleType.FIT_XY);
	    	addImageView.setPadding(padding, 0, padding, 0);
	    	GridLayout.LayoutParams gridParams2 = new GridLayout.LayoutParams();
	    	gridParams2.width = width1;
	    	gridParams2.height = width1 - padding * 2;
	    	addImageView.setLayoutParams(gridParams2);
			addImageView.setTag(item);	
			fb.display(addImageView, item);
			addImageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item);
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
			mGridLayout2.addView(addImageView);
    	}
	}
	
	private void savePicture() {
		// At least one image is required, either a server image still kept or a newly picked file.
		if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return ;
		}
		List<File> images = new ArrayList<File>();
		if (!filePaths1.isEmpty()) {
			for (String path : filePaths1) {
				images.add(new File(path));
			}
		}
		SsImageSubmitBean bean = new SsImageSubmitBean();
		// The kept server paths go as JSON wrapped in Base64; Base64.DEFAULT inserts line breaks
		// into long output and ends it with a newline.
		bean.erealpaths = existRealPaths;	
		String json = new Gson().toJson(bean);
		ShezhenUploadRequestBean request = new ShezhenUploadRequestBean();
		request.erealpaths = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
		request.mduuid = uuid;
		// The result comes back through onEventMainThread(NewBaseResponseBean), which moves to the
		// next step.
		mHttpExecutor.executeUploadRequest(APIProtocol.SHEZHEN_SHEMIAN_SAVE_URL, request, images, NewBaseResponseBean.class, this, null);
	}

	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

	private static final int RC_CAMERA_PERM = 124;
	/**
	 * 需要请求的相机权限
	 */
	private static final String[] CAMERA = {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	/**
	 * filePaths1 holds local files picked on this screen, which are uploaded as files;
	 * existRealPaths holds the server images still kept, which are sent by path.
	 */
	private List<String> filePaths1 = new ArrayList<String>();
	private LinearLayout mCardContainer1;
	private LinearLayout mCardContainer2;
	private GridLayout mGridLayout1;
	private GridLayout mGridLayout2;
	ImageView imageAdd1;
	private int width;
	private int space;
	private int padding;
	private int PicNum;
	private List<String> existRealPaths = new ArrayList<String>();
	ImageView mUploadImgeView;
	private Button btn_previous;
	private Button btn_next;
	private List<String> existRealPaths1 = new ArrayList<String>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		// The picker result is handed to ImagePickHelper only while all three permissions are
		// held.
		if (hasCameraPermissions()) {
			ImagePickHelper.get(this).handleResult(requestCode, resultCode, data);
		}
		// For request code 16061 the picker dialog is opened again if the permissions are now
		// held.
		if (requestCode == 16061) {
			if (hasCameraPermissions()) {
				showListDialog();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * The tile is tagged with the local path so that the DeleteLocalFileEvent handler can find it,
	 * and the click reads the tag at click time.
	 */
	private void addUploadView1(Bitmap bitmap, String filepath) {
		ImageView addImageView = new ImageView(this);
		addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addImageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
		gridParams.width = width;
		gridParams.height = width - this.padding * 2;
		addImageView.setLayoutParams(gridParams);
		addImageView.setImageBitmap(bitmap);
		addImageView.setTag(filepath);
		addImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShezhenPicUploadActivity.this,
						ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				intent.putExtra("needdelete", true);
				startActivity(intent);
			}
		});
		mGridLayout1.addView(addImageView);
	}

	public void onEventMainThread(DeleteLocalFileEvent event) {
		if (TextUtils.isEmpty(event.filePath)) {
			return ;
		}
		// The first tile whose tag matches is removed along with its path; break stops the loop
		// because removing a child shifts the indices of the rest.
		for (int index = 0; index < mGridLayout1.getChildCount(); index++) {
			View view = mGridLayout1.getChildAt(index);
	    	if (event.filePath.equals(view.getTag())) {
		    	// 移除指定文件
		    	mGridLayout1.removeView(view);
		    	filePaths1.remove(event.filePath);
		    	break ;
			}
		}
		// imageAdd1 is only added when it is not already a child of the grid, since adding it
		// again makes GridLayout-style containers throw.
		if (imageAdd1.getParent() == null) {
			mGridLayout1.addView(imageAdd1);
		}
	}
 
	/**
	 * This works like the local-file handler but for server images, removing the path from
	 * existRealPaths so it is not sent on save; the add tile is not re-added here.
	 */
	public void onEventMainThread(DeletePicEvent event) {
		if (TextUtils.isEmpty(event.realPath)) {
			return ;
		}
		for (int index = 0; index < mGridLayout1.getChildCount(); index++) {
			View view = mGridLayout1.getChildAt(index);
	    	if (event.realPath.equals(view.getTag())) {
		    	// 移除指定图片
		    	mGridLayout1.removeView(view);
		    	existRealPaths.remove(event.realPath);
		    	break ;
			}
		}		
	}
	
	/**
	 * Only a successful response whose URL starts with the save URL advances the flow; a failure
	 * returns silently and this screen stays open.
	 */
	public void onEventMainThread(NewBaseResponseBean t) {
		if (t == null || t.requestParams.posterClass != getClass()) {
			return ;
		}
		
		if (t.status != 0) {
			return ;
		}
		
		if (!t.requestParams.url.startsWith(APIProtocol.SHEZHEN_SHEMIAN_SAVE_URL)) {
			return ;
		}
		
		Intent intent = new Intent(this, ShezhenDiPicUploadActivity.class);
		intent.putExtra("uuid", uuid);
		startActivity(intent);
	}
 
	/**
	 * The registration-ending event closes this step, which otherwise stays under the following
	 * steps.
	 */
	public void onEventMainThread(EndRegistrationEvent t) {
		finish(); 		
	}

	/**
	 * 选择相册、取消图片选择按钮
	 */
	private void showListDialog() {
		ImagePickHelper
				.get(ShezhenPicUploadActivity.this)
				.crop(false)
				.showListDialog()
				.setImagePickCallBack(new ImagePickHelper.ImagePickCallBack() {
					@Override
					public void onSuccess(Uri uri, String cuttedImagePath) {
						// The path is recorded before the tile is added, so savePicture uploads
						// every image that got a tile here.
						filePaths1.add(cuttedImagePath);
						Bitmap bitmap = AppUtil.handleTakePicture(cuttedImagePath);
						addUploadView1(bitmap, cuttedImagePath);
					}
		});
	}

	private boolean hasCameraPermissions() {
		return EasyPermissions.hasPermissions(this, CAMERA);
	}

	/**
	 * 请求摄像机权限
	 */
	@AfterPermissionGranted(RC_CAMERA_PERM)
	public void requestCameraPerm() {
		if (hasCameraPermissions()) {
			showListDialog();
		}else {
			EasyPermissions.requestPermissions(
					this, "编辑头像上传需要开启相机权限和文件读写权限", RC_CAMERA_PERM, CAMERA);
		}
	}
}
