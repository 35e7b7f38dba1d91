/*
 * Opens the ShareSDK one-key share panel with a title, text, logo image and link. The short
 * overloads fill in a fixed promotional text and the built-in logo id. A null listener is replaced
 * by one that only logs the outcome.
 */
package com.rennevan.visit.util;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import java.util.HashMap;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 分享组件
 */
public class ShareUtil {
	public static final String LOGO_REALPATH = "e31bd00077dc7f12b1bca631699636db";
	
	public static void doShare(Context context, String title,String shareUrl){
		// Passes a null listener, which the full overload replaces with the logging default.
		doShare(context, title, shareUrl, null);
	}
	
	public static void doShare(Context context, String title, String shareUrl, PlatformActionListener platformActionListener){
		String content = "名家医术、传承经典，尽在中医传承宝。2000本古籍、万例医案、数十万方剂随时随地任意查。";
		doShare(context, title, content, LOGO_REALPATH, shareUrl, platformActionListener);
	}

	@SuppressWarnings("deprecation")
	public static void doShare(Context context,String title,String content,final String logoGuid,String shareUrl,PlatformActionListener platformActionListener) {

		// Initialises the SDK with the application context on every call, before the panel is
		// built.
		ShareSDK.initSDK(context.getApplicationContext());

		OnekeyShare oks = new OnekeyShare();

		// 关闭sso授权
		oks.disableSSOWhenAuthorize();


		if (platformActionListener == null) {
			Log.d("share", "begin");
			platformActionListener = new PlatformActionListener() {

				@Override
				public void onError(Platform platform, int action, Throwable throwable) {
					Log.d("share", "onError");
				}

				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> result) {

					Log.d("share", "onComplete");

				}

				@Override
				public void onCancel(Platform platform, int action) {
					Log.d("share", "onCancel");

				}
			};

		}

		oks.setCallback(platformActionListener);

		// Float concatenation makes the size parameters read w=100.0&h=100.0, appended after the
		// logo id on the MAP_URL1 base.
		String imageUrl = APIProtocol.MAP_URL1 + "?id=" + logoGuid
				+ "&s=0&w=" + 100.0F + "&h=" + 100.0F;

		oks.setTitle(title);
		oks.setText(content);
		oks.setImageUrl(imageUrl);
		oks.setUrl(shareUrl);
		oks.show(context);
	}

}
