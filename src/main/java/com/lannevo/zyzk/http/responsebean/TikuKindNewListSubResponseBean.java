/*
 * Holds a response whose data is a list of groups, each pairing one Fenleis header with a list of
 * Fenleits entries.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class TikuKindNewListSubResponseBean extends NewBaseResponseBean {
    public List<TikuKindNewListInternalResponseBean> data;

    /**
     * Shares its simple name with the nested class in TikuKindNewListResponseBean but is a
     * separate type, so code using both must qualify each by its outer class.
     */
    public class TikuKindNewListInternalResponseBean {
        public List<Fenleits> fenleits;
        public Fenleis fenleis;
    }

    public class Fenleis {
        public int id;
        public String name;
    }

    public class Fenleits {
        public int id;
        public String fkuuid;
        public String tname;
        public String uuid;
    }
}
