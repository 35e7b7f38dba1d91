/*
 * Carries a list of GujiItem model objects in data, with no nested classes of its own.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.GujiItem;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShelfListResponseBean extends NewBaseResponseBean {
	public List<GujiItem> data;
}
