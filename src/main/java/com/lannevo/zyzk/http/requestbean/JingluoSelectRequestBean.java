/*
 * Request object adding one string field, detail, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class JingluoSelectRequestBean extends NewBaseRequestBean {

    public String detail;
}
