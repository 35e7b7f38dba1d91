/*
 * Response wrapper that nests a single descs String inside its data object.
 */
package com.rennevan.visit.http.responseBean;

public class DescResponseBean extends NewBaseResponseBean{
	public DescInternalResponseBean data;
	public class DescInternalResponseBean{
		public String descs;
	}
}
