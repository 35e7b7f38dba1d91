/*
 * Holds a response whose data is one object with three lists, book, fangji and yian, which all
 * share the single item type declared below.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TopMainResponseBean extends NewBaseResponseBean {
    public TopMainInternalResponseBean data;

    public class TopMainInternalResponseBean {
        public List<TopMainItemInternalResponseBean> book;
        public List<TopMainItemInternalResponseBean> fangji;
        public List<TopMainItemInternalResponseBean> yian;
    }

    public class TopMainItemInternalResponseBean {
        /**
         * bcolor is a String here, unlike the int color fields in SmdvListResponseBean.
         */
        public String bcolor;
        public String name;
        public int onumber;
        public int rnumber;
        public String tuuid;
        public boolean udflag;
    }
}
