/*
 * Request object adding one string field, details, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ZhkfZhengzhuangAdviseRequestBean extends NewBaseRequestBean {

    public String details;
}
