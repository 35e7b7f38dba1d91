/*
 * Response bean whose data is one nested object carrying a single resulturl string.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class HealthReportResultResponseBean extends NewBaseResponseBean {
    public HealthReportResultInternalResponseBean data;

    public class HealthReportResultInternalResponseBean {
        public String resulturl;
    }
}
