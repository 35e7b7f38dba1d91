/*
 * Wraps a single object in data whose only field is an int scount, which reads 0 if never set.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class SearchResultCountResponseBean extends NewBaseResponseBean {
    public SearchResultCountInternalResponseBean data;

    public class SearchResultCountInternalResponseBean {
        public int scount;
    }
}
