/*
 * Request object adding one string field, name, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ChangeUsernameRequestBean extends NewBaseRequestBean {

    public String name;
}
