/*
 * Request object pairing the string details with the paging ints start and size.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class ZhkfZhengzhuangResultListRequestBean extends NewBaseRequestBean {

    public String details;
    public int start;
    public int size;
}
