/*
 * Plain holder with one string list, erealpaths, null until assigned.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class SsImageSubmitBean {
	public List<String> erealpaths;
}
