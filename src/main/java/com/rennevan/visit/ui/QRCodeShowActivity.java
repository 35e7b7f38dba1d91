/*
 * Shows a team QR code. It reads the team name, team key and avatar id from the launching intent
 * and fills the header views. It then loads the avatar through FinalBitmap and asks the
 * ImageLoader singleton for a server-generated QR image. The loader listener shows a loading
 * dialog when the request starts and closes it on completion, failure or cancellation. On success
 * it stores the image in mBitmap and displays it. The title-bar save button reads mBitmap, so
 * saving does nothing until the QR image has arrived.
 */
package com.rennevan.visit.ui;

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
import com.rennevan.visit.util.ImageUtils;
import com.rennevan.visit.util.ToastFactory;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class QRCodeShowActivity extends BaseActivity{
	private String teamName;//团队名字
	private String tKey;
	private String realpath;//图像的IDKEY
	/**
	 * Set only by the loader's completion callback, so it stays null after a failed or cancelled
	 * load.
	 */
	private Bitmap mBitmap;
	
	private ImageView me_iv_myhead;

	private TextView docNameTextView;
	private ImageView qrcode_iv;
	private TextView statusTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		teamName = getIntent().getStringExtra("teamname");
		tKey = getIntent().getStringExtra("tkey");
		realpath = getIntent().getStringExtra("realpath");
		
		setContentView(R.layout.layout_qrcode_show, "团队二维码");
		
		me_iv_myhead =(ImageView) findViewById(R.id.me_iv_myhead);
		
		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		docNameTextView.setText(teamName);
		statusTextView.setText("团队号："+tKey);

		FinalBitmap bm = VisitApp.getInstance().getFinalBitmap(); 
		// The avatar is requested with s=0 at a fixed 200x200 size, and realpath is appended
		// without encoding.
		String url = APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w=200&h=200";
		bm.display(me_iv_myhead, url, new BitmapDisplayConfig());
		
		//imgxq?id=id&s=type&size=size
		String id = tKey + "-" + VisitApp.getUserInfo().getUid();
		
		// This fallback is used while VisitApp.mScreenWidth is zero or negative, as before the
		// screen width is known.
		int width = 1000;
		if(VisitApp.mScreenWidth>0){
			width = VisitApp.mScreenWidth;
		}
		// The id joins the team key and the current user's uid with a hyphen, so team key T1 and
		// uid 42 give T1-42. The type is s=2, and the size is twice the width: a 720-pixel screen
		// requests size=1440, and the 1000 fallback requests 2000.
		String picurl = APIProtocol.IMGXQ_MAKE_URL + "?id=" + id+"&s=2&size="+width*2;
		
		// loadImage decodes into a Bitmap without binding a view, so the callbacks below must put
		// the image into qrcode_iv themselves.
		ImageLoader.getInstance().loadImage(picurl, new SimpleImageLoadingListener(){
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
				// Kept so the save button writes the same bitmap the user sees.
				mBitmap = loadedImage;
				qrcode_iv.setImageBitmap(mBitmap);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				closeLoadingDialog();
				// After a failure mBitmap stays null, so a later tap on save does nothing.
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
				// Skips saving before the image has loaded, and also once the bitmap has been
				// recycled, since its pixels can no longer be read.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					ImageUtils.saveImageToGallery(getApplicationContext(), mBitmap);
				}
			}
		});
	}
}
