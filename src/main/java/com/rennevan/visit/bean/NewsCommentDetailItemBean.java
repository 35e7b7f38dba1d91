/*
 * Same shape as the topic comment bean: author, text and a long ctime.
 */
package com.rennevan.visit.bean;

/**
 * 资讯的一条评论
 */
public class NewsCommentDetailItemBean {
	public String uname;
	public String content;
	public long ctime;
}
