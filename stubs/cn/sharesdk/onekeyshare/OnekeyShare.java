// Stands in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare): nothing is sent, the share reports cancelled.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.PlatformActionListener;

/**
 * 一键分享替身：没有可用的分享平台，show 提示后回调 onCancel，不发送任何内容（内容设置都不保留）
 */
public class OnekeyShare {

    private static final int ACTION_SHARE = 9;

    private PlatformActionListener mCallback;
    private String mTitle;

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        mCallback = callback;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Toast.makeText(context, "分享不可用：" + (mTitle == null ? "" : mTitle), Toast.LENGTH_SHORT).show();
        if (mCallback != null) {
            // ShareSDK's real show opens a share panel; here, onCancel comes at once, with a null
            // platform.
            mCallback.onCancel(null, ACTION_SHARE);
        }
    }
}
