/*
 * Plain holder: long fmid, sender, stime and etime strings, and a uids list that starts null.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class DocVisitAddSubmitBean {
	public long fmid;
	public String sender;
	public String stime;
	public String etime;
	public List<String> uids;
}
