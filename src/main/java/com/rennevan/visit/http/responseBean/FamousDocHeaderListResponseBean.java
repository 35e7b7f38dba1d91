/*
 * Holds a list of header entries, each made of diskey, disname and realpath strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class FamousDocHeaderListResponseBean extends NewBaseResponseBean{
	
	public List<FamousDocHeaderInternalListResponseBean> data;

	public class FamousDocHeaderInternalListResponseBean{
		public String diskey;
		public String realpath;
		public String disname;
	}
}
