/*
 * Wraps one object in data with four String fields and two ints, onumber and shuliang.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class SjztCreateResponseBean extends NewBaseResponseBean {
	public SjztCreateInternalResponseBean data;

	public class SjztCreateInternalResponseBean {
		public String uuid;
		public String uuuid;
		public String kuuid;
		public int onumber;
		public String moshi;
		public int shuliang;
	}
}
