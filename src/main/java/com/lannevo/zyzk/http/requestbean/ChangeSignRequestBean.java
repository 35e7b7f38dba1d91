/*
 * Request object adding one string field, sign, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ChangeSignRequestBean extends NewBaseRequestBean {

    public String sign;
}
