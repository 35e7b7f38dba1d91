/*
 * Holds a list of QusBean records in data and adds nothing else.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.QusBean;

import java.util.List;

public class VisitDetailResponseBean extends NewBaseResponseBean {
    public List<QusBean> data;
}
