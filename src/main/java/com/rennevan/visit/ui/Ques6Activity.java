/*
 * Collects the photos for step 6 of a seven-step questionnaire. On creation it lays out two grids
 * and requests the server's saved images for the current oid. The reply fills the first grid with
 * thumbnails tagged by their realpath and recorded in existRealPaths. The add tile opens a camera
 * dialog; gallery or camera results come back through onActivityResult, are recorded in filePaths1
 * and shown as local tiles tagged by file path. Delete events remove the matching tile and path,
 * Next uploads the local files together with the remaining server paths, and a successful save
 * response opens Ques7Activity.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
 * Implements OnClickListener so it can be passed to CameraDialog.setPositiveButton, which routes
 * the dialog's album, camera and cancel clicks to onClick(View).
 */
public class Ques6Activity extends QuesBaseActivity implements android.view.View.OnClickListener {

	private Button btn_next, btn_previous;

	private CameraDialog cameraDialog;
	/**
	 * Request codes that onActivityResult switches on to tell a gallery pick from a camera
	 * capture.
	 */
	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;
	ImageView mUploadImgeView, imageAdd1;
	private LinearLayout mCardContainer1, mCardContainer2;
	private GridLayout mGridLayout1, mGridLayout2;
	/**
	 * Path of the most recent local picture; addUploadView1 uses it as the new tile's tag, so it
	 * must be set before that call.
	 */
	String mFilePath1;
	/**
	 * Target file of the current camera capture, created in takingPicture and read back in
	 * onActivityResult.
	 */
	File imageFile;
	/**
	 * Local files picked or captured on this screen and not yet deleted; savePicture uploads each
	 * of them.
	 */
	private List <String> filePaths1 = new ArrayList <String>();
	/**
	 * Server image ids still kept for this oid; refilled from the list response, shrunk by
	 * DeletePicEvent and sent back on save.
	 */
	private List <String> existRealPaths = new ArrayList <String>();
	/**
	 * Ids shown in the second grid, filled in onCreate.
	 */
	private List <String> existRealPaths1 = new ArrayList <String>();
	private int PicNum;
	/**
	 * Tile width of the first grid, computed in initViews; each tile is width minus twice padding
	 * tall.
	 */
	private int width;
	private int space;// 控件间的距离
	private int padding;
	private static final int GRID_PADDING_DIP = 5;
	private static final int GRID_SPACE_DIP = 20;
	private String docuid;
	

