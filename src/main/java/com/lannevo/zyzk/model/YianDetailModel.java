/*
 * Has the same field names as FangjiDetailModel, but details nests lists, holding a List of
 * Sresults lists.
 */
package com.lannevo.zyzk.model;

import java.util.List;

public class YianDetailModel {
	public String uuid;
	public boolean buy;
	public boolean free;
	public Paytip sharetip;
	public Paytip paytip;
	public Paytip buytip;
	public String title;
	public List<List<Sresults>> details;
}
