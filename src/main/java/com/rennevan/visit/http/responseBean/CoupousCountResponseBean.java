/*
 * Response wrapper that nests a single int coupouscount inside its data object.
 */
package com.rennevan.visit.http.responseBean;

public class CoupousCountResponseBean extends NewBaseResponseBean {
	public CoupousCountInternalResponseBean data;

	public class CoupousCountInternalResponseBean {
		public int coupouscount;
	}
}
