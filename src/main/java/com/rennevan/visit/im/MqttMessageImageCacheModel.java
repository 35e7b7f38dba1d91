/*
 * ORMLite table that maps a message id, the primary key, to an image path.
 */
package com.rennevan.visit.im;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName="MqttMessageImageCacheModel")
public class MqttMessageImageCacheModel {
	@DatabaseField(id=true)
	public String msgid;
	@DatabaseField
	public String path;
	
}
