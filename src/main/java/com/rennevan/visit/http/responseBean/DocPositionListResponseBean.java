/*
 * Response wrapper whose data is an ArrayList of entries, each holding a positionkey and a
 * positionname.
 */
package com.rennevan.visit.http.responseBean;

import java.util.ArrayList;

public class DocPositionListResponseBean extends NewBaseResponseBean {

	public ArrayList<DocPositionListInternResponseBean> data;

	public class DocPositionListInternResponseBean {
		public String positionkey;
		public String positionname;
	}
}
