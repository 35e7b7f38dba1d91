package com.rennevan.visit.http.responseBean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * mqtt配置信息，存入数据库
 */
@DatabaseTable(tableName = "MQTTConfigInfoInternalResponseBean")
public class MQTTConfigInfoInternalResponseBean implements Serializable {

    /**
     * Fixed version id; changing it breaks reading of earlier serialized instances.
     */
    private static final long serialVersionUID = -5428850001665895507L;

    /**
     host	mqtt服务地址
     port	mqtt端口
     cid	当前认证的clientid必须属于这个group组内
     clientid	clientid
     secrectkey	signature秘钥
     groupid	实例id
     accesskey	认证的accesskey
     roottopic	根主题，限制所有子主题不能超过这个根主题路径之下
     p2ptopic	私聊主题
     recptopic	接收通道，接收p2p和系统通道消息
     systopic	系统消息主题
     recstopic	接收普通主题
     teamtopic	群组主题
     teamsid	群组id
     recgtopic	接收群组消息
     alivetime	心跳间隔
    */

    @DatabaseField
    public String host;
    /**
     * The port is kept as a String and must be parsed before it is used as a number.
     */
    @DatabaseField
    public String port;
    @DatabaseField
    public String cid;
    @DatabaseField
    public String clientid;
    /**
     * Stored in the local database as a plain column with no encoding step.
     */
    @DatabaseField
    public String secrectkey;
    @DatabaseField
    public String groupid;
    @DatabaseField
    public String accesskey;
    @DatabaseField
    public String roottopic;
    @DatabaseField
    public String p2ptopic;
    @DatabaseField
    public String recptopic;
    @DatabaseField
    public String systopic;
    @DatabaseField
    public String recstopic;
    @DatabaseField
    public String teamtopic;
    @DatabaseField
    public String teamsid;
    @DatabaseField
    public String recgtopic;
    /**
     * The alivetime field is an int; an absent value reads as zero.
     */
    @DatabaseField
    public int alivetime;

    /**
     * The uid is the table's primary key, so one stored row per user; saving again under the same
     * uid replaces the row.
     */
    @DatabaseField(id = true)
    public String uid;

}
