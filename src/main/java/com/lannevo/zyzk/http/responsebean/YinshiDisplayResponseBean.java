/*
 * Holds a response whose data is one YinshiDisplayListInternalResponseBean record, not a list.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class YinshiDisplayResponseBean extends NewBaseResponseBean {
    public YinshiDisplayListInternalResponseBean data;
}
