/*
 * Holds a list of PatientVisitListBean records in data and adds nothing else.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.PatientVisitListBean;

import java.util.List;

public class VisitListResponseBean extends NewBaseResponseBean {
    public List<PatientVisitListBean> data;
}
