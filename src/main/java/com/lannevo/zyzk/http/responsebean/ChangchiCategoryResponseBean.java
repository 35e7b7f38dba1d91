/*
 * Response object whose data is a list of groups with ktype and kname, each holding a kdetail list
 * of the top-level ChangchiCategoryInternalResponseBean1, the same type ChangchiFilterSelectBean
 * keeps in params.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ChangchiCategoryResponseBean extends NewBaseResponseBean {


    public List<ChangchiCategoryInternalResponseBean> data;

    public class ChangchiCategoryInternalResponseBean {

        public String ktype;
        public String kname;
        public List<ChangchiCategoryInternalResponseBean1> kdetail;
    }
}
