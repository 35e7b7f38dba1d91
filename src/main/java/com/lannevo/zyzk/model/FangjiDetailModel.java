/*
 * Holds three Paytip values and an Sresults list; JbDetailModel, JingluoDetailModel and
 * ZzDetailModel extend it.
 */
package com.lannevo.zyzk.model;

import java.util.List;

public class FangjiDetailModel {
	public String uuid;
	public boolean buy;
	public boolean free;
	public Paytip sharetip;
	public Paytip paytip;
	public Paytip buytip;
	public String title;
	public List<Sresults> details;
}
