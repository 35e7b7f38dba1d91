/*
 * Holds a result without extending NewBaseResponseBean and without a data wrapper, so fzkind,
 * fzmain, fzzzs and the two local strings sit at the top level.
 */
package com.lannevo.zyzk.http.responsebean;

import java.util.List;

public class ZhkfResultListResponseBean {
    public Fzkind fzkind;
    public Fzmain fzmain;
    public List<Fzzzs> fzzzs;
    public String localsummary;

    public String localtitle;

    public class Fzkind {

        public String name;
    }

    public class Fzmain {
        public String disname;
        public String disuuid;

        /**
         * freeflag is an int here and reads 0 when absent.
         */
        public int freeflag;
        public String name;
        public String uuid;
    }

    public class Fzzzs {
        public String fzuuid;
        public String name;
        public String uuid;

        public String zzuuid;
    }
}
