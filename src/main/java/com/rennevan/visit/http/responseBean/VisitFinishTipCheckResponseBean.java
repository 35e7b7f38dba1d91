/*
 * Wraps one record in data that holds an int status and four String fields.
 */
package com.rennevan.visit.http.responseBean;

public class VisitFinishTipCheckResponseBean extends NewBaseResponseBean {
    public VisitFinishTipCheckInternalResponseBean data;

    public class VisitFinishTipCheckInternalResponseBean {
        //0=h5页面   1=提示文本
        public int status;
        public String cptitle;
        public String tstitle;
        public String jxtitle;
        public String tip;

    }
}
