/*
 * Shows the photos stored on the server for one record (the mdetailid extra), lets permitted users
 * add local photos from the gallery or camera and remove either kind, and uploads the result in
 * one save request. onCreate builds the grids in initViews, then getSsImageContent sends two GET
 * requests whose responses arrive in onEventMainThread handlers, each of which ignores responses
 * posted for another class. Two lists hold what savePicture sends: existRealPaths has the server
 * ids still kept, and filePaths1 has the new local files. View tags tie each grid cell to its list
 * entry, so the delete events can drop both. Save and invite results both arrive as
 * NewBaseResponseBean and are told apart by request URL.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.BlPhotoSaveRequestBean;
import com.rennevan.visit.http.requestBean.SheAddInviteRequestBean;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.http.responseBean.SheMarkResponseBean;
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
 * 舌照片管理
 * 
 */
public class ShePhotoAddActivity extends BaseActivity implements View.OnClickListener{

	/** Grid间隔 */
	private static final int GRID_SPACE_DIP = 20;
	/** 卡片内边距 */
	private static final int GRID_PADDING_DIP = 5;
	private LinearLayout mCardContainer1;
	private LinearLayout mCardContainer2;
	/**
	 * mGridLayout1 is the editable grid: server photos, newly added local photos and, for users
	 * allowed to add, the add button.
	 */
	private GridLayout mGridLayout1;
	/** 图片路径列表 */
	private List<String> filePaths1 = new ArrayList<String>();
	/** 本地照片路径 */
	String mFilePath1;
	/**
	 * Request codes that onActivityResult switches on to tell a gallery pick from a camera
	 * capture.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;
	ImageView mUploadImgeView;
	/**
	 * Suffix counter for camera file names, incremented per capture so shots in one activity
	 * instance get distinct files; it restarts at zero when the activity is recreated.
	 */
	private int PicNum;
	/**
	 * Output file of the pending camera capture; it is saved in onSaveInstanceState and restored
	 * in onCreate so it survives recreation while the camera app is in front.
	 */
	File imageFile;
	private CameraDialog cameraDialog;
	/** 间隔 */
	private int space;
	/**
	 * Horizontal padding in pixels for every grid cell; it is also subtracted twice from the cell
	 * height, so cells are width minus 2*padding tall.
	 */
	private int padding;
	/** 视图宽度 */
	private int width;
	ImageView imageAdd1;
	private Button btn_next;
	private Button btn_previous;
	private int mdetailid;
	/**
	 * Latest mark data, from the mark detail response or a posted SheMarkInternalResponseBean
	 * event; savePicture copies its skind and tkind uuids into the request when they are present.
	 */
	private SheMarkResponseBean.SheMarkInternalResponseBean selectInternalResponseBean;
	private TextView title_tv1;
	private TextView tv_mark;
	private GridLayout mGridLayout2;
	/**
	 * Server ids of the photos currently kept; filled from the image list response, shrunk by
	 * DeletePicEvent, and sent with every save as erealpaths.
	 */
	private List<String> existRealPaths = new ArrayList<String>();
	
