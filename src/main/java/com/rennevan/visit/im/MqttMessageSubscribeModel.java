/*
 * ORMLite table of subscribed topics, one row per topic (the primary key), each with a uid.
 */
package com.rennevan.visit.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="MqttMessageSubscribeModel")
public class MqttMessageSubscribeModel {
	@DatabaseField(id=true)
	public String topic ;
	@DatabaseField
	public String uid;
}
