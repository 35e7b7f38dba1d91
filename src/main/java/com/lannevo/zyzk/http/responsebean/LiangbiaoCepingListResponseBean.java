/*
 * Response bean whose data is a list of entries made mostly of int fields, such as fmid,
 * templateid, quscode and quscontid. Its only strings are quscont and dquscont.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class LiangbiaoCepingListResponseBean extends NewBaseResponseBean {
    public List<LiangbiaoCepingListInternalResponseBean> data;

    public class LiangbiaoCepingListInternalResponseBean {
        public String dquscont;
        public int fmid;
        public int id;
        public int quscode;
        public String quscont;
        public int quscontid;
        public int templateid;
        public int tmpcode;
    }
}
