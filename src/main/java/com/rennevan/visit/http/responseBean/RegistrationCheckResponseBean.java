/*
 * Models a response whose data holds an int ghflag, a type string and a descs text.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：RegistrationCheckResponseBean
 */

public class RegistrationCheckResponseBean extends NewBaseResponseBean {

    public RegistrationCheckInternResponseBean data;

    public class RegistrationCheckInternResponseBean {

        public int ghflag;
        public String type;
        public String descs;
    }
}
