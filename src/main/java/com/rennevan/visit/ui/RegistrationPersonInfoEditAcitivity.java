/*
 * Screen where the user fills in a name, a registration number, an ID type, an ID number and one
 * ID photo, then uploads them together. Each text row opens a separate editor activity, and the
 * chosen value comes back through an event-bus onEventMainThread handler, which stores it in the
 * matching m* field. The photo comes from the gallery or the camera through CameraDialog.
 * onActivityResult sets mFilePath, and addUploadView swaps the add tile for a thumbnail; a
 * DeleteLocalFileEvent reverses this. The title-bar button runs check() and uploads everything,
 * and the activity finishes once the server reports status 0.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.ChangeEditContentEvent;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.http.requestBean.RegistrationPersonInfoAddRequestBean;
import com.rennevan.visit.http.responseBean.IdTypeGetResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationUserCheckIntroResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.io.File;

public class RegistrationPersonInfoEditAcitivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Tapping one of these rows opens an editor. info_phone_layout gets no click listener, so the
	 * phone row only displays the user's uid.
	 */
	private RelativeLayout mInfoNameLayout,
			info_phone_layout,
			info_id_type_layout,
			info_regist_num_layout,
			info_id_num_layout;
	
	private TextView mInfoNameTv, mRegisterNumTv, mIdTypeTv, mIdNumTv, mPhoneTv;
	
	private TextView descTv;
	private TextView titleTv;
	
	// counter used to build the names of captured photo files
	private int PicNum;
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;
	private CameraDialog cameraDialog;
	/**
	 * File that the camera writes into. It is kept across activity recreation under the key
	 * "imageFile" so that REQUEST_CODE_TAKE_PICTURE can still find it.
	 */
	File imageFile;
	/**
	 * Path of the single photo to upload. check() refuses to submit while it is empty, and it is
	 * cleared when its tile is deleted.
	 */
	String mFilePath;
	private GridLayout mGridLayout;
	private LinearLayout mCardContainer;
	ImageView imageAdd;

	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	/**
	 * Pixel values derived in initViews: space is the grid gap and container padding, padding is
	 * the horizontal inset of each tile, and width is one cell's width.
	 */
	private int space;
	private int padding;
	private int width;
	
	/**
	 * Set only by the event handlers below. check() requires all of them except mIdTypeName, which
	 * is still sent.
	 */
	private String mName;
	private String mIdTypeName;
	private String mIdType;
	private String mIdNum;
	private String mRegisterNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the views are built, so a camera result delivered to a recreated
		// activity still has its target file.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		setContentView(R.layout.layout_registration_person_info_edit, "编辑个人信息");
		
		initViews();
		
		// The reply goes to onEventMainThread(RegistrationUserCheckIntroResponseBean), which fills
		// the intro title and description.
		mHttpExecutor.executeGetRequest(APIProtocol.GH_ADDINTO_DECRIPTION_URL, RegistrationUserCheckIntroResponseBean.class, this, null);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	private void initViews() {
		descTv = (TextView) findViewById(R.id.tv_desc_intro);
		titleTv = (TextView) findViewById(R.id.tv_title_intro);
		
		mInfoNameLayout = (RelativeLayout) findViewById(R.id.info_name_layout);
		info_phone_layout = (RelativeLayout) findViewById(R.id.info_phone_layout);
		info_regist_num_layout = (RelativeLayout) findViewById(R.id.register_num_layout);
		info_id_type_layout = (RelativeLayout) findViewById(R.id.id_type_layout);
		info_id_num_layout = (RelativeLayout) findViewById(R.id.id_num_layout);
		
		mInfoNameLayout.setOnClickListener(this);
		
		info_regist_num_layout.setOnClickListener(this);
		
		info_id_type_layout.setOnClickListener(this);
		
		info_id_num_layout.setOnClickListener(this);

		mIdTypeTv = (TextView) findViewById(R.id.id_type_tv);
		mInfoNameTv = (TextView) findViewById(R.id.info_name_tv);
		mRegisterNumTv = (TextView) findViewById(R.id.register_num_tv);
		mIdNumTv = (TextView) findViewById(R.id.id_num_tv);
		mPhoneTv = (TextView) findViewById(R.id.info_phone_tv);
		mPhoneTv.setText(VisitApp.getUserInfo().getUid());
		
		// Turns the title-bar right text into the submit button; its clicks reach onClick under
		// R.id.title_right_tv_base.
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(this);
		
		mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
		mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		// Clears any children declared in the layout, so the grid holds only the tiles added here.
		mGridLayout.removeAllViews();
		
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		mCardContainer.setPadding(space, space, space, space);
		
		mGridLayout.setDefaultGap(space);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		
		// Splits the screen width into equal cells after subtracting columnCount+1 gaps. For
		// example, 1080 px wide, space 60 and 3 columns gives (1080 - 240) / 3 = 280, and with
		// padding 15 the tiles are 280 x 250.
		int widthz = (screenWidth -  space * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();
		width = widthz;
		
		ImageView imageview = new ImageView(this);
		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageview.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - 2 * padding;
		imageview.setLayoutParams(params);
		// Sends the tile's pixel size as h and w in the query, so the fixed sample image is
		// requested at the size it is shown.
		String url = APIProtocol.MAP_URL1 + "?id=20db05eee3dd40d0e7b428ec80af7266&s=0&h="+params.height+"&w="+params.width;
		mFinalBitmap.display(imageview, url);

		imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistrationPersonInfoEditAcitivity.this, ImageViewGestureUI.class);
				intent.putExtra("picUrl", APIProtocol.MAP_URL1 + "?id=20db05eee3dd40d0e7b428ec80af7266");
				// Opens the sample with needdelete false, unlike uploaded tiles, which pass true
				// and can lead to a DeleteLocalFileEvent.
				intent.putExtra("needdelete", false);
				startActivity(intent);
			}
		});
		mGridLayout.removeAllViews();
		// Grid order from here on is the sample tile first, then either the add tile or the one
		// uploaded photo.
		mGridLayout.addView(imageview);
		
		imageAdd = new ImageView(this);
		imageAdd.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams paramsadd = new GridLayout.LayoutParams();
		paramsadd.width = width;
		paramsadd.height = width - 2 * padding;
		imageAdd.setLayoutParams(paramsadd);
		imageAdd.setImageResource(R.drawable.add_white);
		imageAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The first tap creates the dialog, which shows itself when created; later taps call
				// show().
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(RegistrationPersonInfoEditAcitivity.this);
					// Routes the dialog's tv_ablum, tv_camera and tv_cancel buttons into this
					// activity's onClick.
					cameraDialog.setPositiveButton("", RegistrationPersonInfoEditAcitivity.this);
				} else {
					cameraDialog.show();
				}
			}
		});
		mGridLayout.addView(imageAdd);
	}
	
	public void onEventMainThread(RegistrationUserCheckIntroResponseBean responseBean)
	{
		// Ignores replies to requests posted by other classes. The text is replaced only when
		// status is 0 and showflag is 1; otherwise the layout defaults stay.
		if (responseBean.requestParams.posterClass != getClass())
			return;
		
		if (responseBean.status != 0)
			return;
		
		if (responseBean.data.showflag == 1)
		{
			descTv.setText(responseBean.data.descs);
			titleTv.setText(responseBean.data.title);
		}
		
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.info_name_layout:
			// The "title" extra is echoed back as ChangeEditContentEvent.title, and that string
			// decides which field the result fills.
			Intent infoNameIntent = new Intent(this, PersonalInfoEdit2Activity.class);
			infoNameIntent.putExtra("title", getString(R.string.info_name));
			startActivity(infoNameIntent);
			break;
		case R.id.register_num_layout:
			Intent registrIntent = new Intent(this, PersonalInfoEdit2Activity.class);
			registrIntent.putExtra("title", getString(R.string.info_register_num));
			startActivity(registrIntent);
			break;
			
		case R.id.id_num_layout:
			// An ID number can only be edited after an ID type has been chosen.
			if (TextUtils.isEmpty(mIdType))
			{
				ToastFactory.showToast(this, "请选择证件类型");
				break;
			}
			Intent idNumIntent = new Intent(this, PersonalInfoEdit2Activity.class);
			idNumIntent.putExtra("title", getString(R.string.personal_id_num));
			startActivity(idNumIntent);
			break;
		case R.id.id_type_layout:
			// The selected type comes back as an IdTypeGetInternResponseBean event.
			startActivity(new Intent(this, IdTypeSelectListActivity.class));
			break;

		case R.id.tv_ablum:
			// These ids come only from the dialog's buttons, and the dialog exists before it can
			// be shown, so cameraDialog is set here.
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
			if (check())
			{
				RegistrationPersonInfoAddRequestBean bean = new RegistrationPersonInfoAddRequestBean();
				bean.uid = VisitApp.getUserInfo().getUid();
				bean.realname = mName;
				bean.cername = mIdTypeName;
				bean.certype = mIdType;
				bean.checknumber = mRegisterNum;
				bean.cernumber = mIdNum;
				// check() has already guaranteed a non-empty mFilePath, so the File is built from
				// a real path. The reply arrives as a NewBaseResponseBean.
				mHttpExecutor.executeUploadRequest(APIProtocol.REGISTRATION_PERSON_INFO, bean, new File(mFilePath),  NewBaseResponseBean.class, this, null);
			}
			break;
		}
	}
	
	public void onEventMainThread(NewBaseResponseBean responseBean)
	{
		if (responseBean == null) return;
		if (responseBean.requestParams.posterClass != getClass()) return;
		// Other requests from this class may also answer with NewBaseResponseBean, so the URL
		// picks out the submit reply.
		if (!responseBean.requestParams.url.equals(APIProtocol.REGISTRATION_PERSON_INFO))
			return;
		
		if (responseBean.status != 0)
		{
			ToastFactory.showToast(this, responseBean.statusText);
			return;
		}
		
		ToastFactory.showToast(this, "提交成功");
		this.finish();
	}
	
	/**
	 * Tests the fields in a fixed order and stops at the first empty one, showing only that
	 * field's toast.
	 */
	private boolean check() {
		if (TextUtils.isEmpty(mName))
		{
			ToastFactory.showToast(this, "姓名不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mRegisterNum))
		{
			ToastFactory.showToast(this, "登记号不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mIdType))
		{
			ToastFactory.showToast(this, "证件类型不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mIdNum))
		{
			ToastFactory.showToast(this, "证件号不能为空");
			return false;
		}
		if (TextUtils.isEmpty(mFilePath))
		{
			ToastFactory.showToast(this, "请上传证件照片");
			return false;
		}
		
		return true;
	}

	private void selectPhotoFromGallery()
	{
		Intent intent = new Intent();
		
		/* 开启Pictures画面Type设定为image */
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		
		// Extra hints for the picker. The result is still read from data.getData() in
		// onActivityResult, not from a returned bitmap.
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
	}
	
	private void takingPicture() {
		String storageState = Environment.getExternalStorageState();
		// If external storage is not mounted, nothing happens, and the dialog has already been
		// dismissed.
		if(storageState.equals(Environment.MEDIA_MOUNTED)){
			File file = new File(Constants.IMAGE_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			 // For example, the first capture in this activity is saved as IMAGE_NAME1 + "0.jpg",
			 // and the next one as IMAGE_NAME1 + "1.jpg".
			 String imageName = Constants.IMAGE_NAME1
			 + (PicNum++) + ".jpg";
			
			imageFile = new File(file,imageName);
			Uri imgUri = Uri.fromFile(imageFile);
			
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the full image into imageFile, so the returned intent is not used
			// for this request code.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		}
	}
		
	public void onEventMainThread(ChangeEditContentEvent changeContentEvent) {
		
		// Compares against the same string resources used as "title" when the editors were
		// launched. The three ifs are independent, and the view null checks drop events that
		// arrive before initViews.
		if (changeContentEvent.title.equals(getString(R.string.info_register_num)))
		{
			if (mRegisterNumTv != null){
				mRegisterNumTv.setText(changeContentEvent.content);
				mRegisterNum = changeContentEvent.content;
			}
		}
		if (changeContentEvent.title.equals(getString(R.string.info_name)))
		{
			if (mInfoNameTv != null){
				mInfoNameTv.setText(changeContentEvent.content);
				mName = changeContentEvent.content;
			}
		}
		if (changeContentEvent.title.equals(getString(R.string.personal_id_num)))
		{
			if (mIdNumTv != null){
				mIdNumTv.setText(changeContentEvent.content);
				mIdNum = changeContentEvent.content;
			}
		}
	}
	
	/**
	 * Stores both the type code that is sent as certype and its display name, which is shown and
	 * sent as cername.
	 */
	public void onEventMainThread(IdTypeGetResponseBean.IdTypeGetInternResponseBean internResponseBean) {
		if (mIdTypeTv != null){
			mIdTypeTv.setText(internResponseBean.cername);
			mIdType = internResponseBean.certype;
			mIdTypeName = internResponseBean.cername;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or capture leaves any earlier photo and mFilePath untouched.
		if (resultCode != RESULT_OK) {
			return;
		}
		try {
			// Blocks the main thread for 200 ms before the picture file is read.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		Uri uri;
		Bitmap map;
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE:
			if (data == null) {
				return;
			} else {
				uri = data.getData();
				if (uri != null) {
					map = null;
					// Resolves the content URI to a file path; when the result is empty, no tile
					// is added and mFilePath keeps its old value.
					String path = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
					if (!TextUtils.isEmpty(path)) {
						map = AppUtil.handleTakePicture(path);
						mFilePath = path;
						addUploadView(map);
					}
				}
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE:
			map = null;
			// Relies on imageFile surviving from takingPicture. If the activity was recreated in
			// between, this field is restored from the saved instance state.
			if (imageFile == null) {
				break;
			}
			mFilePath = imageFile.getPath();
			map = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView(map);
			break;
		}
	}
	
	/**
	 * Removing the add tile limits the screen to one photo. The tile's tag holds mFilePath as it
	 * was at creation time, which lets the viewer and the delete handler find it.
	 */
	private void addUploadView(Bitmap bitmap)
	{
		ImageView imageview = new ImageView(this);
		imageview.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageview.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - 2 * padding;
		imageview.setLayoutParams(params);
		
		imageview.setImageBitmap(bitmap);
		
		imageview.setTag(mFilePath);
		imageview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RegistrationPersonInfoEditAcitivity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String)v.getTag());
				intent.putExtra("needdelete", true);
				startActivity(intent);
			}
		});
		mGridLayout.removeView(imageAdd);
		mGridLayout.addView(imageview);
	}
	
	/**
	 * Removes every tile whose tag equals the deleted path, and clears mFilePath only if that path
	 * was the current upload.
	 */
	public void onEventMainThread(DeleteLocalFileEvent event)
	{
		if (TextUtils.isEmpty(event.filePath)) return;
		for (int i = 0; i < mGridLayout.getChildCount(); i++) {
			View childView = mGridLayout.getChildAt(i);
			if (event.filePath.equals(childView.getTag()))
			{
				mGridLayout.removeView(childView);
				if (event.filePath.equals(mFilePath)) {
					mFilePath = null;
				}
			}
		}
		// A parentless add tile means addUploadView removed it, so it is put back to allow picking
		// a new photo.
		if (imageAdd.getParent() == null)
			mGridLayout.addView(imageAdd);
	}
}
