/*
 * Response wrapper whose data is a plain String rather than a nested object.
 */
package com.rennevan.visit.http.responseBean;

public class AlipaySignResponseBean extends NewBaseResponseBean {
	public String data;
}
