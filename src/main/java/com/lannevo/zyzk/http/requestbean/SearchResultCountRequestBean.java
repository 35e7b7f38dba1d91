/*
 * Request object carrying only the search key skey, with no paging fields.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class SearchResultCountRequestBean extends NewBaseRequestBean {

    public String skey;
}
