/*
 * Reuses ZongheRecordResponseBean's nested record type as its single data object.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 最近单个体征数据查询
 *
 */
public class LatestSingleRecordResponseBean extends NewBaseResponseBean {

    public ZongheRecordResponseBean.ZongheRecordInternalResponseBean data;

}
