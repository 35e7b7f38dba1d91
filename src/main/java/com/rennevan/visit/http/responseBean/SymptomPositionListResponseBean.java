/*
 * Models the third-level symptom position response: data lists entries with kname, ktype, two
 * image paths in srealpath and nrealpath, an isChecked flag and a ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SymptomPositionListResponseBean
 * 功能：症状获取详情病症位置选择图片（第三级）
 */

public class SymptomPositionListResponseBean extends NewBaseResponseBean {

    public List<SymptomPositionListInternResponseBean> data;

    public class SymptomPositionListInternResponseBean {

        public int id;
        public String kname;
        public String ktype;
        public String srealpath;
        public String nrealpath;
        public boolean isChecked = false;

        public long ctime;
    }
}
