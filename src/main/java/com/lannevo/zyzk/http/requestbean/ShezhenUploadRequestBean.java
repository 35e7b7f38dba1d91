/*
 * Request object adding two strings, mduuid and erealpaths, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ShezhenUploadRequestBean extends NewBaseRequestBean {

    public String mduuid;
    public String erealpaths;
}
