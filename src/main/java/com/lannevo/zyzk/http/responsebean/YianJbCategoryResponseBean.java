/*
 * Holds a response whose data is a list of YianJbCategoryInternalResponseBean records, a type from
 * the model package rather than a nested class.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.YianJbCategoryInternalResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YianJbCategoryResponseBean extends NewBaseResponseBean {
    public List<YianJbCategoryInternalResponseBean> data;
}
