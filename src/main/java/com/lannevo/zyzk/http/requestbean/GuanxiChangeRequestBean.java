/*
 * Request object adding three string fields, muuid, gxcode and gxname, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class GuanxiChangeRequestBean extends NewBaseRequestBean {

    public String muuid;
    public String gxcode;
    public String gxname;
}
