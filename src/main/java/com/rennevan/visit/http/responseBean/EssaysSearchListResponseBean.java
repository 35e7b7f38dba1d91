/*
 * Holds search results as a flat list that reuses the item type of EssaysListResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class EssaysSearchListResponseBean extends NewBaseResponseBean {
	
	public List<EssaysListResponseBean.EssaysListInternalResponseBean1> data;

}
