/*
 * Groups a kind string with a list of TizhiSubmitBean answers; detail starts null.
 */
package com.rennevan.visit.bean;

import java.util.List;

/**
 * 体质辨识提交:转成JSON后Base64提交
 */
public class TizhiSubmitBean1 {
	public String kind;
	public List<TizhiSubmitBean> detail;
}
