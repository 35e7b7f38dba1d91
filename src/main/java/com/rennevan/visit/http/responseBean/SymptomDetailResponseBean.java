/*
 * Models the second-level symptom response: data lists symptoms by sname, each with kname, kindid,
 * detailid and an isChecked flag that starts false.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SymptomDetailResponseBean
 * 功能：症状获取详情病症症状（第二级）
 */

public class SymptomDetailResponseBean extends NewBaseResponseBean {

    public List<SymptomDetailInternResponseBean> data;

    public class SymptomDetailInternResponseBean {

        public int id;
        public String sname;
        public String kname;
        public int kindid;
        public int detailid;
        public boolean isChecked = false;

    }
}
