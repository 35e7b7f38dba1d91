/*
 * Holds a list of VisitTitleItemBean records in data and adds nothing else.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.VisitTitleItemBean;

import java.util.List;

public class TypeVisitListResponseBean extends NewBaseResponseBean {
    public List<VisitTitleItemBean> data;
}
