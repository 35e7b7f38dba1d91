/*
 * Response envelope whose data is a list of records, each pairing a chart dataset with display
 * settings. A CsData gives category names plus either one value per category in series or value
 * lists in multiseries. An Sdetail carries the labels, tips and flags for showing it.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class ZongheRecordResponseBean extends NewBaseResponseBean {

    public static class ZongheRecordInternalResponseBean {



        public CsData csdata;
        public String recordname;//舌脉象(人体所有的征象)
        public int recordtype;// 记录类型
        public Sdetail sdetail;
    }

    public static class CsData {

        public List<String> categories;//指标名称
        public int id;
        public List<List<Float>> multiseries;//动态指标值（血糖等）
        public String recordname;//舌象
        public int recordtype;//记录类型
        public List<Float> series;//静态指标值（体重等）

    }

    public static class Sdetail {

        public String allstip;//收起csItem指标项中的stip
        public int mbbushu;
        public int showallflag;//显示所有
        public int showdataflag;//显示指标项数据
        public String snumber;
        public String stime;//指标项自动计算时间间隔
        public String stip;//指标项提示语
        public String sunit;//指标项
        public int sybushu;
        public String title;

        public int yzbushu;

    }

    /**
     * Gson leaves this null, not empty, when the JSON has no data field.
     */
    public List<ZongheRecordInternalResponseBean> data;

}
