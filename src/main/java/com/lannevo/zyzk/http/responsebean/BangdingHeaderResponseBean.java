/*
 * Response object whose data is one nested object, not a list, holding the sysurl and jsurl
 * strings with their realpath counterparts plus systitle and syssummary.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class BangdingHeaderResponseBean extends NewBaseResponseBean {

    public BangdingHeaderInternalResponseBean data;

    public class BangdingHeaderInternalResponseBean {

        public String sysurl;
        public String systitle;
        public String syssummary;
        public String sysrealpath;
        public String jsurl;
        public String jsrealpath;
    }
}
