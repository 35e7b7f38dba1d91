/*
 * Holds a response whose data is a list of groups, each pairing a firstpy string with a list of
 * Diseases records from the model package.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Diseases;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhkfDepartmentSelectDetailResponseBean extends NewBaseResponseBean {
    public List<ZhkfDepartmentSelectDetailInternalResponseBean> data;

    public class ZhkfDepartmentSelectDetailInternalResponseBean {
        public List<Diseases> diseases;
        public String firstpy;
    }
}
