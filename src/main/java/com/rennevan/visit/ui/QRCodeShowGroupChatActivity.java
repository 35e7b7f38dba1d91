/*
 * Shows a group chat's QR code. It reads the owner name, the group id (sid) and the group name
 * from the intent and fills the shared QR layout with a fixed invitation line. It loads the group
 * avatar through FinalBitmap, and the loading dialog covers the ImageLoader request for the QR
 * image. A successful load stores the bitmap in mBitmap for the title-bar save button. If the load
 * fails or is cancelled, the button has nothing to save.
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

public class QRCodeShowGroupChatActivity extends BaseActivity{
	private String mname;//群主
	/**
	 * The same sid serves as both the avatar id and the QR id below.
	 */
	private String sid;//圖像的IDKEY
	private String groupname;
	/**
	 * Written only in onLoadingComplete; read by the save button.
	 */
	private Bitmap mBitmap;
	
	private ImageView me_iv_myhead;

	private TextView docNameTextView;
	private ImageView qrcode_iv;
	private TextView statusTextView;
	private TextView des_tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mname = getIntent().getStringExtra("mname");
		sid = getIntent().getStringExtra("sid");
		groupname = getIntent().getStringExtra("groupname");
		
		setContentView(R.layout.layout_qrcode_show, "群聊二维码");
		
		des_tv = (TextView) findViewById(R.id.des_tv);
		des_tv.setText("扫一扫二维码，可以快速加入群聊");
		
		me_iv_myhead =(ImageView) findViewById(R.id.me_iv_myhead);
		

		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		docNameTextView.setText(groupname);
		statusTextView.setText("群主："+mname);

		FinalBitmap bm = VisitApp.getInstance().getFinalBitmap(); 
		//img?id=id&s=type&w=width&h=height
		String url = APIProtocol.MAP_URL1 + "?id="+sid+"&s=3&w=100&h=100";
		// This avatar uses s=3 at 100x100 on the image endpoint, unlike the s=0, 200x200 avatars
		// of the team and disease screens. The s values here are separate from those of the QR
		// endpoint.
		bm.display(me_iv_myhead, url, new BitmapDisplayConfig());
		
		
		// This default applies when the screen width has not been recorded as a positive value.
		int width = 1000;
		if(VisitApp.mScreenWidth>0){
			width = VisitApp.mScreenWidth;
		}
		// Unlike the other QR screens, the id is sid alone with no uid appended, and the type is
		// s=4. A 360-pixel width requests size=720.
		String picurl = APIProtocol.IMGXQ_MAKE_URL + "?id=" + sid+"&s=4&size="+width*2;
		
		// The callbacks, not the loader, place the result into qrcode_iv, because no view is
		// passed.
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
				// Kept so the save button exports exactly this bitmap.
				mBitmap = loadedImage;
				qrcode_iv.setImageBitmap(mBitmap);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				closeLoadingDialog();
				// The dialog is closed before the toast, so it never outlives a failed load.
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
				// Nothing is saved until a non-recycled bitmap exists.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					ImageUtils.saveImageToGallery(getApplicationContext(), mBitmap);
				}
			}
		});
	}
}
