/*
 * Shows a doctor's disease-group QR code. It reads the disease, doctor, hospital and department
 * details from the launching intent and reuses the team QR layout with an extra description line.
 * It loads the doctor's avatar through FinalBitmap and requests a server-generated QR image
 * through ImageLoader; the loading dialog opens when the request starts and closes when it ends.
 * The loaded bitmap is kept in mBitmap, which the title-bar save button writes to the gallery.
 * Until the image loads, or if it fails, save does nothing.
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

public class QRCodeShowActivity1 extends BaseActivity{
	/**
	 * Used only as the id parameter of the avatar URL.
	 */
	private String realpath;//图像的IDKEY
	private String disname;
	private String diskey;
	private String hosname;
	private String docname;
	private String docuid;
	private String depname;
	/**
	 * Null until the loader completes, which makes the save button a no-op until then.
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
		
		realpath = getIntent().getStringExtra("realpath");
		disname = getIntent().getStringExtra("disname");
		diskey = getIntent().getStringExtra("diskey");
		hosname = getIntent().getStringExtra("hosname");
		docname = getIntent().getStringExtra("docname");
		docuid = getIntent().getStringExtra("docuid");
		depname = getIntent().getStringExtra("depname");
		
		setContentView(R.layout.layout_qrcode_show, "病症二维码");
		
		des_tv = (TextView) findViewById(R.id.des_tv);
		// disname is concatenated as is, so a missing extra shows the text "null" inside the
		// sentence.
		des_tv.setText("扫一扫二维码，加入到"+disname+"专病");
		
		me_iv_myhead =(ImageView) findViewById(R.id.me_iv_myhead);
		

		qrcode_iv = (ImageView) findViewById(R.id.qrcode_iv);
		
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		docNameTextView.setText(docname);
		// The status line joins hospital and department with a hyphen, so hospital A and
		// department B show as A-B.
		statusTextView.setText(hosname+"-"+depname);

		FinalBitmap bm = VisitApp.getInstance().getFinalBitmap(); 
		// Same avatar request as the team screen: type s=0 at 200x200.
		String url = APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w=200&h=200";
		bm.display(me_iv_myhead, url, new BitmapDisplayConfig());
		
		//s=3 二维码类型，3=病症
		//imgxq?id=id&s=type&size=size
		String id = diskey + "-" + docuid;
		
		// This default applies while the stored screen width is not positive.
		int width = 1000;
		if(VisitApp.mScreenWidth>0){
			width = VisitApp.mScreenWidth;
		}
		// The id joins the disease key and the doctor's uid, so D7 and 42 give D7-42. Type s=3
		// marks a disease code, per the comment above. The size doubles the width, so a 1080-pixel
		// screen asks for size=2160.
		String picurl = APIProtocol.IMGXQ_MAKE_URL + "?id=" + id+"&s=3&size="+width*2;
		
		// No view is bound to this load, so the completion callback must set qrcode_iv itself.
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
				// Stored so the save button can export the displayed code.
				mBitmap = loadedImage;
				qrcode_iv.setImageBitmap(mBitmap);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				super.onLoadingFailed(imageUri, view, failReason);
				closeLoadingDialog();
				// The failure toast blames the network for every FailReason, and mBitmap stays
				// null.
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
				// Guards against saving before the load finishes and against a recycled bitmap.
				if (mBitmap != null && !mBitmap.isRecycled()) {
					ImageUtils.saveImageToGallery(getApplicationContext(), mBitmap);
				}
			}
		});
	}
}
