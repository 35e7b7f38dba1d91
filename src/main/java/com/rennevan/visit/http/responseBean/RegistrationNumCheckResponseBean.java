/*
 * Models a response whose data holds a descs text and three int counts, anumber, snumber and
 * dnumber, one for each threshold case noted on the fields.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：RegistrationNumCheckResponseBean
 */

public class RegistrationNumCheckResponseBean extends NewBaseResponseBean {

    public RegistrationNumCheckInternResponseBean data;

    public class RegistrationNumCheckInternResponseBean {

        public String descs;
        public int anumber;// 超出阈值
        public int snumber;// 提醒，不如阈值的一半
        public int dnumber;// 在达到阈值
    }

}
