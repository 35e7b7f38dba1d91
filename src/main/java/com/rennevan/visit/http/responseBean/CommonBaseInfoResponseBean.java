/*
 * Response wrapper whose data is a list of Kind entries, each an int id and sflag with the Strings
 * name, kind, value, dictkind, kckind and timeformat.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class CommonBaseInfoResponseBean extends NewBaseResponseBean {
	public List<Kind> data;

	public class Kind {
		public int id;
		public String name;
		public String kind;
		public String value;
		public String dictkind;
		public String kckind;
		public String timeformat;
		public int sflag;
	}
}
