/*
 * Wraps a list of records in data, each just two Strings, sname and stype.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class YfSearchSuggestListResponseBean extends NewBaseResponseBean {
    public List<YfSearchSuggestListInternalResponseBean> data;

    public class YfSearchSuggestListInternalResponseBean {
        public String sname;
        public String stype;
    }
}
