/*
 * Request object identifying an item by tabkind and kuuid, with an int mrselected that defaults to
 * 0.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class TabSettingSelectChangeRequestBean extends NewBaseRequestBean {

    public String tabkind;
    public String kuuid;
    public int mrselected;
}
