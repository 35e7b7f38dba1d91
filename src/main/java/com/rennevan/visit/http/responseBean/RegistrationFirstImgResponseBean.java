/*
 * Models a response whose data lists images by realpath, each with a uid, an int auditflag and a
 * long ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：RegistrationFirstImgResponseBean
 */

public class RegistrationFirstImgResponseBean extends NewBaseResponseBean {

    public List<RegistrationFirstImgInternResponseBean> data;

    public class RegistrationFirstImgInternResponseBean {

        public int id;
        public String uid;
        public String realpath;
        public int auditflag;
        public long ctime;
    }

}
