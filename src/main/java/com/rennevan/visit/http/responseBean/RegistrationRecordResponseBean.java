/*
 * Models a response whose data lists registration records with hospital, department and doctor
 * fields, a descs text, int status flags, and start and end times in docdisstime and docdisetime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：RegistrationRecordResponseBean
 */

public class RegistrationRecordResponseBean extends NewBaseResponseBean {

    public List<RegistrationRecordInternResponseBean> data;

    public class RegistrationRecordInternResponseBean {

        public int id;
        public int docdisid;
        public String hoskey;
        public String hosname;
        public String depkey;
        public String depname;
        public String docdisuid;
        public String docdisuname;
        public String hoslocation;
        public int queueflag;
        /**
         * String-typed, unlike the int flags beside it, so compare it by text.
         */
        public String auditflag;
        public String descs;
        public int mauditid;
        public int cancleflag;
        public int successflag;
        public long docdisstime;
        public long docdisetime;
        public int breakflag;
        public int finishflag;
    }
}
