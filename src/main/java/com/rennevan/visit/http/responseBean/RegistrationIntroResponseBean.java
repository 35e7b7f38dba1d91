/*
 * Models a response whose data wraps a single descs text.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：RegistrationIntroResponseBean
 */

public class RegistrationIntroResponseBean extends NewBaseResponseBean {

    public RegistrationIntroInternResponseBean data;

    public class RegistrationIntroInternResponseBean {

        public String descs;
    }

}
