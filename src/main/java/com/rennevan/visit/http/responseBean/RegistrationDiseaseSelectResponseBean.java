/*
 * Models a response whose data lists disease entries by diskey and disname.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：RegistrationDiseaseSelectResponseBean
 */

public class RegistrationDiseaseSelectResponseBean extends NewBaseResponseBean {

    public List<RegistrationDiseaseSelectInternResponseBean> data;

    public class RegistrationDiseaseSelectInternResponseBean {

        public int id;
        public String uid;
        public String diskey;
        public String disname;
        public long ctime;
        /**
         * A plain boolean, so it is false until something sets it.
         */
        public boolean isChecked;
    }
}
