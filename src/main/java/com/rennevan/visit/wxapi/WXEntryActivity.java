/*
 * Handles WeChat callbacks through the ShareSDK WechatHandlerActivity base. A request for an app
 * message starts this app through its own launcher intent. A shown message that carries a
 * WXAppExtendObject displays its extInfo in a short Toast.
 */
package com.rennevan.visit.wxapi;

import android.content.Intent;
import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/**
 * 微信回调入口
 */

public class WXEntryActivity extends WechatHandlerActivity{
	
	/**
	 * 处理微信发出的向第三方应用请求app message
	 * 
	 * <br>
	 * >>>* 在微信客户端中的聊天页面有“应用消息”，可以点击启动第三方应用。
	 * 
	 * @param msg
	 */
	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg){
		// The package manager builds the intent from this app's own package name, so the app's
		// launcher entry opens.
		Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
		startActivity(iLaunchMyself);
	}
	
	
	/**
	 * 处理微信将主动分享到微信的数据
	 * 
	 * <br>
	 * >>>* 微信把app message内容展示给用户，启动我们的时候Toast出第三方带过来的extInfo
	 * 
	 * @param msg
	 */
	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg){
		// A null message, a null media object or any other media type is ignored and nothing is
		// shown.
		if (msg != null && msg.mediaObject != null
				&& (msg.mediaObject instanceof WXAppExtendObject)){
			WXAppExtendObject mediaObject = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, mediaObject.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
	
}