	@Override 
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques6, "面照");
		// Not used on this screen except to be handed on to Ques7Activity.
		docuid = getIntent().getStringExtra("docuid");
		existRealPaths1.add("d5cbb401173609ed3460ef6f798eb286");
		existRealPaths1.add("6f370e650e0fc69b0921a7aff5e8d29d");
		existRealPaths1.add("24e5428b415eafc7ba7db1f9e2ebc587");
		existRealPaths1.add("b887462d04077a08c6e9e838b55dd97d");

		// Views must exist first, because the list response handler reads width, padding and
		// mGridLayout1.
		initViews();
		getSsImageContent();
	}
	
	/**
	 * Handles the image list reply; the posterClass check skips replies requested by other
	 * screens.
	 */
	public void onEventMainThread(SheImgGetListResponseBean responseBean) {
		if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
			if (responseBean.status != 0) {
				ToastFactory.showToast(this, responseBean.statusText);
				return;
			}

			// An empty list leaves both the grid and existRealPaths unchanged.
			if (responseBean.data.isEmpty()) {
				return;
			}

			FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
			
			// Resets the list so it mirrors the server reply; the views are appended after the
			// tiles already in the grid.
			existRealPaths.clear();
			
			for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : responseBean.data) {
				existRealPaths.add(item.realpath);
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(padding, 0, padding, 0);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams();
				params.width = width;
				params.height = width - padding * 2;
				imageView.setLayoutParams(params);
				// The realpath tag lets the DeletePicEvent handler find this view.
				imageView.setTag(item.realpath);
				// Loads a 200×200 thumbnail by passing the id and size as query parameters.
				fb.display(imageView, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, ImageViewGestureUI.class);
						intent.putExtra("picUrl", item.realpath);
				        intent.putExtra("needdelete", true);
				        mContext.startActivity(intent);
					}
				});
				mGridLayout1.addView(imageView);
			}
		}
	}
	
	/**
	 * The reply reaches onEventMainThread(SheImgGetListResponseBean); passing this lets that
	 * handler match posterClass.
	 */
	private void getSsImageContent() {
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTMIAN_GET_URL + "?oid=" + oid,
				SheImgGetListResponseBean.class, this, null);
	}

	private void initViews() {
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Splits the screen between the columns after one gap on each side and between each pair,
		// e.g. 1080 px, a 60 px space and 3 columns give (1080 − 60 × 4) / 3 = 280 px.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();
		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.width = width;
		params.height = width - padding * 2;
		// Clears the grid so the add tile becomes its first child.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(params);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The first tap creates the dialog, which shows itself when created; later taps call
				// show().
				if (cameraDialog == null) {
					cameraDialog = new CameraDialog(Ques6Activity.this);
					// Routes the dialog's item clicks to this activity's onClick(View).
					cameraDialog.setPositiveButton("", Ques6Activity.this);
				} else {
					cameraDialog.show();
				}
				
			}
		});
		mGridLayout1.addView(imageAdd1);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_next.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {
				savePicture();
			}
		});
		btn_previous.setOnClickListener(new View.OnClickListener () {
			public void onClick(View v) {
				finish();
			}
		});
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("6/7");
		
		// 第二个网格：固定图片展示
		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
		// This local padding shadows the field; 1 dp is used for the second grid's gaps, while
		// this.padding below still pads each image.
		int padding = DensityUtil.dip2px(this, 1.0f);
		mCardContainer2.setPadding(padding, padding, padding, padding);
		mGridLayout2.setDefaultGap(padding);
		// Same split as the first grid, but with 1 dp gaps.
		final int itemWidth = (screenWidth - padding * (mGridLayout2.getColumnCount() + 1)) / mGridLayout2.getColumnCount();

		FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		for (final String item : existRealPaths1) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setPadding(this.padding, 0, this.padding, 0);
			GridLayout.LayoutParams params2 = new GridLayout.LayoutParams();
			params2.width = itemWidth;
			params2.height = itemWidth - this.padding * 2;
			imageView.setLayoutParams(params2);
			imageView.setTag(item);
			// Loads a 150×150 thumbnail for each fixed id.
			fb.display(imageView, APIProtocol.MAP_URL1 + "?id=" + item + "&s=0&w=150&h=150");
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item);
					if ("doc".equals(VisitApp.getUserInfo().getType())) {
						intent.putExtra("needdelete", true);
					} else {
						intent.putExtra("needdelete", false);
					}
					intent.putExtra("needdelete", true);
					mContext.startActivity(intent);
				}
			});
			mGridLayout2.addView(imageView);
		}
	}

	@Override
	public void onClick(View v) {
		// cameraDialog is set here, because these ids belong to it and it is created only by the
		// add tile.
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
		default:
			break;
		}
	}
	
	private void savePicture() {
		// A save needs at least one kept server image or one new local file.
		if (existRealPaths.isEmpty() && filePaths1.isEmpty()) {
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}
		
		List<File> files = new ArrayList<File>();
		if (!filePaths1.isEmpty()) {
			for (String path : filePaths1) {
				files.add(new File(path));
			}
		}
		
		SsImageSubmitBean submitBean = new SsImageSubmitBean();
        // The kept server ids are serialized to JSON and Base64-encoded into one field, e.g. an
        // empty list becomes the encoding of {"erealpaths":[]}.
        submitBean.erealpaths = existRealPaths;
        String m = new Gson().toJson(submitBean);
        Ques5SaveRequestBean ques5SaveRequestBean = new Ques5SaveRequestBean();
        ques5SaveRequestBean.erealpaths = Base64.encodeToString(m.getBytes(), Base64.DEFAULT);
        ques5SaveRequestBean.oid = oid;
        // Sends the oid, the encoded ids and every local file in one upload; the reply arrives as
        // NewBaseResponseBean.
        mHttpExecutor.executeUploadRequest(APIProtocol.PT_PATIENT_PTMIAN_SAVE_URL, ques5SaveRequestBean, files, NewBaseResponseBean.class, this, null);
	}
	
	private void selectPhotoFromGallery(String tag) {
		Intent intent = new Intent();
		// Opens a picker for any image type; only the returned URI is used, in onActivityResult.
		intent.setAction("android.intent.action.PICK");
		intent.setType("image/*");
		// crop参数
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}

	private void takingPicture(String tag) {
		// Without mounted external storage the camera is not started and nothing is recorded.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		File path = new File(Constants.IMAGE_PATH);
		if (!path.exists()) {
			path.mkdirs();
		}

		// PicNum increments per capture, so files from one activity instance get distinct names
		// such as IMAGE_NAME1 + "0.jpg", then "1.jpg".
		String fileName = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
		imageFile = new File(path, fileName);
		// 指定路径和图片格式
		Uri uri = Uri.fromFile(imageFile);
		Intent intent = new Intent();
		intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to imageFile instead of returning it in the result
		// intent.
		intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed picks are ignored, so filePaths1 and the grid stay unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		Bitmap bitmap = null;
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE1:
			if (data == null) {
				return;
			}
			Uri uri = data.getData();
			if (uri != null) {
				// Resolves the picked URI to a file path; the bitmap is decoded from that path.
				String filePath = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
				if (!TextUtils.isEmpty(filePath)) {
					bitmap = AppUtil.handleTakePicture(filePath);
					mFilePath1 = filePath;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		case REQUEST_CODE_TAKE_PICTURE1:
			// Uses the file set by takingPicture, since the camera writes there rather than
			// returning data.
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
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams params3 = new GridLayout.LayoutParams();
		params3.width = width;
		params3.height = width - padding * 2;
		imageView.setLayoutParams(params3);
		imageView.setImageBitmap(bitmap);
		// Tagging with the file path lets the DeleteLocalFileEvent handler match this tile.
		imageView.setTag(mFilePath1);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Ques6Activity.this, ImageViewLocalGestureUI.class);
				intent.putExtra("filepath", (String) v.getTag());
				// Only users of type "doc" get a viewer that offers deletion.
				if ("doc".equals(VisitApp.getUserInfo().getType())) {
					intent.putExtra("needdelete", true);
				} else {
					intent.putExtra("needdelete", false);
				}
				Ques6Activity.this.startActivity(intent);
			}
		});
		mGridLayout1.addView(imageView);
	}

	public void onEventMainThread(DeleteLocalFileEvent deleteLocalFileEvent) {
		// An empty path is ignored; otherwise the first tile with that tag is removed along with
		// its path.
		if (TextUtils.isEmpty(deleteLocalFileEvent.filePath)) {
			return;
		}
		// 删除视图
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View childView = mGridLayout1.getChildAt(i);
			if (deleteLocalFileEvent.filePath.equals(childView.getTag())) {
				mGridLayout1.removeView(childView);
				filePaths1.remove(deleteLocalFileEvent.filePath);
				break;
			}
		}
		// The add button is added again only when it is not attached to the grid, since adding an
		// attached view throws an exception.
		if (imageAdd1.getParent() == null) {
			mGridLayout1.addView(imageAdd1);
		}
	}
	
	/**
	 * Removes the matching server tile and its id, so the next save no longer lists that id.
	 */
	public void onEventMainThread(DeletePicEvent deletePicEvent) {
		if (TextUtils.isEmpty(deletePicEvent.realPath)) {
			return;
		}
		// 删除视图
		for (int i = 0; i < mGridLayout1.getChildCount(); i++) {
			View childView = mGridLayout1.getChildAt(i);
			if (deletePicEvent.realPath.equals(childView.getTag())) {
				mGridLayout1.removeView(childView);
				existRealPaths.remove(deletePicEvent.realPath);
				break;
			}
		}
	}
	
	private void showSaveConfirmDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					savePicture();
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
	
	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Only a successful reply to this screen's save request moves on; failures return without
		// any message here.
		if (responseBean != null && responseBean.requestParams.posterClass == getClass()) {
			if (responseBean.status != 0) {
				return;
			}
			if (!APIProtocol.PT_PATIENT_PTMIAN_SAVE_URL.equals(responseBean.requestParams.url)) {
				return;
			}
			// Passes oid and docuid so the next step works on the same record.
			Intent intent = new Intent(this, Ques7Activity.class);
			intent.putExtra("oid", oid);
			intent.putExtra("docuid", docuid);
			startActivity(intent);
		}
	}
	
	/**
	 * Closes this screen when the registration flow ends.
	 */
	public void onEventMainThread(EndRegistrationEvent endRegistrationEvent) {
		finish();
	}
}
