/*
 * Plain holder with two string lists, xsresult and ycresult, both null initially.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class SortSubmitModel {
	public List<String> xsresult;
	public List<String> ycresult;
}
