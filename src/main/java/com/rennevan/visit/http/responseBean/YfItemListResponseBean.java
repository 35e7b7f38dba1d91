/*
 * Wraps a concrete ArrayList of Serializable records in data.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class YfItemListResponseBean extends NewBaseResponseBean {
    public ArrayList<YfItemListInternalResponseBean> data;

    /**
     * Non-static and Serializable, so serializing a record also writes its hidden reference to the
     * enclosing YfItemListResponseBean; that object must be serializable too, or writing throws
     * NotSerializableException.
     */
    public class YfItemListInternalResponseBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps older streams readable after compatible changes such as
         * adding a field; changing the number makes them fail with InvalidClassException.
         */
        private static final long serialVersionUID = 7428861594658478848L;
        public String chffjzc;
        public String chffm;
        public String chfxyzd;
        public String chfzyzd;
        public int chid;
        public String chpkexia;
        public String chpzhusu;
        public String chtitle;
        public String finame;
    }
}
