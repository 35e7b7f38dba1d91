/*
 * Plain holder for a list of realpath Strings; unlike most of its neighbours, it does not extend
 * NewBaseRequestBean.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class VisitDetailUploadJson {
	public List<String> realpath;
}
