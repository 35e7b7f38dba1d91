/*
 * Holds a response whose data is a list of YinshiDisplayListInternalResponseBean records.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YinshiDisplayListResponseBean extends NewBaseResponseBean {
    public List<YinshiDisplayListInternalResponseBean> data;
}
