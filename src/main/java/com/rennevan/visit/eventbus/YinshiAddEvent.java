/*
 * Carries one nested YinshiEditInfoInternalResponseBean by reference in a public field.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;

public class YinshiAddEvent {
	public YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean bean;
}
