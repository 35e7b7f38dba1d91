/*
 * Request object adding two string identifiers, buuid and catuuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class GujiContentRequestBean extends NewBaseRequestBean {

    public String buuid;
    public String catuuid;
}
