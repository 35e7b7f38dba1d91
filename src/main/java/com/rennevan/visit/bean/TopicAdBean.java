/*
 * Plain holder for one carousel ad: image path, action type and action detail.
 */
package com.rennevan.visit.bean;

/**
 * 轮播广告
 */
public class TopicAdBean {
	public String realpath;
	/** G_WEB 时点击打开opdetail网页 */
	public String optype;
	public String opdetail;
}
