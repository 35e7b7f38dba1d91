/*
 * Models a response whose data is a descs text with a title, an int showflag and a long ctime.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：RegistrationSubmitIntroResponseBean
 */

public class RegistrationSubmitIntroResponseBean extends NewBaseResponseBean {

    public RegistrationSubmitIntroInternResponseBean data;

    public class RegistrationSubmitIntroInternResponseBean {

        public String descs;
        public int showflag;
        public String title;
        public long ctime;
    }

}
