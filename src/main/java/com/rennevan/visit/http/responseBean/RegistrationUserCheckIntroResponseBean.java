/*
 * Models a response with the same data shape as RegistrationSubmitIntroResponseBean (descs,
 * showflag, title and ctime), declared in its own inner class.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：RegistrationUserCheckIntroResponseBean
 */

public class RegistrationUserCheckIntroResponseBean extends NewBaseResponseBean {

    public RegistrationUserCheckIntroInternResponseBean data;

    public class RegistrationUserCheckIntroInternResponseBean {

        public String descs;
        public int showflag;
        public String title;
        public long ctime;
    }
}
