/*
 * Response bean whose data is a list of HotWord models.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.HotWord;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class HotWordListResponseBean extends NewBaseResponseBean {
    public List<HotWord> data;
}
