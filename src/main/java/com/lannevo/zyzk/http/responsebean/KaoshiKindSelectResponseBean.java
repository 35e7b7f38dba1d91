/*
 * Response bean whose data is a single KaoshiKindSelectModel from the model package.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.KaoshiKindSelectModel;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

public class KaoshiKindSelectResponseBean extends NewBaseResponseBean {
    public KaoshiKindSelectModel data;
}
