/*
 * Serializable holder for group chat details read from a scan, so the whole object can travel as
 * an Intent extra.
 */
package com.rennevan.visit.bean;

import java.io.Serializable;

/**
 * 扫码得到的群聊信息,经Intent传给加入群聊页面
 */
public class ScanResultGroupchatDetail implements Serializable {
	/**
	 * Fixed rather than computed from the class shape, so adding fields keeps the same stream id.
	 */
	private static final long serialVersionUID = 1L;

	public String sid;
	public String name;
	public String mname;
	public int lcount;
	/** 0 可以加入 */
	public int inviteflag;
}
