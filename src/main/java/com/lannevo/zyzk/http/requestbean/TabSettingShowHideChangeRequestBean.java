/*
 * Request object identifying an item by tabkind and kuuid, with an int xsycflag that defaults to
 * 0.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TabSettingShowHideChangeRequestBean extends NewBaseRequestBean {

    public String tabkind;
    public String kuuid;
    public int xsycflag;
}
