/*
 * Pairs a list of selected PatientListInternalResponseBean entries with a from string; both stay
 * null until assigned.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;

import java.util.List;

/**
 * 发起随访-添加新的就诊人-选择病例 来自的就诊人选择页的event(选好后再返回)
 */
public class PatientVisittSelectEvent {
	public List<PatientListInternalResponseBean> selectList;//选中后填充的就诊人
	public String from;//从哪里来
}
