/*
 * Models a response whose data is a single object with float maxvalue, defaultvalue and step, int
 * gap and num, and tunit, kckind and kcname strings.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：NumberSelectResponseBean
 */

public class NumberSelectResponseBean extends NewBaseResponseBean {

    public NumberSelectInternalResponseBean data;

    public class NumberSelectInternalResponseBean {

        public int id;
        public float maxvalue;
        public float defaultvalue;
        public float step;
        public int gap;
        public String tunit;
        public int num;
        public String kckind;
        public String kcname;
    }

}
