/*
 * Plain holder that groups a list of YfSubmitInternalBean entries with a list of erealpaths
 * Strings.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class YfSubmitBean {
	public List<YfSubmitInternalBean> yfs;
	public List<String> erealpaths;
}
