/*
 * Request object adding one string field, qzmkuuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class QzmkQingkongRequestBean extends NewBaseRequestBean {

    public String qzmkuuid;
}
