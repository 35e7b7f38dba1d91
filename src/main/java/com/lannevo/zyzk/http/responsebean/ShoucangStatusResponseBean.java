/*
 * Here data is a primitive int, so it reads 0 when never set.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class ShoucangStatusResponseBean extends NewBaseResponseBean{
	public int data;
}
