/*
 * ORMLite-mapped row stored in table BrowseCache, keyed by uuid, holding a type code, a name and a
 * time.
 */
package com.lannevo.zyzk.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BrowseCache")
public class BrowseCache {

	/**
	 * Codes run 1 to 8 and include TYPE_ZHONGYAO at 4, which puts each later code one above its
	 * BodanCache namesake.
	 */
	public static final int TYPE_GUJI = 1;
	public static final int TYPE_YIAN = 2;
	public static final int TYPE_FANGJI = 3;
	public static final int TYPE_ZHONGYAO = 4;
	public static final int TYPE_PIANFANG = 5;
	public static final int TYPE_JINGLUO = 6;
	public static final int TYPE_ZHENGZHUANG = 7;
	public static final int TYPE_DISEASE = 8;

	@DatabaseField(id = true)
	public String uuid;
	@DatabaseField
	public int type;
	@DatabaseField
	public String name;
	@DatabaseField
	public long time;
}
