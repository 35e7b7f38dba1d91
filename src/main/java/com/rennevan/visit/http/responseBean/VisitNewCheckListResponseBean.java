/*
 * Wraps a list in data whose records carry only an int id.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class VisitNewCheckListResponseBean extends NewBaseResponseBean {
    public List<VisitNewCheckListInternalResponseBean> data;

    public class VisitNewCheckListInternalResponseBean {
        public int id;
    }
}
