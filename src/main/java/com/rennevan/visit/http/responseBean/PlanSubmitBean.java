/*
 * Collects a plan for submission: sj and sm key/name string pairs, jydes and bcsm strings, an int
 * jsnumber, and lists of JkSubmitBean and YfSubmitInternalBean entries.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;

import java.util.List;

/**
 * 类名：PlanSubmitBean
 */

public class PlanSubmitBean {

    public String
            sjkey,
            sjname,
            smkey,
            smname,
            jydes,
            bcsm;

    public int jsnumber;

    public List<JkSubmitBean> jks;
    public List<YfSubmitInternalBean> yfs;

}
