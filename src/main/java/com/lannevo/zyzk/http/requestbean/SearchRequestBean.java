/*
 * Request object with the search key skey and the paging ints start and size.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SearchRequestBean extends NewBaseRequestBean {

    public String skey;
    public int start;
    public int size;
}
