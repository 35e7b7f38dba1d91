package com.rennevan.visit.http.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose data payload is a list of kind, detail and kcdinfo groups.
 */
public class UserBaseInfoResponseBean extends NewBaseResponseBean {
    public List<UserBaseInfoInternalResponseBean> data;

    /**
     * Implements Serializable and is a static nested class, so serializing it needs only its
     * field types to be serializable.
     */
    public static class UserBaseInfoInternalResponseBean implements Serializable {

        /**
         * Fixed serial id; changing it breaks reading previously serialized instances.
         */
        private static final long serialVersionUID = -2857619279001496520L;
        public Kind kind;
        public List<Detail> details;
        public Kcdinfo kcdinfo;
    }

    /**
     * Kind, Detail and Kcdinfo are static nested classes, so none needs an enclosing response
     * instance.
     */
    public static class Kind implements Serializable {
        public int id;
        public String kind;
        public String name;
        public int sflag;
        public String timeformat;
        public String dictkind;
    }

    public static class Detail implements Serializable {
        public int id;
        public String kind;
        public String name;
        public String uid;
        public long ctime;
        public String type;
    }

    public static class Kcdinfo implements Serializable {
        public int id;
        public String kckind;
        public String kcname;
        public String tunit;
        public int gap;
        public int num;
        /**
         * step, maxvalue and defaultvalue are floats, so values such as 0.1 are not exact.
         */
        public float step;
        public float maxvalue;
        public float defaultvalue;
    }
}
