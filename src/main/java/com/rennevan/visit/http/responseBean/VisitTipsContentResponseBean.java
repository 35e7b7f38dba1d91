/*
 * Wraps one object in data with a String summary and an int id.
 */
package com.rennevan.visit.http.responseBean;

public class VisitTipsContentResponseBean extends NewBaseResponseBean {
    public VisitTipsContentInternalResponseBean data;

    public class VisitTipsContentInternalResponseBean {
        public String summary;
        public int id;
    }
}
