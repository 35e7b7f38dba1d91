/*
 * Holds a response whose data is a list of flat entries, each with firstpy, name and uuid strings
 * and no nested records.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhkfDepartmentCategoryResponseBean extends NewBaseResponseBean {
    public List<ZhkfDepartmentCategoryInternalResponseBean> data;

    public class ZhkfDepartmentCategoryInternalResponseBean {
        public String firstpy;
        public String name;

        public String uuid;
    }
}
