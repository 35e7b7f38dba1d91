/*
 * ORMLite row in table KaoshiKindSelectModel, with seven plain columns plus uid as its id.
 */
package com.lannevo.zyzk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "KaoshiKindSelectModel")
public class KaoshiKindSelectModel {
	@DatabaseField
	public String uuid;
	@DatabaseField
	public String kuuid;
	@DatabaseField
	public String fstuuid;
	@DatabaseField
	public String sname;
	@DatabaseField
	public String uuuid;
	@DatabaseField
	public String tname;
	@DatabaseField
	public int quscount;
	/**
	 * The key is uid, not uuid, so the table does not require uuid values to be unique.
	 */
	@DatabaseField(id = true)
	public String uid;
}
