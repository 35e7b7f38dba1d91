/*
 * Shows the case photos of the record whose id arrives as the "mdetailid" extra, and lets users of
 * type "doc" add more and save. onCreate sizes the grid and adds the add tile in initViews, then
 * requests the existing photos; the response reaches the SheImgGetListResponseBean handler, which
 * fills existRealPaths and adds server thumbnails. The add tile opens CameraDialog, whose taps
 * come back to onClick and start the camera or gallery; onActivityResult records each new local
 * path in filePaths1 and adds a tile. Delete events match tiles by their view tag and drop the
 * path from the matching list. savePicture uploads the new files together with the kept server
 * paths, and the matching success response finishes the screen and posts ModifyQueBlEvent.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.DeleteLocalFileEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.ModifyQueBlEvent;
import com.rennevan.visit.http.requestBean.BlPhotoSaveRequestBean;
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

public class BlphotoAddActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Request codes that onActivityResult uses to tell a camera result from a gallery result.
	 */
	public static final int REQUEST_CODE_TAKE_PICTURE1 = 104;

	public static final int REQUEST_CODE_SELECT_PICTURE1 = 103;

	private GridLayout mGridLayout1;



	private LinearLayout mCardContainer1;

	/**
	 * Pixel width of one grid cell, computed in initViews and reused for every tile; tile height
	 * is this minus twice padding.
	 */
	private int width;


	private int space;

	private static final int GRID_PADDING_DIP = 5;

	private static final int GRID_SPACE_DIP = 20;

	private int padding;


	/**
	 * Record id sent with both the list request and the save request; 0 when the extra is missing.
	 */
	private int mdetailid;

	private CameraDialog cameraDialog;

	String mFilePath1;

	/**
	 * Target file for the pending camera capture, set by takingPicture and kept in the saved state
	 * so the result can still be read after the activity is recreated.
	 */
	File imageFile;

	/**
	 * Local paths of photos added on this screen, in the order they were added; savePicture
	 * uploads each as a file.
	 */
	private List<String> filePaths1 = new ArrayList<String>();

	/**
	 * Server paths of the existing photos still shown; DeletePicEvent removes entries, and
	 * savePicture sends what is left.
	 */
	private List<String> existRealPaths = new ArrayList<String>();

	private Button btn_next, btn_previous;

	ImageView imageAdd1;

	/**
	 * Counter appended to camera file names so that each capture in this activity instance gets
	 * its own file name; it is not saved in the instance state.
	 */
	private int PicNum;


	ImageView mUploadImgeView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bl_photo_add, "病例照片");
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null)
		{
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		initViews();
		getSsImageContent();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		if (imageFile != null)
		{
			outState.putString("imageFile", imageFile.getPath());
		}
	}

	/**
	 * Ignores responses posted for other screens, shows the server's status text on failure, and
	 * does nothing for an empty list. Server tiles are appended after the add tile that initViews
	 * already put in the grid.
	 */
	public void onEventMainThread(SheImgGetListResponseBean responseBean)
	{
		if (responseBean == null)
			return;
		if (responseBean.requestParams.posterClass != BlphotoAddActivity.this.getClass())
			return;
		if (responseBean.status != 0)
		{
			ToastFactory.showToast(BlphotoAddActivity.this, responseBean.statusText);
			return;
		}

		if (responseBean.data.isEmpty())
			return;

		FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		existRealPaths.clear();
		for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : responseBean.data)
		{

			// Each tile is tagged with its server path so that the DeletePicEvent handler can find
			// the tile again.
			existRealPaths.add(item.realpath);

			ImageView uploadImage = new ImageView(BlphotoAddActivity.this);
			uploadImage.setScaleType(ImageView.ScaleType.FIT_XY);
			uploadImage.setPadding(padding, 0, padding, 0);
			GridLayout.LayoutParams uploadImageParams = new GridLayout.LayoutParams();
			uploadImageParams.width = width;
			uploadImageParams.height = width - padding * 2;
			uploadImage.setLayoutParams(uploadImageParams);
			uploadImage.setTag(item.realpath);
			fb.display(
					uploadImage,
					APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");

			uploadImage.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Only "doc" users get the delete option in the full-screen viewer.
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item.realpath);
					String type = VisitApp.getUserInfo().getType();
					if ("doc".equals(type))
					{
						intent.putExtra("needdelete", true);
					}
					else
					{
						intent.putExtra("needdelete", false);
					}
					mContext.startActivity(intent);
				}
			});
			mGridLayout1.addView(uploadImage);

		}
	}

	/**
	 * Sends the GET for the existing photos; the answer is delivered asynchronously to the
	 * SheImgGetListResponseBean handler, not returned here.
	 */
	private void getSsImageContent()
	{
		StringBuilder url = new StringBuilder(APIProtocol.TEAM_DOC_BL_GET_URL);
		url.append("?mdetailid=" + mdetailid);

		mHttpExecutor.executeGetRequest(url.toString(), SheImgGetListResponseBean.class, this, null);

	}

	private void initViews()
	{
		int screenWidth = getResources().getDisplayMetrics().widthPixels;

		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);


		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);



		// Divides the screen among the columns after removing one gap per column plus one outer
		// gap. Example: if the screen is 1080 px wide with 3 columns and dip2px gives 60 for the
		// gap, the cell width is (1080 - 60 * 4) / 3 = 280; if padding is 15 px, tile height is
		// 280 - 30 = 250.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1)) / mGridLayout1.getColumnCount();


		GridLayout.LayoutParams uploadImageParams = new GridLayout.LayoutParams();
		uploadImageParams.width = width;
		uploadImageParams.height = width - padding * 2;


		// Clears any children from the layout file, so the add tile becomes the first child.
		mGridLayout1.removeAllViews();



		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);

		imageAdd1 = new ImageView(this);
		imageAdd1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageAdd1.setPadding(padding, 0, padding, 0);
		imageAdd1.setLayoutParams(uploadImageParams);
		imageAdd1.setImageResource(R.drawable.add_white);
		imageAdd1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The first tap creates the dialog, which shows itself when created; later taps show it
				// again.
				if (cameraDialog == null)
				{
					cameraDialog = new CameraDialog(BlphotoAddActivity.this);
					cameraDialog.setPositiveButton("", BlphotoAddActivity.this);
				}
				else
					cameraDialog.show();
			}
		});
		String type = VisitApp.getUserInfo().getType();
		// Only "doc" users can add photos, see the save button and see the intro section; other
		// users get a read-only grid.
		if ("doc".equals(type))
		{
			mGridLayout1.addView(imageAdd1);
		}

		btn_next = (Button) findViewById(R.id.btn_next);
		if ("doc".equals(type))
		{
			btn_next.setText("保存");
		}
		else
		{
			btn_next.setVisibility(View.GONE);
		}
		btn_previous = (Button) findViewById(R.id.btn_previous);
		btn_previous.setVisibility(View.GONE);
		btn_next.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				savePicture();
			}
		});
		btn_previous.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		View intro_ll = findViewById(R.id.intro_ll);
		String type1 = VisitApp.getUserInfo().getType();
		if ("doc".equals(type1))
		{
			intro_ll.setVisibility(View.VISIBLE);
		}
		else
		{
			intro_ll.setVisibility(View.GONE);
		}

	}

	/**
	 * Receives the taps from cameraDialog's options, because the dialog was given this activity as
	 * its listener. Each branch dismisses the dialog first, so this must only run after
	 * cameraDialog exists. The dialog tag is passed on, but neither picker method reads it.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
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
		}
	}

	/**
	 * Refuses to save when there are no server photos left and no new photos. Otherwise it wraps
	 * the kept server paths in SsImageSubmitBean, converts it to JSON with Gson and then to
	 * Base64, and sends that string with the record id and the new files in one upload. The result
	 * arrives in the NewBaseResponseBean handler.
	 */
	private void savePicture()
	{

		if (existRealPaths.isEmpty() && filePaths1.isEmpty())
		{
			ToastFactory.showToast(getApplicationContext(), "请选择照片");
			return;
		}

		List<File> files1 = new ArrayList<File>();
		if (!filePaths1.isEmpty())
		{

			for (String path : filePaths1)
			{
				files1.add(new File(path));
			}
		}
		SsImageSubmitBean imageSubmitBean = new SsImageSubmitBean();
		imageSubmitBean.erealpaths = existRealPaths;
		String encodeJsonStr = new Gson().toJson(imageSubmitBean);
		BlPhotoSaveRequestBean saveRequestBean = new BlPhotoSaveRequestBean();
		saveRequestBean.erealpaths = Base64.encodeToString(encodeJsonStr.getBytes(), Base64.DEFAULT);
		saveRequestBean.mdetailid = mdetailid;

		mHttpExecutor.executeUploadRequest(
				APIProtocol.TEAM_DOC_BL_ADD_URL,
				saveRequestBean,
				files1,
				NewBaseResponseBean.class,
				BlphotoAddActivity.this,
				null);

	}

	/**
	 * Opens a picker for any image type; the chosen item comes back to onActivityResult under
	 * REQUEST_CODE_SELECT_PICTURE1.
	 */
	private void selectPhotoFromGallery(String arg)
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE1);
	}

	private void takingPicture(String arg)
	{
		Intent intent;
		// Returns silently without opening the camera when external storage is not mounted.
		boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		if (!sdCardExist)
			return;
		File directory = new File(Constants.IMAGE_PATH);
		if (!directory.exists())
		{
			directory.mkdirs();
		}
		// For example, the first capture in this instance ends in "0.jpg" and the second in
		// "1.jpg".
		String filename = Constants.IMAGE_NAME1 + (PicNum++) + ".jpg";
		imageFile = new File(directory, filename);

		// The camera writes the full image to this file URI instead of returning it in the result
		// intent, so imageFile must still point at this file when the result arrives.
		Uri imageFileUri = Uri.fromFile(imageFile);
		intent = new Intent();
		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Cancelled or failed results leave the grid and the path lists unchanged.
		if (resultCode != RESULT_OK)
			return;
		try
		{
			Thread.sleep(200);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		Bitmap bitmap = null;
		switch (requestCode)
		{
		case REQUEST_CODE_TAKE_PICTURE1:
		{

			// imageFile comes from the latest takingPicture call. It is saved across activity
			// recreation.
			mFilePath1 = imageFile.getPath();
			filePaths1.add(mFilePath1);
			bitmap = AppUtil.handleTakePicture(imageFile.getPath());
			addUploadView1(bitmap);
			break;
		}
		case REQUEST_CODE_SELECT_PICTURE1:
		{

			if (data == null)
				return;
			final Uri uri = data.getData();
			if (uri != null)
			{
				// The selected URI is resolved to a file path; only a non-empty path is recorded
				// for upload.
				final String path = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
				if (!TextUtils.isEmpty(path))
				{
					bitmap = AppUtil.handleTakePicture(path);
					mFilePath1 = path;
					filePaths1.add(mFilePath1);
				}
				addUploadView1(bitmap);
			}
			break;
		}
		}
	}

	/**
	 * Adds a tile for a photo picked on this screen and tags it with the current mFilePath1, so
	 * the DeleteLocalFileEvent handler can match it. Tapping the tile opens the local image viewer
	 * with that path.
	 */
	private void addUploadView1(Bitmap bitmap)
	{
		ImageView uploadImage = new ImageView(BlphotoAddActivity.this);
		uploadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		uploadImage.setPadding(padding, 0, padding, 0);
		GridLayout.LayoutParams uploadImageParams = new GridLayout.LayoutParams();
		uploadImageParams.width = width;
		uploadImageParams.height = width - padding * 2;
		uploadImage.setLayoutParams(uploadImageParams);
		uploadImage.setImageBitmap(bitmap);
		uploadImage.setTag(mFilePath1);
		uploadImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{

				Intent intent = new Intent(BlphotoAddActivity.this, ImageViewLocalGestureUI.class);
				String filePath = (String) view.getTag();
				intent.putExtra("filepath", filePath);
				String type = VisitApp.getUserInfo().getType();
				if ("doc".equals(type))
				{
					intent.putExtra("needdelete", true);
				}
				else
				{
					intent.putExtra("needdelete", false);
				}

				startActivity(intent);
			}
		});
		mGridLayout1.addView(uploadImage);
	}

	/**
	 * Removes the first tile whose tag equals the deleted local path, together with that path's
	 * first entry in filePaths1. The add tile has no tag and is never matched.
	 */
	public void onEventMainThread(DeleteLocalFileEvent deleteLocalFileEvent)
	{
		if (TextUtils.isEmpty(deleteLocalFileEvent.filePath))
			return;

		for (int i = 0; i < mGridLayout1.getChildCount(); i++)
		{
			View child = mGridLayout1.getChildAt(i);
			if (deleteLocalFileEvent.filePath.equals(child.getTag()))
			{
				mGridLayout1.removeView(child);
				filePaths1.remove(deleteLocalFileEvent.filePath);
				break;
			}
		}
		// The add button is appended after a local delete only when it is not already a child.
		if (imageAdd1.getParent() == null)
		{
			mGridLayout1.addView(imageAdd1);
		}

	}

	/**
	 * Same matching for server photos: the tile and its entry in existRealPaths are removed, so
	 * the next save no longer sends that path.
	 */
	public void onEventMainThread(DeletePicEvent deletePicEvent)
	{
		if (TextUtils.isEmpty(deletePicEvent.realPath))
			return;

		for (int i = 0; i < mGridLayout1.getChildCount(); i++)
		{
			View child = mGridLayout1.getChildAt(i);
			if (deletePicEvent.realPath.equals(child.getTag()))
			{
				mGridLayout1.removeView(child);
				existRealPaths.remove(deletePicEvent.realPath);
				break;
			}
		}

	}

	private void showSaveConfirmDialog()
	{
		try
		{
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setMessage("确认保存？");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
					savePicture();
				}
			});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn, new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reacts only to a successful response to this screen's own upload request; other requests
	 * that produce NewBaseResponseBean are ignored by the URL check. On success it closes the
	 * screen and tells listeners that the photos changed.
	 */
	public void onEventMainThread(NewBaseResponseBean baseResponseBean)
	{
		if (baseResponseBean == null)
			return;
		if (baseResponseBean.requestParams.posterClass != BlphotoAddActivity.this.getClass())
			return;
		if (baseResponseBean.status != 0)
		{
			return;
		}
		if (!APIProtocol.TEAM_DOC_BL_ADD_URL.equals(baseResponseBean.requestParams.url))
		{
			return;
		}
		finish();
		EventBus.getDefault().post(new ModifyQueBlEvent());
	}
}
