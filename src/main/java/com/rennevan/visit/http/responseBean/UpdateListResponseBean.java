/*
 * Holds a list of UpdateListInternalResponseBean, the same element type that
 * UpdateRecordListResponseBean nests in each group.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.UpdateListInternalResponseBean;

import java.util.List;

public class UpdateListResponseBean extends NewBaseResponseBean {
    public List<UpdateListInternalResponseBean> data;
}
