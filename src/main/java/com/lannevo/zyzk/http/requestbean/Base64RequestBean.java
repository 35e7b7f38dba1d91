/*
 * Request object adding one public string field, detail, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class Base64RequestBean extends NewBaseRequestBean {

    public String detail;
}
