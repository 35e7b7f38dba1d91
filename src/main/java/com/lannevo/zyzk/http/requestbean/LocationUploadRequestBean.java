/*
 * Request object adding one string field, location, to NewBaseRequestBean.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class LocationUploadRequestBean extends NewBaseRequestBean {

    public String location;
}
