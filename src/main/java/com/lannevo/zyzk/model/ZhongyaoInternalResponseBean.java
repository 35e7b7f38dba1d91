/*
 * Holds three strings and an Alias list; Alias is a non-static inner class, so building one needs
 * an enclosing instance.
 */
package com.lannevo.zyzk.model;

import java.util.List;

public class ZhongyaoInternalResponseBean {
	public String muuid;
	public String mname;
	public String msdpy;
	public List<Alias> alias;

	public class Alias {
		public String uuid;
		public String aname;
		public int dflag;
		public long ctime;
	}
}
