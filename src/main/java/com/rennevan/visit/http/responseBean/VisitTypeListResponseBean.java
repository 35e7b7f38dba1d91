/*
 * Wraps a list of records in data, each with int id and type plus String title and typename;
 * records are non-static inner objects.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class VisitTypeListResponseBean extends NewBaseResponseBean {
    public List<VisitTypeListInternalResponseBean> data;

    public class VisitTypeListInternalResponseBean {
        public int id;
        public int type;
        public String title;
        public String typename;
    }

}
