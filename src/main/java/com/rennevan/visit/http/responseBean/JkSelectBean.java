/*
 * Standalone pairing of a jkName string with an isChecked flag; it does not extend
 * NewBaseResponseBean.
 */
package com.rennevan.visit.http.responseBean;

public class JkSelectBean{
	
	public String jkName;
	//屏幕点击监听  用于前后点击不同背景表识
	public boolean isChecked;
	
}
