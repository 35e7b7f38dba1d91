/*
 * Models a response whose data field holds a list of records, each with a numeric id, a uid,
 * several cer-prefixed text fields, a realpath string and a long ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：NotificationRegistrationResponseBean
 */

public class NotificationRegistrationResponseBean extends NewBaseResponseBean {

    public List<NotificationRegistrationInternResponseBean> data;

    /**
     * Non-static inner class, so each record is tied to an enclosing
     * NotificationRegistrationResponseBean.
     */
    public class NotificationRegistrationInternResponseBean {

        public int id;
        public String uid;
        public String cernumber;
        public String cername;
        public String certype;
        public String certypename;
        public String realpath;
        public String checknumber;
        public long ctime;
        public String infoflag;
        public String unaudescs;
        public String realname;
    }
}
