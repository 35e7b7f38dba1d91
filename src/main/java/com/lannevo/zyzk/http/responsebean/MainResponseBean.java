/*
 * Response bean whose data is one object holding five separate lists of the same Item model:
 * books, fangjis, meds, pfmfs and yians.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Item;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class MainResponseBean extends NewBaseResponseBean {
    public MainInternalResponseBean data;

    public class MainInternalResponseBean {
        public List<Item> books;
        public List<Item> fangjis;
        public List<Item> meds;
        public List<Item> pfmfs;
        public List<Item> yians;
    }
}
