/*
 * Entry screen for recognising a prescription: the user takes a photo, picks one from the gallery
 * with the title-bar button, or opens YfRecommendActivity to type it in. Both image routes end in
 * onActivityResult, which scales the image file through AppUtil and starts SfLoadingActivity with
 * its path under "filepath". imageFile is shared between takingPicture and the camera result;
 * onSaveInstanceState stores it and onCreate restores it, so a recreated activity still knows
 * where the photo went. When recognition fails, an SfFailEvent arrives here and a dialog offers to
 * type the prescription or take another photo.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.lannevo.lhjk.R;
import com.rennevan.visit.commons.Constants;
import com.rennevan.visit.eventbus.SfFailEvent;
import com.rennevan.visit.util.AppUtil;
import com.rennevan.visit.widget.CameraDialog;
import com.rennevan.visit.widget.CustomDialog;

import java.io.File;

public class SfActivity extends BaseActivity {

	// 从相册选择
	public static final int REQUEST_CODE_SELECT_PICTURE = 101;
	// 拍照
	public static final int REQUEST_CODE_TAKE_PICTURE = 102;

	private CameraDialog cameraDialog;
	private Button sf_bt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the views are set up so a camera result delivered to a recreated
		// activity finds the file.
		if (savedInstanceState != null && savedInstanceState.getString("imageFile") != null) {
			imageFile = new File(savedInstanceState.getString("imageFile"));
		}
		setContentView(R.layout.layout_sf,"识方");
		title_right_tv.setVisibility(View.VISIBLE);
		// The title bar's right-hand text serves as the gallery button.
		title_right_tv.setText("相册");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				selectPhotoFromGallery();
				
			}
		});
		sf_bt = (Button) findViewById(R.id.sf_bt);
		sf_bt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				takingPicture();
			}
		});
		
		findViewById(R.id.sf_bt_input).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SfActivity.this,YfRecommendActivity.class);
				startActivity(intent);
				
			}
		});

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
		super.onDestroy();
	}

	
	private void selectPhotoFromGallery() {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setType("image/*");// 相片类型
		// These extras ask the picker for a 64 by 64 image returned in the result, but
		// onActivityResult reads only the Uri from data.getData().
		intent.putExtra("noFaceDetection", true);
		intent.putExtra("return-data", true);
		intent.putExtra("outputX", 64);
		intent.putExtra("outputY", 64);
		startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
	}

	File imageFile;

	private void takingPicture() {
		// Without mounted external storage the method does nothing and no camera opens.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File file = new File(Constants.IMAGE_PATH);
			if (!file.exists()) {
				file.mkdirs();
			}
			// Each capture uses the name Constants.IMAGE_NAME inside Constants.IMAGE_PATH, so a
			// new photo replaces the previous file.
			String fileName = Constants.IMAGE_NAME;
			imageFile = new File(file, fileName);
			Uri imageUri = Uri.fromFile(imageFile);
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes the image to this Uri, so the camera branch of onActivityResult
			// reads imageFile and not the returned Intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
		}
	}

	String mFilePath;
	
	/**
	 * 拍照或者相册选择返回
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks and captures are ignored, and imageFile keeps its value.
		if(resultCode != RESULT_OK) {
			return;
		}
		// 延迟200毫秒
		try {
			// Pauses the calling thread for 200 ms before the image is read.
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		switch (requestCode) {
		case REQUEST_CODE_SELECT_PICTURE:
			if (data == null) {
				break;
			}
			Uri uri = data.getData();
			if (uri != null) {
				String path = AppUtil.handleSelectedPictureAndGetPath(uri, getApplicationContext());
				// Gallery images are scaled to fit within 2048 by 2048; camera photos below use
				// 1024 by 1024.
				AppUtil.handleTakePicture(path, 2048, 2048);
				// The loading screen starts only when a path was found; an empty path ends the
				// branch with nothing shown.
				if (!TextUtils.isEmpty(path)) {
					Intent intent = new Intent(this, SfLoadingActivity.class);
					intent.putExtra("filepath", path);
					startActivity(intent);
				}
			}
			break;
		// 通过拍照获取
		case REQUEST_CODE_TAKE_PICTURE:
			// imageFile is set in takingPicture and restored from the saved state if the activity
			// was recreated while the camera was open.
			mFilePath = imageFile.getPath();
			AppUtil.handleTakePicture(mFilePath, 1024, 1024);
			Intent intent = new Intent(this, SfLoadingActivity.class);
			intent.putExtra("filepath", mFilePath);
			startActivity(intent);
			break;
		default:
			break;

		}

	}
	
	public void onEventMainThread(SfFailEvent event) {
		// SfLoadingActivity posts SfFailEvent before it finishes, and this screen, which started
		// it, shows the failure dialog.
		showDialog();
	}
	
	private void showDialog() {
        try {
            final CustomDialog dialog = new CustomDialog(this);
            dialog.setMessage("无法识别您的药方");
            // Typing the prescription closes this screen, while taking another photo only closes
            // the dialog and keeps this screen open.
            dialog.setPositiveButton("输入药方", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    finish();
                }
            });
            dialog.setNegativeButton("重新拍摄药方", new View.OnClickListener() {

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
}
