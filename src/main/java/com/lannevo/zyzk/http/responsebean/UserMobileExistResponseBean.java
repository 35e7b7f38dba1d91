package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

/**
 * data holds only a uuid; a null data or uuid means nothing was returned.
 */
public class UserMobileExistResponseBean extends NewBaseResponseBean {
    public UserMobileExistInternalResponseBean data;

    public class UserMobileExistInternalResponseBean {
        public String uuid;
    }
}
