/*
 * Models a response whose data lists time slots, each an id with long stime and etime bounds.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：RegistrationTimeSelectResponseBean
 */

public class RegistrationTimeSelectResponseBean extends NewBaseResponseBean {

    public List<RegistrationTimeSelectInternResponseBean> data;

    public class RegistrationTimeSelectInternResponseBean {

        public int id;
        public long stime;
        public long etime;
    }
}
