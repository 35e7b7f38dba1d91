/*
 * Final step (shown as "7/7") of a questionnaire, where the user collects images under the title
 * "化验单". On creation it lays out a grid with an add button and asks the server for images already
 * saved for the inherited oid. The response handler appends a thumbnail for each one and records
 * its realpath in existRealPaths. New photos from the gallery or camera are appended, and their
 * local paths go into filePaths1. Delete events from the image viewers remove the matching grid
 * cell and list entry. "Next" uploads the new files plus the kept server paths, and a successful
 * save response opens the preview screen.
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
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 问卷表单-化验单其他
 */
public class Ques7Activity extends QuesBaseActivity implements OnClickListener{
	
	/**格子间距(dp)*/
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	/** grid宽度 */
	private int width;
	/**
	 * Pixel sizes converted from the dp constants in initViews; width is the pixel width of one
	 * grid cell.
	 */
	private int space;
	private int padding;
	ImageView mUploadImgeView;
	ImageView imageAdd1;
	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;
	/**
	 * Request codes that let onActivityResult tell a gallery pick from a camera capture.
	 */
	public final static int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public final static int REQUEST_CODE_TAKE_PICTURE1 = 104;
	/**
	 * Path of the most recently added local image; addUploadView1 uses it as the new cell's tag.
	 */
	String mFilePath1;
	/**
	 * Local files waiting to be uploaded on save.
	 */
	private List<String> filePaths1 = new ArrayList<String>();
	/**
	 * Server-side paths of saved images the user has not deleted; sent back on save.
	 */
	private List<String> existRealPaths = new ArrayList<String>();
	/**
	 * Target file of the pending camera capture, kept across instance-state saves so
	 * onActivityResult can still read it after the activity is recreated.
	 */
	File imageFile;
	private CameraDialog cameraDialog;
	/**
	 * Incremented for each capture so every photo taken by this instance gets its own file name.
	 */
	private int PicNum;
	/**
	 * Set once the server returns a non-empty list; it keeps savePicture uploading after all those
	 * images are deleted, so the emptied list is still sent.
	 */
	private boolean hadServerImages;
	
