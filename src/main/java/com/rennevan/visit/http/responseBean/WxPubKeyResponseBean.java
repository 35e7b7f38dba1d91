/*
 * Carries its whole payload as one String in data, with no nested type.
 */
package com.rennevan.visit.http.responseBean;

public class WxPubKeyResponseBean extends NewBaseResponseBean{
	public String data;
}
