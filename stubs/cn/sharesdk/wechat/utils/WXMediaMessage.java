// Stands in for ShareSDK's WeChat message (cn.sharesdk.wechat.utils).
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** 消息内容对象 */
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
