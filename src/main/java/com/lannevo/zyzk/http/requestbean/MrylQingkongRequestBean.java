/*
 * Request object adding one string field, mryluuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class MrylQingkongRequestBean extends NewBaseRequestBean {

    public String mryluuid;
}
