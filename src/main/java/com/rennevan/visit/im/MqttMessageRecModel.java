/*
 * One chat message that serves both as an ORMLite table row and as a Gson model. @Expose marks
 * what GsonUtils' expose-only methods read and write, and @DatabaseField marks stored columns.
 * currentUid, id, ts, isRead, ozJson and status are stored but skipped by those methods. oz is
 * exposed but not stored, and to is neither. The static tp codes list message kinds, with
 * 800-range and 999 codes for system topic and unread updates.
 */
package com.rennevan.visit.im;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "MqttMessageRecModel")
public class MqttMessageRecModel implements Serializable {

    /**
     * 消息的类型
     */
    public static final int XMT_CHAT_TXT = 0; // 文本消息
    public static final int XMT_CHAT_IMG = 1; // 图片消息
    public static final int XMT_CHAT_VOICE=2; //语音消息
    public static final int XMT_CHAT_VIDEO=3; //视频消息
    public static final int XMT_CHAT_MCASE=4;   // 问诊单
    public static final int XMT_CHAT_MCASERESULT=5;   // 健康档案

    public static final int XMT_CHAT_SYS = -1; //系统

    public static final int XMT_SYS_GROUP_SUBTOPIC = 801;
    public static final int XMT_SYS_GROUP_UNSUBTOPIC = 802;
    public static final int XMT_SYS_UNREAD_UPDATE = 999;
    private static final long serialVersionUID = -2313082138361547850L;


    /**
     * Primary key; two rows cannot share a msgid.
     */
    @Expose
    @DatabaseField(id = true)
    public String msgid;  //消息ID

    @Expose
    @DatabaseField
    public String fn;  //发送消息人昵称

    @Expose
    @DatabaseField
    public String fr;   //发送人UID

    @Expose
    @DatabaseField
    public String cname;   //消息接收人昵称

    @Expose
    @DatabaseField
    public String cuid;   //消息接收人UID

    @DatabaseField

    public String currentUid;   //当前登录人UID

    @DatabaseField
    public String id;

    @Expose
    @DatabaseField
    public String touuid;


    @DatabaseField
    public long ts;  //消息时间戳


    @Expose
    @DatabaseField
    //会话ID
    public String sid;

    @Expose
    @DatabaseField
    public int tp;  //消息类型，文字为0 图片为1 视频为3
    /**
     * Not a column and not exposed, so it is neither stored nor handled by the expose-only
     * methods.
     */
    public List<String> to;    //群接收人UID

    /**
     * Gson keeps a JsonObject as a JSON tree, and a tree is not stored as a column.
     */
    @Expose
    public JsonObject oz;  //语音长度等消息

    @Expose
    @DatabaseField
    public String m;   //消息

    @DatabaseField
    public int isRead;  //消息是否已读

    /**
     * Stored text column for the same kind of data as oz, which itself has no column.
     */
    @DatabaseField
    public String ozJson; //语音长度等消息的JSON格式

    @Expose
    @DatabaseField
    public String fruuid;




    @DatabaseField
    public int status = 0;

}
