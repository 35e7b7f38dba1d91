/*
 * Holds a list whose elements reuse PlanResponseBean's nested PlanInternalResponseBean type.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class HistoryPlanResponseBean extends NewBaseResponseBean {

	public List<PlanResponseBean.PlanInternalResponseBean> data;

}
