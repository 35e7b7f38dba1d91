/*
 * Request object adding one string field, fzuuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ZhkfResultDetailRequestBean extends NewBaseRequestBean {

    public String fzuuid;
}
