/*
 * Carries a list of ChangchiCategoryInternalResponseBean1 items in one public field, with no
 * methods.
 */
package com.rennevan.visit.eventbus;

import com.lannevo.zyzk.http.responsebean.ChangchiCategoryInternalResponseBean1;

import java.util.List;

public class ChangchiFilterSelectEvent {
	public List<ChangchiCategoryInternalResponseBean1> list;
}
