/*
 * Adds a single string field to whatever it inherits from NewBaseRequestBean.
 */
package com.rennevan.visit.bean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * 饮食、运动记录的请求:details为记录JSON的Base64
 */
public class YundongInfoSelectSubmitBean1 extends NewBaseRequestBean {
	public String details;
}
