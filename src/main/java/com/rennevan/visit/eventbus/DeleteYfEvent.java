/*
 * Carries a YfSubmitInternalBean by reference, so receivers see the sender's object itself.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;

/**
 * 删除处方Event
 */
public class DeleteYfEvent {
	public YfSubmitInternalBean data;
}
