/*
 * Holds a list in data of flat entries, each with an int id and two Strings, stname and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ShitangListResponseBean extends NewBaseResponseBean{
    public List<ShitangListInternalResponseBean> data;

    public class ShitangListInternalResponseBean {
        public int id;
        public String stname;
        public String uuid;
    }
}
