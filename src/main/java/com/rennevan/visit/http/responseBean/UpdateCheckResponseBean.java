/*
 * Wraps one record in data with four String fields and two int fields.
 */
package com.rennevan.visit.http.responseBean;

public class UpdateCheckResponseBean extends NewBaseResponseBean {
    public UpdateCheckInternResponseBean data;

    public class UpdateCheckInternResponseBean {
        public String name;
        /**
         * version is a String, so ordering versions needs parsing; plain string order puts "10"
         * before "9".
         */
        public String version;
        public String url;
        public String descs;
        public int id;
        public int utype;
    }

}
