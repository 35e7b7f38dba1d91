/*
 * Models a response whose data is one registration record with audit, queue, cancel, success and
 * finish flags, doctor and patient uids and an audittime.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

/**
 * 类名：RegistrationGetResponseBean
 */

public class RegistrationGetResponseBean extends NewBaseResponseBean implements Serializable {

    /**
     * Compared on deserialization; changing it makes earlier serialized instances unreadable.
     */
    private static final long serialVersionUID = 5222200011694941700L;

    public RegistrationGetInternalResponseBean data;

    public class RegistrationGetInternalResponseBean {

        public int cancleShowFlag;// 0-可以点击，1-不可以点击
        public int id;
        public String diskey;
        public String stype;
        public String oid;
        /**
         * A String here while the other flags are ints, so compare it as text.
         */
        public String auditflag;
        public int mauditid;
        public String docuid;
        public int templateid;
        public String patuid;
        public int breakflag;
        public int finishflag;
        public int successflag;
        public int queueflag;
        public int cancleflag;
        public long ctime;
        public int docdisid;

        public long audittime;

    }


}
