/*
 * Models a response whose data is a list of PatientListInternalResponseBean patient records.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：PatientListResponseBean
 */

public class PatientListResponseBean extends NewBaseResponseBean {

    public List<PatientListInternalResponseBean> data;
}
