/*
 * Wraps one object in data holding a list of Recommends and a list of Ads. Each Recommends groups
 * two lists of Avlables, a list of Books and a single Ads, all taken from the model package.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Ads;
import com.lannevo.zyzk.model.Avlables;
import com.lannevo.zyzk.model.Books;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class RecommendResponseBean extends NewBaseResponseBean {
    public RecommendInternalResponseBean data;

    public class RecommendInternalResponseBean {
        public List<Recommends> recommends;
        public List<Ads> ads;
    }

    public class Recommends {
        public String ktype;
        public String kname;
        public List<Avlables> avimgs;
        public List<Avlables> avlables;
        public List<Books> books;
        public Ads ad;
    }
}