	/**
	 * Fixed ids added in onCreate and shown read-only in the second grid; savePicture never sends
	 * them.
	 */
	private List<String> existRealPaths1 = new ArrayList<String>();
	/**
	 * Starts from the "invite" extra and becomes true after a successful invite request; for "pat"
	 * users it unlocks the add button, the save action and the second grid.
	 */
	private boolean isInvite;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_she_add,"舌苔照片");
		// A missing extra gives 0, and that value is then sent as mdetailid in every request.
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		isInvite = getIntent().getBooleanExtra("invite",false);
		// The camera output path is restored before initViews, so a capture result arriving after
		// recreation still finds its file.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		
		existRealPaths1.add("129860a7a866c21c75f94e61a5829800");
		existRealPaths1.add("c888dc68ec309da6f944d2214ea26c6b");
		existRealPaths1.add("05fd480d40b1490681f88f9af1dfaf2a");
		existRealPaths1.add("ac324470ceca0853aad49f3f5ba0e6b4");
		// Views must exist before the requests go out, because the response handlers add cells to
		// mGridLayout1 and use the width and padding computed in initViews.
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
	
	/**
	 * Handles the stored-image list. A non-zero status shows the server text, and an empty list
	 * leaves the grid as built; otherwise each item becomes a cell tagged with its realpath so
	 * DeletePicEvent can find it.
	 */
	public void onEventMainThread(SheImgGetListResponseBean responseBean){
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if(responseBean.status != 0){
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}
		if(responseBean.data.isEmpty()){
			return;
		}
		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		// The kept-id list is rebuilt from this response so that it matches the cells added below.
		existRealPaths.clear();
		for(final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item:responseBean.data){
			existRealPaths.add(item.realpath);
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
			layoutParams.width = width;
			layoutParams.height = width - padding * 2;
			imageView.setLayoutParams(layoutParams);
			imageView.setTag(item.realpath);
			
			// Loads the picture asynchronously through the shared FinalBitmap, using the realpath
			// as the id query value.
			finalBitmap.display(
					imageView,
					APIProtocol.MAP_URL1 + "?id="
							+ item.realpath + "&s=" + 0 + "&w=" + 200
							+ "&h=" + 200);
			// Tapping opens ImageViewGestureUI for this realpath with a needdelete flag.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ImageViewGestureUI.class);
					intent.putExtra("picUrl", item.realpath);
					if ("doc"
							.equals(VisitApp.getUserInfo().getType())) {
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
	
	/**
	 * Handles the mark detail. The tv_mark listener is set before the null check, so the button
	 * works even when no mark exists yet; it only shows a toast when there are neither kept nor
	 * new photos.
	 */
	public void onEventMainThread(final SheMarkResponseBean responseBean){
		if (responseBean == null
				|| responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if(responseBean.status != 0){
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}
		tv_mark.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(existRealPaths.isEmpty() && filePaths1.isEmpty()){
					ToastFactory.showToast(getApplicationContext(), "请上传舌照");
				}else{
					
					Intent intent = new Intent(ShePhotoAddActivity.this,
							SheMarkAddActivity.class);
					// An empty bean is created so SheMarkAddActivity always receives a non-null
					// "data" extra; SheMarkInternalResponseBean is a non-static inner class, so it
					// needs the outer response instance.
					if(responseBean.data == null){
						responseBean.data = responseBean.new SheMarkInternalResponseBean();
					}
					intent.putExtra("data", responseBean.data);
					startActivity(intent);
				}
			}
		});
		if(responseBean.data == null){
			return;
		}
		selectInternalResponseBean = responseBean.data;
		if(responseBean.data.skind == null || responseBean.data.skind.name == null){
			tv_mark.setText("解读舌照");
		}else{
			tv_mark.setText("查看解读");
		}
		if(responseBean.data.tkind == null || responseBean.data.tkind.name == null){
			tv_mark.setText("解读舌照");
		}else{
			tv_mark.setText("查看解读");
		}
	}
	
	public void onEventMainThread(SheMarkResponseBean.SheMarkInternalResponseBean responseBean){
		selectInternalResponseBean = responseBean;
	}
	/**
	 * Both GETs are sent together with no ordering between them; each result is routed by its
	 * response class to the matching onEventMainThread.
	 */
	private void getSsImageContent() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.TEAM_DOC_BL_SHE_GET_URL + "?mdetailid="
						+ mdetailid, SheImgGetListResponseBean.class, this,
				null);
		mHttpExecutor.executeGetRequest(
				APIProtocol.TEAM_DOC_BL_STMARK_DETAIL_URL + "?mdetailid="
						+ mdetailid, SheMarkResponseBean.class, this,
				null);
	}
	private void initViews() {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		// 图片选择
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Cell width divides the screen among the columns after reserving a gap before, between
		// and after them: with a 1080 px screen, space of 60 px and three columns, width is (1080
		// - 60*4) / 3 = 280, and the cell height is 280 - 2*padding.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1))
				/ mGridLayout1.getColumnCount();

		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = width;
		layoutParams.height = width - padding * 2;

		// The grid is cleared first, so the add button, if added below, comes before any cells
		// added by responses.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

		// 添加按钮
		imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(layoutParams);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The first tap creates the dialog, which shows itself when created, and later taps
				// reuse the same instance.
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(ShePhotoAddActivity.this);
					// The activity is the dialog's listener; its onClick handles the tv_ablum,
					// tv_camera and tv_cancel ids.
					cameraDialog.setPositiveButton("", ShePhotoAddActivity.this);
				} else {
					cameraDialog.show();
				}
			}
		});
		title_tv1 = (TextView) findViewById(R.id.title_tv1);
		title_tv1 = (TextView) findViewById(R.id.title_tv1);
		// Adding is allowed for "doc" users, or for "pat" users once invited; other users get only
		// the list title.
		if("doc".equals(VisitApp.getUserInfo().getType()) || ("pat".equals(VisitApp.getUserInfo().getType()) && isInvite)){
			mGridLayout1.addView(imageAdd1);
		}else{
			title_tv1.setText("舌顶和舌底彩色照片列表");
		}
		tv_mark = (TextView) findViewById(R.id.tv_mark);
		
		btn_next = (Button) findViewById(R.id.btn_next);
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			btn_next.setVisibility(View.VISIBLE);
			tv_mark.setVisibility(View.VISIBLE);
		} else {
			btn_next.setVisibility(View.GONE);
			tv_mark.setVisibility(View.GONE);
		}
		// Once invited, the invite button is disabled and relabeled; the invite success handler
		// repeats these two lines.
		btn_next.setEnabled(!isInvite);
		btn_next.setText(isInvite?"已邀请患者上传舌苔照片":"邀请患者上传舌苔照片");
		btn_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SheAddInviteRequestBean requestBean = new SheAddInviteRequestBean();
				requestBean.mdetailid = mdetailid;
				// The reply comes back as NewBaseResponseBean and is recognized by this URL in
				// onEventMainThread.
				mHttpExecutor.executePostRequest(APIProtocol.TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL, requestBean, NewBaseResponseBean.class, ShePhotoAddActivity.this, null);
			}
		});
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setVisibility(View.GONE);;
		title_right_tv.setOnClickListener(this);
		
		if ("doc".equals(VisitApp.getUserInfo().getType()) || ("pat".equals(VisitApp.getUserInfo().getType()) && isInvite)) {
			title_right_tv.setVisibility(View.VISIBLE);
			title_right_tv.setText("保存");
		} else {
			title_right_tv.setVisibility(View.GONE);
		}
		// This listener replaces the activity set above, so taps call savePicture directly.
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				savePicture();
			}
		});
		
		// 图片展示
		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);

		// The second grid uses a 1 dip gap, so its cell width is computed with tempSpace instead
		// of space.
		int tempSpace = DensityUtil.dip2px(this, 1);

		mCardContainer2.setPadding(tempSpace, tempSpace, tempSpace, tempSpace);
		mGridLayout2.setDefaultGap(tempSpace);
		
		int tempWidth = (screenWidth - tempSpace * (mGridLayout2.getColumnCount() + 1))
				/ mGridLayout2.getColumnCount();
		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		// Each fixed id gets its own cell tagged with the id; the delete events only search
		// mGridLayout1, so these cells stay.
		for(final String item:existRealPaths1){
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams layoutParams1 = new GridLayout.LayoutParams();
			layoutParams1.width = tempWidth;
			layoutParams1.height = tempWidth - padding * 2;
			imageView.setLayoutParams(layoutParams1);
			imageView.setTag(item);
			
			finalBitmap.display(
					imageView,
					APIProtocol.MAP_URL1 + "?id="
							+ item + "&s=" + 0 + "&w=" + 150
							+ "&h=" + 150);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ImageViewGestureUI.class);
					intent.putExtra("picUrl", item);
					if ("doc"
							.equals(VisitApp.getUserInfo().getType()) || ("pat".equals(VisitApp.getUserInfo().getType()) && isInvite)) {
						intent.putExtra("needdelete", true);
					} else {
						intent.putExtra("needdelete", false);
					}
					mContext.startActivity(intent);
				}
			});
			// 添加view
			mGridLayout2.addView(imageView);
		}
		// intro_ll and cardContainer2 follow the same rule as the add button.
		findViewById(R.id.intro_ll).setVisibility("doc".equals(VisitApp.getUserInfo().getType()) || ("pat".equals(VisitApp.getUserInfo().getType()) && isInvite)?View.VISIBLE:View.GONE);
		findViewById(R.id.cardContainer2).setVisibility("doc".equals(VisitApp.getUserInfo().getType()) || ("pat".equals(VisitApp.getUserInfo().getType()) && isInvite)?View.VISIBLE:View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Handles the camera dialog choices, so cameraDialog is non-null here only after the add
		// button has been tapped; each branch dismisses the dialog before the picker or camera
		// opens.
		switch (v.getId()) {
		case R.id.tv_ablum:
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
		case R.id.title_right_tv:
			savePicture();
			break;
		}
	}
	
	/**
	 * Builds one upload. New local files are passed as the file list, and kept server ids are
	 * serialized to JSON by Gson, then Base64-encoded as erealpaths, so ids removed through
	 * DeletePicEvent are simply absent. If both lists are empty, a toast is shown instead.
	 */
	private void savePicture(){
		if(existRealPaths.isEmpty() && filePaths1.isEmpty()){
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}
		List<File> files = new ArrayList<File>();
		if(!filePaths1.isEmpty()){
			for(String string:filePaths1){
				files.add(new File(string));
			}
		}
		SsImageSubmitBean ssImageSubmitBean = new SsImageSubmitBean();
		ssImageSubmitBean.erealpaths = existRealPaths;
		String json = new Gson().toJson(ssImageSubmitBean);
		BlPhotoSaveRequestBean requestBean = new BlPhotoSaveRequestBean();
		// getBytes uses the platform default charset, and Base64.DEFAULT inserts line breaks into
		// long output.
		requestBean.erealpaths = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
		requestBean.mdetailid = mdetailid;
		// Each uuid is copied only when present and non-empty, so the request fields stay unset
		// when no mark is selected.
		if(selectInternalResponseBean != null && selectInternalResponseBean.skind != null && !TextUtils.isEmpty(selectInternalResponseBean.skind.uuid)){
			requestBean.suuid = selectInternalResponseBean.skind.uuid;
		}
		if(selectInternalResponseBean != null && selectInternalResponseBean.tkind != null && !TextUtils.isEmpty(selectInternalResponseBean.tkind.uuid)){
			requestBean.tuuid = selectInternalResponseBean.tkind.uuid;
		}
		
		// Success is handled by the NewBaseResponseBean handler under TEAM_DOC_BL_SHE_ADD_URL.
		mHttpExecutor.executeUploadRequest(APIProtocol.TEAM_DOC_BL_SHE_ADD_URL, requestBean, files, NewBaseResponseBean.class, this, null);
	}

	/** 选择图片 */
	private void selectPhotoFromGallery(String tag) {
		// 选择图片
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true); // 去除默认的人脸识别
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64); // 输出图片的大小
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}
	
	private void takingPicture(String tag) {
		// Without mounted external storage the capture is skipped silently, since the output file
		// lives under Constants.IMAGE_PATH.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			return;
		}

		File imageDir = new File(Constants.IMAGE_PATH);
		if (!imageDir.exists()) {
			imageDir.mkdirs();
		}
		// The first capture is IMAGE_NAME1 + "0.jpg", and the next is IMAGE_NAME1 + "1.jpg".
		String name = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
		imageFile = new File(imageDir, name);
		Uri uri = Uri.fromFile(imageFile);
		Intent intent = new Intent();
		intent.setAction("android.media.action.IMAGE_CAPTURE");
		// "output" is the MediaStore extra that tells the camera where to write the full image, so
		// the path is later taken from imageFile rather than from the result intent.
		intent.putExtra("output", uri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Cancelled or failed picks add nothing.
		if (resultCode != RESULT_OK)
			return;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		Bitmap bitmap = null;
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE1:
			if (intent == null) {
				return;
			}
			Uri mImageCaptureUri = intent.getData();
			if (mImageCaptureUri != null) {
				// AppUtil resolves the URI to a file path; only a non-empty path is recorded in
				// filePaths1.
				String path = AppUtil.handleSelectedPictureAndGetPath(
						mImageCaptureUri, getApplicationContext());
				if (!TextUtils.isEmpty(path)) {
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath1 = path;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE1:
			// This relies on imageFile from takingPicture; if the activity was recreated while the
			// camera was open, imageFile is restored from the saved state.
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);
			bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView1(bitmap);
			break;
		}
	}
	
	/**
	 * Adds a cell for the newest local photo, tagged with mFilePath1, which is the same string
	 * stored in filePaths1, so DeleteLocalFileEvent can match both. The viewer reads the path from
	 * the tag at click time.
	 */
	private void addUploadView1(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = width;
		layoutParams.height = width - padding * 2;
		imageView.setLayoutParams(layoutParams);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(mFilePath1);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ShePhotoAddActivity.this,ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				if ("doc"
						.equals(VisitApp.getUserInfo().getType())) {
					intent.putExtra("needdelete", true);
				} else {
					intent.putExtra("needdelete", false);
				}
				startActivity(intent);
			}
		});
		mGridLayout1.addView(imageView);
	}
	
	/**
	 * Removes the first grid cell whose tag equals the path, along with that path in filePaths1;
	 * the loop stops at the first match, so a duplicate path leaves the other cell in place.
	 */
	public void onEventMainThread(DeleteLocalFileEvent event){
		if(TextUtils.isEmpty(event.filePath)){
			return;
		}
		for(int index = 0;index < mGridLayout1.getChildCount();index++){
			View view = mGridLayout1.getChildAt(index);
			if(event.filePath.equals(view.getTag())){
				mGridLayout1.removeView(view);
				filePaths1.remove(event.filePath);
				break;
			}
		}
		// The add button is appended after every delete event, even when no cell matched, unless
		// it is already present in the grid.
		if (imageAdd1.getParent() == null) {
			mGridLayout1.addView(imageAdd1);
		}
	}
	
	/**
	 * Works like the local-file case for server photos: the matching cell is removed and its id
	 * dropped from existRealPaths, so the next save no longer lists it. The add button is not
	 * re-added here.
	 */
	public void onEventMainThread(DeletePicEvent event){
		if(TextUtils.isEmpty(event.realPath)){
			return;
		}
		for(int index = 0;index < mGridLayout1.getChildCount();index++){
			View view = mGridLayout1.getChildAt(index);
			if(event.realPath.equals(view.getTag())){
				mGridLayout1.removeView(view);
				existRealPaths.remove(event.realPath);
				break;
			}
		}
	}
	

	/**
	 * Asks for confirmation before calling savePicture; an exception while building the dialog is
	 * printed, and no dialog appears.
	 */
	private void showSaveConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							savePicture();
						}
					});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
					new View.OnClickListener() {
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-zero status is ignored without any toast, and URLs other than the two handled are
	 * ignored too.
	 */
	public void onEventMainThread(NewBaseResponseBean result) {
		if (result == null || result.requestParams.posterClass != getClass()) {
			return;
		}

		if (result.status != 0) {
			return;
		}
		if(APIProtocol.TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL.equals(result.requestParams.url)){
			ToastFactory.showToast(getApplicationContext(), "邀请成功！");
			isInvite = true;
			btn_next.setEnabled(!isInvite);
			btn_next.setText(isInvite?"已邀请患者上传舌苔照片":"邀请患者上传舌苔照片");
			return;
		}
		
		if(!APIProtocol.TEAM_DOC_BL_SHE_ADD_URL.equals(result.requestParams.url)){
			return;
		}
		ToastFactory.showToast(getApplicationContext(), "添加成功");
		// finish does not end this method, so the ModifyQueBlEvent is still posted afterward for
		// other subscribers.
		finish();
		EventBus.getDefault().post(new ModifyQueBlEvent());
	}
}
