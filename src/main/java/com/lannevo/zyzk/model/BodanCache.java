/*
 * ORMLite-mapped row stored in table BodanCache, with uuid as its id column and four further
 * persisted columns.
 */
package com.lannevo.zyzk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BodanCache")
public class BodanCache {

	/**
	 * Type codes run 1 to 7; BrowseCache numbers similar names differently, so the two sets must
	 * not be mixed.
	 */
	public static final int TYPE_GUJI = 1;
	public static final int TYPE_YIAN = 2;
	public static final int TYPE_FANGJI = 3;
	public static final int TYPE_PIANFANG = 4;
	public static final int TYPE_JINGLUO = 5;
	public static final int TYPE_ZHENGZHUANG = 6;
	public static final int TYPE_DISEASE = 7;

	@DatabaseField(id = true)
	public String uuid;
	@DatabaseField
	public int type;
	@DatabaseField
	public String name;
	@DatabaseField
	public String content;
	@DatabaseField
	public long time;
}
