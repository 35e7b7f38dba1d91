/*
 * Shows the current user's name, signature and avatar, along with a QR image that the server
 * builds from the user's uuid. The QR bitmap is loaded without a target view. When loading
 * finishes it is stored in mBitmap and set on the ImageView. A loading dialog covers the time
 * between start and any finishing callback. The title-bar save button writes mBitmap to the
 * gallery once it exists.
 */
package com.lannevo.zyzk.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ImageUtils;
import com.rennevan.visit.util.ToastFactory;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 显示二维码
 * 
 */
public class QRCodeShowActivity extends BaseActivity {

	/**
	 * Stays null until the QR image finishes loading. The save button relies on this to do nothing
	 * before then or after a failure.
	 */
	private Bitmap mBitmap;
	private ImageView me_iv_myhead;
	private ImageView qrcode_iv;
	private TextView docNameTextView;
	private TextView statusTextView;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_qrcode_show,"我的二维码");
		me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		docNameTextView.setText(VisitApp.mUserInfo.getName());
		statusTextView.setText(VisitApp.mUserInfo.getSign());

		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		String imgName = VisitApp.mUserInfo.getRealpath();
		// The avatar is requested at 200 x 200 with s=0 through FinalBitmap, separately from the
		// QR image.
		finalBitmap.display(me_iv_myhead, APIProtocol.MAP_URL1 + "?id="
				+ imgName + "&s=" + 0 + "&w=" + 200 + "&h=" + 200,
				new BitmapDisplayConfig());

		// The requested QR size is twice the known screen width, or twice 1000 if the width is not
		// set. For example, width 1080 gives size=2160 and an unknown width gives size=2000.
		int dpi = 0;
		if(VisitApp.mScreenWidth > 0){
			dpi = VisitApp.mScreenWidth; 
		}else{
			dpi = 1000;
		}
		
		String url;
		url = APIProtocol.IMGXQ_MAKE_URL + "?id="
				+ VisitApp.mUserInfo.getUuid() + "&s=" + 1 + "&size=" + dpi * 2;

		// loadImage has no target view, so the bitmap must be placed by hand in onLoadingComplete.
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {

			// Cancel, complete and fail each close the dialog opened in onLoadingStarted.
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				super.onLoadingCancelled(imageUri, view);
				closeLoadingDialog();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				super.onLoadingComplete(imageUri, view, loadedImage);
				closeLoadingDialog();
				mBitmap = loadedImage;
				qrcode_iv.setImageBitmap(mBitmap);
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				closeLoadingDialog();
				// After a failure mBitmap stays null, so Save has no effect.
				ToastFactory.showToast(getApplicationContext(), "二维码生成失败,请检查网络");
			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {
				super.onLoadingStarted(imageUri, view);
				showLoadingDialog();
			}
			
			
			
		});
		
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("保存");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Skips saving when nothing has loaded or the bitmap has been recycled.
				if(mBitmap != null && !mBitmap.isRecycled()){
					ImageUtils.saveImageToGallery(getApplicationContext(), mBitmap);
				}
			}
		});
	}

}
