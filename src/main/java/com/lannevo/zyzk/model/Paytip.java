/*
 * Serializable holder of six string fields.
 */
package com.lannevo.zyzk.model;

import java.io.Serializable;

public class Paytip implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized forms readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -7906059874212533138L;

	public String puuid;
	public String title;
	public String summary;
	public String bname;
	public String tip;
	public String zztip;
}
