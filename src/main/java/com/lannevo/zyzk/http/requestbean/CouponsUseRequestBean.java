/*
 * Request object adding one string field, cuuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class CouponsUseRequestBean extends NewBaseRequestBean {

    public String cuuid;
}
