/*
 * Models a response whose data is a single int-coded pulse record with id, mdetailid, delflag and
 * ctime.
 */
package com.rennevan.visit.http.responseBean;

/**
 * 类名：PulseGetResponseBean
 */

public class PulseGetResponseBean extends NewBaseResponseBean {

    public PulseGetInternalResponseBean data;

    public class PulseGetInternalResponseBean {

        public int pulse;//脉象类型
        public int id;
        public int mdetailid;//详情id
        public int delflag;//删除标识，是软删除，不是真正删除,1-删除,0-正常
        public long ctime;
    }

}
