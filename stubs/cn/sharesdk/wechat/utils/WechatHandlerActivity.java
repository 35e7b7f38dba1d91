// Stands in for ShareSDK's WeChat callback activity (cn.sharesdk.wechat.utils): no WeChat here, it closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

/**
 * 微信回调入口的基类；没有微信客户端，不会收到微信的请求，启动后直接关闭
 */
public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** 微信请求第三方应用的 app message */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** 微信展示第三方应用分享的 app message */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
