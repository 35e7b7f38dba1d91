/*
 * Carries one nested ZhkfZhengzhuangDetailInternalResponseBean by reference, so receiver and
 * sender share that object.
 */
package com.rennevan.visit.eventbus;

import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangDetailResponseBean;

/**
 * 删除症状的Event
 */
public class DeleteZhengzhuangEvent {
	public ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean data;
}
