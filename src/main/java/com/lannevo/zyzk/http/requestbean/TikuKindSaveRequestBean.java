/*
 * Request object adding two string identifiers, fstuuid and kuuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TikuKindSaveRequestBean extends NewBaseRequestBean {

    public String fstuuid;
    public String kuuid;
}
