/*
 * Plain holder pairing an erealpaths list of strings with one descs string.
 */
package com.rennevan.visit.http.requestBean;

import java.util.List;

public class SheSubmitBean {
	public List<String> erealpaths;
	public String descs;
}
