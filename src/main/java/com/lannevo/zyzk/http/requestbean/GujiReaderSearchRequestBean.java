/*
 * Request object pairing buuid and the search key skey with the ints start and size, both 0 unless
 * set.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class GujiReaderSearchRequestBean extends NewBaseRequestBean {

    public String buuid;
    public String skey;
    public int start;
    public int size;
}
