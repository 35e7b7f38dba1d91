/*
 * Holds a response whose data is a list of entries shaped like the Yiji entries, but with a
 * realpath string where those carry hexcolor.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TaishiZuiqiangListResponseBean extends NewBaseResponseBean {
    public List<TaishiZuiqiangListInternalResponseBean> data;

    public class TaishiZuiqiangListInternalResponseBean {

        public String good;

        public String kind;

        public String week;

        public String realpath;
    }
}
