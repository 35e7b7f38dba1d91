/*
 * Lets the user manage three sets of certificate images and shows a fixed read-only set in a
 * fourth grid. On creation it requests three server lists (option ids 1, 3, 4); each
 * VerifyListResponseBean reply fills a per-grid list of server ids and adds thumbnails. New images
 * come from a camera/gallery dialog whose tag ("1", "3" or "4") picks the request code, and so the
 * grid and the local path list they land in. The next button starts a chain of uploads: grid 1,
 * then grid 3, then grid 4, each started by the success reply of the previous one, ending with
 * finish() and a VerifyEvent. Delete events remove the thumbnail whose tag matches from any grid
 * and drop the path or id from that grid's list.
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
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.VerifyEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.SsImageSubmitBean;
import com.rennevan.visit.http.requestBean.VerifySaveRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.VerifyListResponseBean;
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

public class VerifyEditActivity extends BaseActivity implements OnClickListener {
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	/**
	 * Counter appended to captured photo file names; it is incremented on each capture and starts
	 * at 0 for every new instance of this activity.
	 */
	private int PicNum;
	/**
	 * padding, space and width are pixel values set in initViews; width is the cell width shared
	 * by grids 1, 3 and 4.
	 */
	private int padding;
	private int space;
	private int width;
	private CameraDialog cameraDialog;
	private Button btn_next;
	private String docuid;
	private LinearLayout mCardContainer1;
	private LinearLayout mCardContainer2;
	private LinearLayout mCardContainer3;
	private LinearLayout mCardContainer4;
	private GridLayout mGridLayout1;
	private GridLayout mGridLayout2;
	private GridLayout mGridLayout3;
	private GridLayout mGridLayout4;
	/**
	 * Taken from the "verify" extra, default false; when true the add tiles and the next button
	 * are shown.
	 */
	private boolean notVerify;
	/**
	 * Local file paths picked or captured for grids 1, 3 and 4, uploaded as files by the matching
	 * savePicture method.
	 */
	private List<String> filePaths1 = new ArrayList<String>();
	private List<String> filePaths3 = new ArrayList<String>();
	private List<String> filePaths4 = new ArrayList<String>();
	/**
	 * Server ids already stored for grids 1, 3 and 4, filled from list replies, shrunk by
	 * DeletePicEvent and sent back on save.
	 */
	private List<String> existRealPaths1 = new ArrayList<String>();
	private List<String> existRealPaths3 = new ArrayList<String>();
	private List<String> existRealPaths4 = new ArrayList<String>();
	/**
	 * Fixed ids shown read-only in grid 2; initViews reads this list, so it must be filled before
	 * initViews runs.
	 */
	private List<String> existRealPaths = new ArrayList<String>();
	/** 用于存储拍照图片的file */
	File imageFile;
	/**
	 * Path of the image most recently added to each grid; the addUploadView methods use it as the
	 * new view's tag, so it must be set before they are called.
	 */
	String mFilePath1;
	String mFilePath3;
	String mFilePath4;
	ImageView mUploadImgeView;
	ImageView imageAdd1;
	ImageView imageAdd3;
	ImageView imageAdd4;
	/**
	 * Each editable grid has one capture code and one gallery code; onActivityResult maps the code
	 * back to the grid.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;
	public static final int REQUEST_CODE_TAKE_PICTURE3 = 106;
	public static final int REQUEST_CODE_TAKE_PICTURE4 = 108;
	/** 选择照片操作 */
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_SELECT_PICTURE3 = 105;
	public static final int REQUEST_CODE_SELECT_PICTURE4 = 107;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_verify_edit, "执业资格证书");
		// Must be read before initViews, which uses it to decide whether add tiles and the next
		// button appear.
		notVerify = getIntent().getBooleanExtra("verify", false);
		// Restores the pending capture file after recreation, because the
		// REQUEST_CODE_TAKE_PICTURE branches read imageFile to find the photo.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		existRealPaths.add("5448b333839d9f1237f63dc1172c0b93");
		existRealPaths.add("79a06f44f648b25a871887ce84c60d10");
		// initViews runs before the requests so the grids, width and padding exist when the list
		// replies arrive.
		initViews();
		getContent1();
		getContent3();
		getContent4();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves only the pending capture path; the other lists are not saved here.
		super.onSaveInstanceState(outState);
		if (imageFile != null) {
			outState.putString("imageFile", imageFile.getPath());
		}
	}


	/**
	 * EventBus calls this by name on the main thread for list replies; the configOption.id set in
	 * getContent1/3/4 tells which request was answered.
	 */
	public void onEventMainThread(VerifyListResponseBean result) {
		if (result == null) {
			return;
		}

		// Replies of this type may be posted for other screens, so only those whose request came
		// from this class are handled.
		if (result.requestParams.posterClass != getClass()) {
			return;
		}

		if (result.status == 0) {
			// An empty list leaves the existing ids and views untouched.
			if (result.data.isEmpty()) {
				return;
			}
			FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
			// clear the list belonging to the request that was answered
			switch (result.requestParams.configOption.id) {
			case 1:
				existRealPaths1.clear();
				break;
			case 3:
				existRealPaths3.clear();
				break;
			case 4:
				existRealPaths4.clear();
				break;
			default:
				break;
			}
			// Each item becomes a thumbnail of width by width minus twice the padding, the same
			// size as the add tile and local images.
			for (final VerifyListResponseBean.VerifyListInternalResponseBean data : result.data) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(padding, 0, padding, 0);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams();
				params.width = width;
				params.height = params.width - padding * 2;
				imageView.setLayoutParams(params);
				// The server id is the tag so DeletePicEvent can find this view later.
				imageView.setTag(data.realpath);
				// Requests a 200 by 200 rendition of the server image by its id.
				finalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?id=" + data.realpath + "&s=0&w=200&h=200");
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Tapping opens the gesture viewer with the server id.
						Intent intent = new Intent(mContext, ImageViewGestureUI.class);
						intent.putExtra("picUrl", data.realpath);
						if ("doc".equals(VisitApp.getUserInfo().getType())) {
							intent.putExtra("needdelete", true);
						} else {
							intent.putExtra("needdelete", false);
						}
						intent.putExtra("needdelete", true);
						mContext.startActivity(intent);
					}
				});
				// the image goes to the grid matching its certificate type
				switch (data.rztype) {
				case 0:
					existRealPaths1.add(data.realpath);
					mGridLayout1.addView(imageView);
					break;
				case 1:
					existRealPaths3.add(data.realpath);
					mGridLayout3.addView(imageView);
					break;
				case 2:
					existRealPaths4.add(data.realpath);
					mGridLayout4.addView(imageView);
					break;
				default:
					break;
				}
			}
		} else {
			ToastFactory.showToast(this, result.statusText);
		}
	}

	/**
	 * The option id travels back in the reply's requestParams.configOption, which the list handler
	 * switches on.
	 */
	private void getContent1() {
		ConfigOption option = new ConfigOption();
		option.id = 1;
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_ZY_IMG_DETAIL_URL, VerifyListResponseBean.class, this, option);
	}

	/**
	 * Same as getContent1 with option id 3, whose reply clears existRealPaths3.
	 */
	private void getContent3() {
		ConfigOption option = new ConfigOption();
		option.id = 3;
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_ZG_IMG_DETAIL_URL, VerifyListResponseBean.class, this, option);
	}

	/**
	 * Same as getContent1 with option id 4, whose reply clears existRealPaths4.
	 */
	private void getContent4() {
		ConfigOption option = new ConfigOption();
		option.id = 4;
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_ZC_IMG_DETAIL_URL, VerifyListResponseBean.class, this, option);
	}

	private void initViews() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);

		mCardContainer3 = (LinearLayout) findViewById(R.id.cardContainer3);
		mGridLayout3 = (GridLayout) findViewById(R.id.grid_layout3);

		mCardContainer4 = (LinearLayout) findViewById(R.id.cardContainer4);
		mGridLayout4 = (GridLayout) findViewById(R.id.grid_layout4);

		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Fits the columns of grid 1 with one gap on each side and between each column; for
		// example a 1080 px screen, a 60 px gap and 4 columns gives (1080 - 60 * 5) / 4 = 195 px.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		// With 15 px padding the height is 195 - 30 = 165 px, matching the width inside the
		// horizontal padding.
		params.height = params.width - padding * 2;
		// Clears any children from the layout so the add tile becomes the first child and later
		// images follow it.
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

				cameraDialog = new CameraDialog(VerifyEditActivity.this);
				// The tag goes through the dialog back to onClick and chooses which grid the new
				// image belongs to.
				cameraDialog.setTag("1");
				cameraDialog.setPositiveButton("", VerifyEditActivity.this);
				cameraDialog.show();

			}
		});
		// The add tile is only shown in edit mode; DeleteLocalFileEvent relies on notVerify too
		// before re-adding it.
		if (notVerify) {
			mGridLayout1.addView(imageAdd1);
		}
		GridLayout.LayoutParams params3 = new GridLayout.LayoutParams();
		params3.width = width;
		params3.height = params3.width - padding * 2;
		mGridLayout3.removeAllViews();
		mCardContainer3.setPadding(space, space, space, space);
		mGridLayout3.setDefaultGap(space);
		imageAdd3 = new ImageView(this);
		imageAdd3.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd3.setPadding(padding, 0, padding, 0);
		imageAdd3.setLayoutParams(params3);
		imageAdd3.setImageResource(R.drawable.add_white);
		imageAdd3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cameraDialog = new CameraDialog(VerifyEditActivity.this);
				cameraDialog.setTag("3");
				cameraDialog.setPositiveButton("", VerifyEditActivity.this);
				cameraDialog.show();

			}
		});
		if (notVerify) {
			mGridLayout3.addView(imageAdd3);
		}
		GridLayout.LayoutParams params4 = new GridLayout.LayoutParams();
		params4.width = width;
		params4.height = params4.width - padding * 2;
		mGridLayout4.removeAllViews();
		mCardContainer4.setPadding(space, space, space, space);
		mGridLayout4.setDefaultGap(space);
		imageAdd4 = new ImageView(this);
		imageAdd4.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd4.setPadding(padding, 0, padding, 0);
		imageAdd4.setLayoutParams(params4);
		imageAdd4.setImageResource(R.drawable.add_white);
		imageAdd4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				cameraDialog = new CameraDialog(VerifyEditActivity.this);
				cameraDialog.setTag("4");
				cameraDialog.setPositiveButton("", VerifyEditActivity.this);
				cameraDialog.show();

			}
		});
		if (notVerify) {
			mGridLayout4.addView(imageAdd4);
		}

		btn_next = (Button) findViewById(R.id.btn_next);
		if (notVerify) {
			btn_next.setVisibility(View.VISIBLE);
		} else {
			btn_next.setVisibility(View.GONE);
		}
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starts the upload chain with grid 1; the other grids are uploaded from the reply
				// handler.
				savePicture1();

			}
		});
		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
		// Grid 2 uses its own 1 px gap and column width instead of the space and width of the
		// editable grids.
		int gridGap = DensityUtil.dip2px(this, 1);
		mCardContainer2.setPadding(gridGap, gridGap, gridGap, gridGap);
		mGridLayout2.setDefaultGap(gridGap);
		int columnWidth = (screenWidth - gridGap * (mGridLayout2.getColumnCount() + 1)) / mGridLayout2.getColumnCount();
		final FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		for (final String path : existRealPaths) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
			gridParams.width = columnWidth;
			// Cells are two thirds as high as wide, minus padding; a 300 px column with 15 px
			// padding gives 300 * 2 / 3 - 30 = 170 px.
			gridParams.height = columnWidth * 2 / 3 - padding * 2;
			imageView.setLayoutParams(gridParams);
			imageView.setTag(path);
			finalBitmap.display(imageView, APIProtocol.MAP_URL1 + "?id=" + path + "&s=0&w=400&h=300");
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", path);
					// The read-only grid never offers deletion in the viewer.
					intent.putExtra("needdelete", false);
					mContext.startActivity(intent);
				}
			});
			mGridLayout2.addView(imageView);
		}

	}

	/**
	 * Receives clicks from the CameraDialog created by an add tile; cameraDialog.getTag() names
	 * the grid the picked or captured image is for.
	 */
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

	/**
	 * Refuses to upload when grid 1 has neither kept server ids nor new files. New files go as
	 * upload files, while the kept ids are serialized with Gson and Base64 encoded (DEFAULT flags,
	 * which add line breaks) into erealpaths. The reply reaches
	 * onEventMainThread(NewBaseResponseBean), which starts savePicture3.
	 */
	private void savePicture1() {
		if (existRealPaths1.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}
		List<File> files = new ArrayList<File>();
		if (!filePaths1.isEmpty()) {
			for (String path : filePaths1) {
				files.add(new File(path));
			}
		}
		SsImageSubmitBean ssImageSubmitBean = new SsImageSubmitBean();
		ssImageSubmitBean.erealpaths = existRealPaths1;
		Gson gson = new Gson();
		String paramJson = gson.toJson(ssImageSubmitBean);
		VerifySaveRequestBean saveRequestBean = new VerifySaveRequestBean();
		saveRequestBean.erealpaths = Base64.encodeToString(paramJson.getBytes(), Base64.DEFAULT);
		mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ZY_IMG_UPLOAD_URL, saveRequestBean, files,
				NewBaseResponseBean.class, this, null);
	}

	/**
	 * Same steps for grid 3; an empty grid shows the toast and stops the chain, so grid 4 is not
	 * uploaded.
	 */
	private void savePicture3() {
		if (existRealPaths3.isEmpty() && filePaths3.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}
		List<File> files = new ArrayList<File>();
		if (!filePaths3.isEmpty()) {
			for (String path : filePaths3) {
				files.add(new File(path));
			}
		}
		SsImageSubmitBean ssImageSubmitBean = new SsImageSubmitBean();
		ssImageSubmitBean.erealpaths = existRealPaths3;
		Gson gson = new Gson();
		String paramJson = gson.toJson(ssImageSubmitBean);
		VerifySaveRequestBean saveRequestBean = new VerifySaveRequestBean();
		saveRequestBean.erealpaths = Base64.encodeToString(paramJson.getBytes(), Base64.DEFAULT);
		mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ZG_IMG_UPLOAD_URL, saveRequestBean, files,
				NewBaseResponseBean.class, this, null);
	}

	/**
	 * Has no empty check, so the request is sent even when grid 4 has no kept ids and no files;
	 * its success reply finishes the activity.
	 */
	private void savePicture4() {
		List<File> files = new ArrayList<File>();
		if (!filePaths4.isEmpty()) {
			for (String path : filePaths4) {
				files.add(new File(path));
			}
		}
		SsImageSubmitBean ssImageSubmitBean = new SsImageSubmitBean();
		ssImageSubmitBean.erealpaths = existRealPaths4;
		Gson gson = new Gson();
		String paramJson = gson.toJson(ssImageSubmitBean);
		VerifySaveRequestBean saveRequestBean = new VerifySaveRequestBean();
		saveRequestBean.erealpaths = Base64.encodeToString(paramJson.getBytes(), Base64.DEFAULT);
		mHttpExecutor.executeUploadRequest(APIProtocol.DOC_ZC_IMG_UPLOAD_URL, saveRequestBean, files,
				NewBaseResponseBean.class, this, null);
	}

	/**
	 * The tag selects the request code; a tag other than "1", "3" or "4" starts no activity.
	 */
	private void selectPhotoFromGallery(String tag) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		if (tag.equals("1")) {
			startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
		}
		if (tag.equals("3")) {
			startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE3);
		}
		if (tag.equals("4")) {
			startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE4);
		}

	}

	private void takingPicture(String tag) {
		// Without mounted external storage the capture is silently skipped.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File folder = new File(Constants.IMAGE_PATH);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// For example, with PicNum at 0 the name is IMAGE_NAME1 followed by "0.jpg", and PicNum
		// becomes 1.
		String picFileName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
		// Kept in a field because with EXTRA_OUTPUT the camera writes to this file, and
		// onActivityResult reads the path from here.
		imageFile = new File(folder, picFileName);
		Uri uri = Uri.fromFile(imageFile);
		Intent it = new Intent();
		it.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		if (tag.equals("1")) {
			startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE1);
		}
		if (tag.equals("3")) {
			startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE3);
		}
		if (tag.equals("4")) {
			startActivityForResult(it, REQUEST_CODE_TAKE_PICTURE4);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks and captures change nothing.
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
		case REQUEST_CODE_SELECT_PICTURE1:
			if (data == null) {
				return;
			}
			// Gallery results carry a content Uri that AppUtil turns into a file path; only a
			// non-empty path is added to filePaths1.
			Uri originalUri1 = data.getData();
			if (originalUri1 != null) {
				String path = AppUtil.handleSelectedPictureAndGetPath(originalUri1, getApplicationContext());
				if (!TextUtils.isEmpty(path)) {
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath1 = path;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		// Capture results use imageFile set in takingPicture or restored in onCreate, not the
		// returned intent.
		case REQUEST_CODE_TAKE_PICTURE1:
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);
			bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView1(bitmap);
			break;
		case REQUEST_CODE_SELECT_PICTURE3:
			if (data == null) {
				return;
			}
			Uri originalUri3 = data.getData();
			if (originalUri3 != null) {
				String path = AppUtil.handleSelectedPictureAndGetPath(originalUri3, getApplicationContext());
				if (!TextUtils.isEmpty(path)) {
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath3 = path;
					filePaths3.add(mFilePath3);
				}
				addUploadView3(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE3:
			mFilePath3 = imageFile.getPath();
			filePaths3.add(mFilePath3);
			bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView3(bitmap);
			break;
		case REQUEST_CODE_SELECT_PICTURE4:
			if (data == null) {
				return;
			}
			Uri originalUri4 = data.getData();
			if (originalUri4 != null) {
				String path = AppUtil.handleSelectedPictureAndGetPath(originalUri4, getApplicationContext());
				if (!TextUtils.isEmpty(path)) {
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath4 = path;
					filePaths4.add(mFilePath4);
				}
				addUploadView4(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE4:
			mFilePath4 = imageFile.getPath();
			filePaths4.add(mFilePath4);
			bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView4(bitmap);
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a local thumbnail of the same size as the server ones and appends it to grid 1 after
	 * existing children.
	 */
	private void addUploadView1(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = params.width - padding * 2;
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		// Tagged with the file path so DeleteLocalFileEvent can find and remove it.
		imageView.setTag(mFilePath1);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VerifyEditActivity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				// Only users of type "doc" are offered deletion in the local viewer.
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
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
	 * Same as addUploadView1 for grid 3, tagged with mFilePath3.
	 */
	private void addUploadView3(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = params.width - padding * 2;
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(mFilePath3);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VerifyEditActivity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
					intent.putExtra("needdelete", true);
				} else {
					intent.putExtra("needdelete", false);
				}
				startActivity(intent);
			}
		});
		mGridLayout3.addView(imageView);
	}

	/**
	 * Same as addUploadView1 for grid 4, tagged with mFilePath4.
	 */
	private void addUploadView4(Bitmap bitmap) {
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = params.width - padding * 2;
		imageView.setLayoutParams(params);
		imageView.setImageBitmap(bitmap);
		imageView.setTag(mFilePath4);
		imageView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VerifyEditActivity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
					intent.putExtra("needdelete", true);
				} else {
					intent.putExtra("needdelete", false);
				}
				startActivity(intent);
			}
		});
		mGridLayout4.addView(imageView);
	}

	/**
	 * Searches every editable grid because the event does not say which grid the path came from.
	 * In each grid only the first view whose tag equals the path is removed, along with one
	 * matching entry in that grid's path list; the add tile has no tag and never matches.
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
		// Re-adds the add tile only in edit mode and only when it has no parent, so it is never
		// added twice.
		if (notVerify && imageAdd1.getParent() == null) {
			mGridLayout1.addView(imageAdd1);
		}
		for (int i = 0; i < mGridLayout3.getChildCount(); i++) {
			View view = mGridLayout3.getChildAt(i);
			if (event.filePath.equals(view.getTag())) {
				mGridLayout3.removeView(view);
				filePaths3.remove(event.filePath);
				break;
			}
		}
		if (notVerify && imageAdd3.getParent() == null) {
			mGridLayout3.addView(imageAdd3);
		}
		for (int i = 0; i < mGridLayout4.getChildCount(); i++) {
			View view = mGridLayout4.getChildAt(i);
			if (event.filePath.equals(view.getTag())) {
				mGridLayout4.removeView(view);
				filePaths4.remove(event.filePath);
				break;
			}
		}
		if (notVerify && imageAdd4.getParent() == null) {
			mGridLayout4.addView(imageAdd4);
		}
	}

	/**
	 * Same search as for local files, but matches server ids and removes them from the
	 * existRealPaths lists; the add tiles are not touched.
	 */
	public void onEventMainThread(DeletePicEvent event) {
		if (TextUtils.isEmpty(event.realPath)) {
			return;
		}
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View view = mGridLayout1.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout1.removeView(view);
				existRealPaths1.remove(event.realPath);
				break;
			}
		}
		for (int i = 0; i < mGridLayout3.getChildCount(); i++) {
			View view = mGridLayout3.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout3.removeView(view);
				existRealPaths3.remove(event.realPath);
				break;
			}
		}
		for (int i = 0; i < mGridLayout4.getChildCount(); i++) {
			View view = mGridLayout4.getChildAt(i);
			if (event.realPath.equals(view.getTag())) {
				mGridLayout4.removeView(view);
				existRealPaths4.remove(event.realPath);
				break;
			}
		}
	}

	/**
	 * Both buttons only dismiss the dialog; any exception while building or showing it is printed
	 * and ignored.
	 */
	private void showSaveConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener() {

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

	/**
	 * Drives the upload chain by the URL of the finished request: grid 1 success starts grid 3,
	 * grid 3 success starts grid 4, and grid 4 success closes the screen. A non-zero status stops
	 * the chain without a message.
	 */
	public void onEventMainThread(NewBaseResponseBean result) {
		if (result == null) {
			return;
		}

		if (result.requestParams.posterClass != getClass()) {
			return;
		}

		if (result.status == 0) {
			if (APIProtocol.DOC_ZY_IMG_UPLOAD_URL.equals(result.requestParams.url)) {
				ToastFactory.showToast(getApplicationContext(), "上传医师执业证书成功");
				savePicture3();
			}
			if (APIProtocol.DOC_ZG_IMG_UPLOAD_URL.equals(result.requestParams.url)) {
				ToastFactory.showToast(getApplicationContext(), "上传执业资格证书成功");
				savePicture4();
			}
			if (APIProtocol.DOC_ZC_IMG_UPLOAD_URL.equals(result.requestParams.url)) {
				ToastFactory.showToast(getApplicationContext(), "上传完毕,请等待审核");
				// The screen finishes first, then VerifyEvent is posted for other subscribers.
				finish();
				EventBus.getDefault().post(new VerifyEvent());
			}

		}
	}
}
