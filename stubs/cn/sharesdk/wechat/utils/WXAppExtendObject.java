// Stands in for ShareSDK's WeChat app-message payload (cn.sharesdk.wechat.utils).
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    /** 第三方带过来的附加信息 */
    public String extInfo;
}
