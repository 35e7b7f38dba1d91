/*
 * Wraps a list of records in data, each a long time with two Strings, resultdesc and viewurl.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class XindiantuListResponseBean extends NewBaseResponseBean {
    public List<XindiantuListInternalResponseBean> data;

    public class XindiantuListInternalResponseBean {
        public long time;
        public String resultdesc;
        public String viewurl;

    }
}
