/*
 * Response bean whose data is a bare int rather than a nested object.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class LiangbiaoCreateResponseBean extends NewBaseResponseBean {
    public int data;
}
