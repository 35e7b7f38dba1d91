/*
 * Feeds the visit list pages: title and ctime are shown, and fmid is passed to the detail page.
 */
package com.rennevan.visit.bean;

/**
 * 患者的一条随访
 */
public class PatientVisitListBean {
	public int fmid;
	public String title;
	public long ctime;
}
