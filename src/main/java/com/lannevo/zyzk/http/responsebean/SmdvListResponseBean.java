/*
 * Holds a response whose data is a list of titled entries, each carrying a realpath string and
 * three separate int color fields.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class SmdvListResponseBean extends NewBaseResponseBean {
    public List<SmdvListInternalResponseBean> data;

    public class SmdvListInternalResponseBean {
        public int bcolor;
        public int gcolor;
        public int rcolor;
        public String realpath;
        public String title;
    }
}
