package com.rennevan.visit.http.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response wrapper whose data payload is a list of kind, detail and kcdinfo groups.
 */
public class UserBaseInfoResponseBean extends NewBaseResponseBean {
    public List<UserBaseInfoInternalResponseBean> data;

    /**
     * Implements Serializable but is a non-static inner class, so serializing it also needs the
     * enclosing response and its field types to be serializable.
     */
    public class UserBaseInfoInternalResponseBean implements Serializable {

        /**
         * Fixed serial id; changing it breaks reading previously serialized instances.
         */
        private static final long serialVersionUID = -2857619279001496520L;
        public Kind kind;
        public List<Detail> details;
        public Kcdinfo kcdinfo;
    }

    /**
     * Kind, Detail and Kcdinfo are non-static inner classes, so each needs an enclosing response
     * instance.
     */
    public class Kind {
        public int id;
        public String kind;
        public String name;
        public int sflag;
        public String timeformat;
        public String dictkind;
    }

    public class Detail {
        public int id;
        public String kind;
        public String name;
        public String uid;
        public long ctime;
        public String type;
    }

    public class Kcdinfo {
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
