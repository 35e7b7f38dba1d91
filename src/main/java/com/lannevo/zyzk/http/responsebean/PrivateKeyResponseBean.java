/*
 * Here data is a plain String rather than a nested object.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class PrivateKeyResponseBean extends NewBaseResponseBean {
	public String data;
}
