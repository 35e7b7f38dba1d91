/*
 * Response bean whose data is one object with a code string, a name string and an int cread.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class GujiCodeDetailResponseBean extends NewBaseResponseBean {
    public GujiCodeDetailInternalResponseBean data;

    public class GujiCodeDetailInternalResponseBean {
        public String code;
        public int cread;
        public String name;
    }
}
