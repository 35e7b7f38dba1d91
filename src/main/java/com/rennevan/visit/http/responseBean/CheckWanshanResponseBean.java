/*
 * Response wrapper whose data is a bare int, which is 0 when not filled.
 */
package com.rennevan.visit.http.responseBean;

public class CheckWanshanResponseBean extends NewBaseResponseBean {
	public int data;
}
