/*
 * Response object whose data is a list of entries, each a title and summary string pair.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class BillListResponseBean extends NewBaseResponseBean {


    public List<BillListInternalResponseBean> data;

    public class BillListInternalResponseBean {

        public String title;
        public String summary;
    }
}
