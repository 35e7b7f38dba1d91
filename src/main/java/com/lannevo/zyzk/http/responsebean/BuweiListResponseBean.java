/*
 * Response object holding a two-level list: each data entry has bwname and firstpy and its own
 * details list, whose items carry uuid, name and firstpy.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class BuweiListResponseBean extends NewBaseResponseBean {

    public List<BuweiListInternalResponseBean> data;

    /**
     * This nested Details is a different type from com.lannevo.zyzk.model.Details used in
     * CjbResponseBean, despite the same simple name.
     */
    public class Details {

        public String uuid;
        public String name;
        public String firstpy;
    }

    public class BuweiListInternalResponseBean {

        public String bwname;
        public String firstpy;

        public List<Details> details;
    }
}
