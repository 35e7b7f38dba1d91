/*
 * ORMLite table that maps a message id, the primary key, to a stored path, holding one path per
 * message id.
 */
package com.rennevan.visit.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 已下载完成的语音消息的缓存model
 */
@DatabaseTable(tableName="MqttMessageVoiceCacheModel")
public class MqttMessageVoiceCacheModel {
	@DatabaseField(id=true)
	public String msgid;
	@DatabaseField
	public String path;
}
