/*
 * Wraps one object in data that holds a single boolean, cflag, which starts as false.
 */
package com.rennevan.visit.http.responseBean;

public class VisitTipsCheckResponseBean extends NewBaseResponseBean {
    public VisitTipsCheckInternalResponseBean data;

    public class VisitTipsCheckInternalResponseBean {
        public boolean cflag;
    }


}
