/*
 * Serializable record of one service entry. Both CurrentServiceListResponseBean and
 * DocChatListResponseBean use it as their list element, so a field change affects both. It holds
 * seller and buyer details side by side, along with status, statusdescs, ctime and delflag.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

public class CurrentServiceListInternalResponseBean implements Serializable {
	/**
	 * Changing this value makes Java serialization reject instances written before the change.
	 */
	private static final long serialVersionUID = 667429284437830459L;
	public int id;
	public int sid;
	public String oid;
	public String stype;

	public String stypename;
	public String sellername;
	public String sellerrealpath; // 医生头像realpath
	public String sellerhos;
	public String sellerdep;
	public long sellerstime;
	public String buyername;
	public String buyer;
	public String buyerrealpath;
	public String buyerhos;
	public String buyerdep;
	public long buyerwtime;
	public String buyerdis;
	public int status;

	public String statusdescs;

	public long ctime;
	public String seller;
	public int delflag;
	// 診前、診後患者
	public String suseruuid;
	// 診前、診後帖子醫生
	public String buseruuid;
	public String content;
	public boolean docsflag;

}
