/*
 * Request object adding one string field, qusuuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TikuShoucangRequestBean extends NewBaseRequestBean {

    public String qusuuid;
}
