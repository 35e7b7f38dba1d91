/*
 * Holds a response whose data is a list of groups, each pairing one Diskind record with a list of
 * Diseases records, both from the model package.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Diseases;
import com.lannevo.zyzk.model.Diskind;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhkfDiseaseSelectListResponseBean extends NewBaseResponseBean {
    public List<ZhkfDiseaseSelectListInternalResponseBean> data;

    public class ZhkfDiseaseSelectListInternalResponseBean {
        public List<Diseases> diseases;
        public Diskind diskind;
    }
}
