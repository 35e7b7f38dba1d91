/*
 * Request object adding one string field, buuid, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ShelfAddOrRemoveRequestBean extends NewBaseRequestBean {

    public String buuid;
}
