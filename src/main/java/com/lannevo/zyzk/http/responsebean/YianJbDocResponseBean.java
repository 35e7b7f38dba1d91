/*
 * Holds a response whose data is a list of groups, each pairing a fistpy string with doctors, a
 * list of the model type YianJbCategoryInternalResponseBean.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.YianJbCategoryInternalResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class YianJbDocResponseBean extends NewBaseResponseBean {
    public List<YianJbDocInternalResponseBean> data;

    public class YianJbDocInternalResponseBean {
        public String fistpy;
        public List<YianJbCategoryInternalResponseBean> doctors;
    }
}
