/*
 * Pairs a disease string with a checked flag; it extends no response base.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：PatientSelectBean
 */

public class PatientSelectBean {

    public String disease;
    public boolean isChecked;

}
