/*
 * Wraps a list of records in data, each with int id and dflag, four Strings and a long ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class WeatherListResponseBean extends NewBaseResponseBean {
    public List<WeatherListInternalResponseBean> data;

    public class WeatherListInternalResponseBean {
        public int id;
        public String wkey;
        public String wname;
        /**
         * dflag is an int, so it can take more than two values.
         */
        public int dflag;
        public String uurealpath;
        public String iurealpath;
        public long ctime;
    }
}
