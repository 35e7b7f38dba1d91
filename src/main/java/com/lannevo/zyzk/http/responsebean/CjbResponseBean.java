/*
 * Response object whose data is one object holding a list of Ads and a list of Recommends. Each
 * Recommends entry groups ktype and kname with a single Ads, a list of Details and a list of
 * Avlables, all three taken from the model package rather than nested here.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Ads;
import com.lannevo.zyzk.model.Avlables;
import com.lannevo.zyzk.model.Details;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CjbResponseBean extends NewBaseResponseBean {

    public CjbResponseInternalBean data;

    /**
     * Non-static, so creating a Recommends directly needs an enclosing CjbResponseBean instance.
     */
    public class Recommends {

        public String ktype;
        public String kname;
        public Ads ad;
        public List<Details> details;
        public List<Avlables> avlables;
    }

    public class CjbResponseInternalBean {

        public List<Ads> ads;
        public List<Recommends> recommends;

    }
}
