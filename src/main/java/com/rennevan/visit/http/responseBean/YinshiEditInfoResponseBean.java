/*
 * Wraps a list in data whose records each pair a Main with a Yys. All three nested classes are
 * static, so they can be built without an enclosing response.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class YinshiEditInfoResponseBean extends NewBaseResponseBean {
    public List<YinshiEditInfoInternalResponseBean> data;
    public static class YinshiEditInfoInternalResponseBean {

        public Main main;

        public Yys yys;
    }

    public static class Yys {
        public int id;
        public String uuid;
        public float hanliang;
        public String jsdw;
        public String selectSummary;

        public String danwei;

        /**
         * selectedValue and hanliang are primitive floats, so they hold 0.0 until assigned.
         */
        public float selectedValue;
    }

    public static class Main {
        public int id;
        public String name;
        public String alias;
        public String uuid;
        public int dflag;
    }


}
