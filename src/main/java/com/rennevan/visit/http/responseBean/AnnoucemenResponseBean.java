/*
 * Response wrapper whose data is one Annoucement object with the ints aid and flag and the Strings
 * title and msg.
 */
package com.rennevan.visit.http.responseBean;

public class AnnoucemenResponseBean extends NewBaseResponseBean {

	public Annoucement data;

	public class Annoucement {
		public int aid;
		public String title;
		public String msg;
		public int flag;
	}
}
