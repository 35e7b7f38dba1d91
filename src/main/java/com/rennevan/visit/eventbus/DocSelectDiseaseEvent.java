/*
 * Carries a list of DiseaseItemResponseBean entries, shared by reference with whoever built it.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.DiseaseListResponseBean;

import java.util.List;

public class DocSelectDiseaseEvent {
	public List<DiseaseListResponseBean.DiseaseItemResponseBean> data;
}
