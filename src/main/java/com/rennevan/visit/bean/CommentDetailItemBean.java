/*
 * One comment: author name, text, and creation time as a long.
 */
package com.rennevan.visit.bean;

/**
 * 话题的一条评论
 */
public class CommentDetailItemBean {
	public String uname;
	public String content;
	public long ctime;
}
