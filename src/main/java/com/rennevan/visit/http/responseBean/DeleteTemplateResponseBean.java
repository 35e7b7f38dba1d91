/*
 * Response wrapper whose data is a bare int.
 */
package com.rennevan.visit.http.responseBean;

public class DeleteTemplateResponseBean extends NewBaseResponseBean {
	public int data;
}
