/*
 * Response bean whose data is one object holding a list of Ads and a list of Recommends. Each
 * Recommends group carries its own single Ads value, lists of Avlables and FangjiDetails, and
 * kname and ktype strings.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Ads;
import com.lannevo.zyzk.model.Avlables;
import com.lannevo.zyzk.model.FangjiDetails;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class FangjiRecommendResponseBean extends NewBaseResponseBean {
    public FangjiRecommendInternalBean data;

    public class Recommends {
        public Ads ad;
        public List<Avlables> avlables;
        public List<FangjiDetails> details;
        public String kname;
        public String ktype;
    }

    public class FangjiRecommendInternalBean {
        public List<Ads> ads;
        public List<Recommends> recommends;
    }
}
