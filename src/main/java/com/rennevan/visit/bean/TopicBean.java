/*
 * Holds one circle topic: author fields, creation time as a long, text, image list, praise and
 * comment counts, and four share strings; imgs starts null.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 圈子中的一条话题
 */
public class TopicBean {
	public int id;
	public String uuid;
	public String uname;
	/** 发布者头像 */
	public String realpath;
	public long ctime;
	public String tdescs;
	public List<String> imgs;
	/** 1 已点赞 */
	public int praised;
	public int praisenumber;
	public int commentnumber;
	public String sharetype;
	public String sharedtitle;
	public String sharedrealpath;
	public String shareurl;
}
