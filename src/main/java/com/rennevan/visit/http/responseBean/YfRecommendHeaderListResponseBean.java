/*
 * Wraps a concrete ArrayList of Serializable records in data, each with an int id and three
 * Strings.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class YfRecommendHeaderListResponseBean extends NewBaseResponseBean {
    public ArrayList<YfRecommendHeaderListInternalResponseBean> data;

    /**
     * Non-static, so serializing a record also writes the enclosing
     * YfRecommendHeaderListResponseBean, which must then be serializable as well.
     */
    public class YfRecommendHeaderListInternalResponseBean
            implements Serializable {
        private static final long serialVersionUID = 8256762311630490320L;
        public int id;
        public String descs;
        public String gxkey;
        public String gxname;

    }
}
