package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * Submission payload travels in the single string field detail.
 */
public class CashOutSubmitRequestBean extends NewBaseRequestBean {

    public String detail;
}
