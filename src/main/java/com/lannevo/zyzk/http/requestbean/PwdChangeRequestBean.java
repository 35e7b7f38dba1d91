/*
 * Request object adding one string field, pwds, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class PwdChangeRequestBean extends NewBaseRequestBean {

    public String pwds;
}
