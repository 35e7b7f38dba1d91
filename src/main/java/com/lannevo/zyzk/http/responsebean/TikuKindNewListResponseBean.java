/*
 * Holds a response whose data is a list of entries, each carrying an int id, a name string and a
 * uuid string.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TikuKindNewListResponseBean extends NewBaseResponseBean {
    public List<TikuKindNewListInternalResponseBean> data;

    public class TikuKindNewListInternalResponseBean {
        public int id;
        public String name;
        public String uuid;
    }
}
