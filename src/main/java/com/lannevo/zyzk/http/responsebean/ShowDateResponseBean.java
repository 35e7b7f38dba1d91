/*
 * Wraps one object in data whose only field is the showdate String.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class ShowDateResponseBean extends NewBaseResponseBean {
    public ShowDateInternalResponseBean data;

    public class ShowDateInternalResponseBean {
        public String showdate;

    }
}
