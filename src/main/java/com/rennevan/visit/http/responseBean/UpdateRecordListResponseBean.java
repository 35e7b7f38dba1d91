/*
 * Groups UpdateListInternalResponseBean items: data is a list of groups, and each group pairs the
 * String dptime with its own dailyups list.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.UpdateListInternalResponseBean;

import java.util.List;

public class UpdateRecordListResponseBean extends NewBaseResponseBean {
    public List<UpdateRecordListInternalResponseBean> data;

    public class UpdateRecordListInternalResponseBean {
        public String dptime;
        public List<UpdateListInternalResponseBean> dailyups;
    }
}
