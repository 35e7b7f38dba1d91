/*
 * Holds a response whose data is a list of entries of four strings; the color arrives as a string
 * in hexcolor rather than as ints.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TaishiYijiListResponseBean extends NewBaseResponseBean {
    public List<TaishiYijiListInternalResponseBean> data;

    public class TaishiYijiListInternalResponseBean {

        public String good;

        public String kind;

        public String week;

        public String hexcolor;
    }
}
