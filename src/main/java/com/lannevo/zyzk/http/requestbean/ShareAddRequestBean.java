/*
 * Request object adding two string identifiers, ruuid and puuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ShareAddRequestBean extends NewBaseRequestBean {

    public String ruuid;
    public String puuid;
}