	private String docuid;
	/**下一步*/
	private Button btn_next;
	private Button btn_previous;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques7,"化验单");
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		docuid=getIntent().getStringExtra("docuid");
		initViews();
		// Runs after initViews, because the response handler adds cells to mGridLayout1 using
		// width and padding.
		getSsImageContent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}
	
	public void onEventMainThread(SheImgGetListResponseBean event) {
        // 等同于Handler的handlerMessage方法
        if ( event != null ) {
        	// Only responses to requests posted by this class are handled; those meant for other
        	// screens are ignored.
        	if ( event.requestParams.posterClass == getClass() ) {
        		if ( event.status == 0 ) {
        			// An empty list returns early and leaves hadServerImages false.
        			if (event.data.isEmpty()) {
    					return;
    				}
        			FinalBitmap bitmap = VisitApp.getInstance().getFinalBitmap();
        			// Cleared before refilling so a repeated response does not duplicate paths.
        			existRealPaths.clear();
        			hadServerImages = true;
        			for ( final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : event.data ) {
        				existRealPaths.add(item.realpath);
        				ImageView mImageView = new ImageView(this);
						mImageView.setScaleType(ScaleType.FIT_XY);
						mImageView.setPadding(padding,0,padding,0);
        				GridLayout.LayoutParams params = new GridLayout.LayoutParams();
						params.width = width;
						// Height is the width minus both side paddings, which makes the content
						// area square. For example, width 300 and padding 15 give height 270, and
						// the content width is also 300 - 30 = 270.
						params.height = params.width-padding*2;
						
						mImageView.setLayoutParams(params);
						// The realpath tag is how the DeletePicEvent handler finds this cell.
						mImageView.setTag(item.realpath);
        				// The query asks the map URL for a 200x200 rendition of the image with
        				// this id.
        				bitmap.display(mImageView, APIProtocol.MAP_URL1 + "?id="+item.realpath+"&s=0&w=200&h=200");
        				mImageView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent=new Intent(mContext,ImageViewGestureUI.class);
								intent.putExtra("picUrl", item.realpath);
								intent.putExtra("needdelete", true);
								mContext.startActivity(intent);
							}
						});
        				mGridLayout1.addView(mImageView);
        			}
        		} else {
        			ToastFactory.showToast(this, event.statusText);
        		}
        	}
        }
	}
	
	private void getSsImageContent() {
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTHISHY_GET_URL+"?oid="+oid, SheImgGetListResponseBean.class,this, null);
	}
	
	private void initViews() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
	    mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		
		int columnCount = mGridLayout1.getColumnCount();
		// Splits the screen into equal columns with a gap on each side of every column. For
		// example, with screenWidth 1080, space 60 and 3 columns, the width is (1080 - 240) / 3 =
		// 280.
		width = (screenWidth - space * (columnCount + 1)) / columnCount;

		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = params.width-padding*2;
		// Removes every child, so the add button becomes the first cell and all images are
		// appended after it.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

	    imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding,0,padding,0);
		imageAdd1.setLayoutParams(params);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is created once and reused. Passing this activity as the listener
				// sends the dialog's album, camera and cancel clicks to onClick below.
				if(cameraDialog == null){
					cameraDialog = new CameraDialog(Ques7Activity.this);

					cameraDialog.setPositiveButton("", Ques7Activity.this);
				}else{
					cameraDialog.show();
				}
			}
		});
		mGridLayout1.addView(imageAdd1);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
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

		if(id == R.id.tv_ablum){//album
			cameraDialog.dismiss();
			String tag = (String) cameraDialog.getTag();
			selectPhotoFromGallery(tag);
		}else if(id == R.id.tv_camera){//camera
			cameraDialog.dismiss();
			String tag = (String) cameraDialog.getTag();
			takingPicture(tag);
		}else if(id == R.id.tv_cancel){//cancel

			cameraDialog.dismiss();
		}

	}
	private void savePicture() {
		// With no server images loaded and no new images there is nothing to upload, so go
		// straight to the preview without a request.
		if(existRealPaths.isEmpty() && filePaths1.isEmpty() && !hadServerImages){
			Intent intent=new Intent(this,QuesPreviewActivity.class);
			intent.putExtra("oid", oid);
			intent.putExtra("docuid", docuid);
			startActivity(intent);
			return;
		}
		// The new local images are sent as file parts of the upload.
		List<File> files=new ArrayList<>();
		if (!filePaths1.isEmpty()) {
			for(String fileString : filePaths1){
				files.add(new File(fileString));
			}
		}
		
		SsImageSubmitBean bean = new SsImageSubmitBean();
		// Lists the previously saved images that remain after any deletions on this screen.
		bean.erealpaths = existRealPaths;
		
		Gson gson = new Gson();
		String string = gson.toJson(bean);
		Ques5SaveRequestBean ques5SaveRequestBean= new Ques5SaveRequestBean();
		// The bean's JSON is Base64-encoded with DEFAULT flags, which insert line breaks into
		// longer output.
		ques5SaveRequestBean.erealpaths = Base64.encodeToString(string.getBytes(),Base64.DEFAULT);
		ques5SaveRequestBean.oid=oid;
		// The result comes back as a NewBaseResponseBean event, and the handler at the end of the
		// class opens the preview on success.
		mHttpExecutor.executeUploadRequest(APIProtocol.PT_PATIENT_PTHISHY_SAVE_URL, ques5SaveRequestBean, files, NewBaseResponseBean.class, this, null);
	}

	private void selectPhotoFromGallery(String frag){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		// The picked image comes back in onActivityResult under REQUEST_CODE_SELECT_PICTURE1.
		startActivityForResult(intent, Ques7Activity.REQUEST_CODE_SELECT_PICTURE1);
	}
	private void takingPicture(String frag){
		// 如果没有SD卡, 则直接结束
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			// Returns without any feedback when external storage is not mounted.
			return;
		}
		// 调用摄像头
		File dir = new File(Constants.IMAGE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		} 
		// The name is IMAGE_NAME1 followed by the counter and ".jpg", so the first capture uses
		// suffix 0 and the next uses 1.
		String filename=Constants.IMAGE_NAME1+(PicNum++)+".jpg";
		imageFile = new File(dir, filename);
		// Uri.fromFile将访问此文件的路径转换为统一资源标识符，传递给拍照程序
		Uri imageUri = Uri.fromFile(imageFile);
		Intent intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the image to imageFile, so the result case reads
		// that file instead of the returned intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(intent, Ques7Activity.REQUEST_CODE_TAKE_PICTURE1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			// A cancelled pick or capture changes nothing, although PicNum has already advanced
			// for a cancelled capture.
			return;
		}

		// 暂停200毫秒
		try {
			// Blocks the UI thread for 200 ms before any returned image is read.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE1:// 选择图片返回
			if (data == null) {
				return;
			}

			// 获取图片URI
			Uri uri = data.getData();

			if (uri != null) {
				Bitmap bitmap = null;
				String selectedPictureFilePath = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
				// Only a resolved path is decoded and queued for upload.
				if (!TextUtils.isEmpty(selectedPictureFilePath)) {
					bitmap = AppUtil.handleTakePicture(selectedPictureFilePath);
					mFilePath1 = selectedPictureFilePath;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE1:// 拍照返回
			// Depends on imageFile having been set in takingPicture or restored in onCreate.
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);
			Bitmap bitmap = AppUtil.handleTakePicture(imageFile.getPath());

			addUploadView1(bitmap);
			break;
		}
	}
	
	private void addUploadView1(Bitmap bitmap) {
		ImageView mImageView = new ImageView(this);
		mImageView.setScaleType(ScaleType.CENTER_CROP);
		mImageView.setPadding(padding,0,padding,0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = params.width-padding*2;
		
		mImageView.setLayoutParams(params);
		mImageView.setImageBitmap(bitmap);
		
		
		// The file path tag lets the DeleteLocalFileEvent handler match this cell.
		mImageView.setTag(mFilePath1);
		mImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ques7Activity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String)v.getTag());
				// The local viewer offers deletion only to users whose type is "doc".
				if("doc".equals(VisitApp.getUserInfo().getType())){
					intent.putExtra("needdelete", true);
				}else{
					intent.putExtra("needdelete", false);
				}
				Ques7Activity.this.startActivity(intent);
				
			}
		});
		
		mGridLayout1.addView(mImageView);
	}
	public void onEventMainThread(DeleteLocalFileEvent event) {
		if(TextUtils.isEmpty(event.filePath))
			return;
		// Removes the first cell tagged with the path. List.remove(Object) likewise drops only the
		// first equal entry from filePaths1.
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view=mGridLayout1.getChildAt(i);
			if (event.filePath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				filePaths1.remove(event.filePath);
				break;
			}
		}
		// Puts the add button back if it has been detached from the grid.
		if (imageAdd1.getParent() == null) {
			mGridLayout1.addView(imageAdd1);
		}
	}
	public void onEventMainThread(DeletePicEvent event) {
		if(TextUtils.isEmpty(event.realPath))
			return;
		// hadServerImages stays true here, so the next save still sends the reduced list even if
		// it is now empty.
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view=mGridLayout1.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				existRealPaths.remove(event.realPath);
				break;
			}
		}
	}
	
	/**
	 * Asks for confirmation before calling savePicture. Any exception while building the dialog is
	 * printed and the dialog is not shown.
	 */
	private void showSaveConfirmDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(mContext);
            dialog.setMessage("确认保存？");
            dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    savePicture();
                }
            });

            dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	
	public void onEventMainThread(NewBaseResponseBean event) {
		// 等同于Handler的handlerMessage方法
		if (event != null) {
			if (event.requestParams.posterClass == getClass()) {
				if (event.status == 0) {
					// Only a successful save response moves on to the preview. A non-zero status
					// leaves the user on this screen.
					if(APIProtocol.PT_PATIENT_PTHISHY_SAVE_URL.equals(event.requestParams.url)){
						Intent intent=new Intent(this,QuesPreviewActivity.class);
						intent.putExtra("oid", oid);
						intent.putExtra("docuid", docuid);
						startActivity(intent);
					}
				}
			}
		}
	}
	public void onEventMainThread(EndRegistrationEvent event) {
		// Any EndRegistrationEvent closes this screen.
		finish();
	}
}
