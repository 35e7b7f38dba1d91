/*
 * Shapes a list reply whose data entries each combine a Detail, a Vote and a list of Imgs. Vote in
 * turn nests a Main and a list of Options, so a full entry reaches three levels deep. Only public
 * fields are declared; nothing here checks or fills them.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class NewsListResponseBean extends NewBaseResponseBean {
    public List<NewsListInternalResponseBean> data;


    public class NewsListInternalResponseBean {
        public Detail detail;
        public Vote vote;
        public List<Imgs> imgs;
    }

    /**
     * Distinct from the Detail classes of other beans in this package, since each is nested in its
     * own outer class.
     */
    public class Detail {
        public int id;
        public String uuid;
        public String title;
        public int showtype;
        public int optype;
        public long arctime;
        public String creator;
        public String source;
        public long ptime;
        public String wburl;
    }

    public class Vote {
        public Main main;
        public List<Options> options;
    }

    public class Main {
        public long stime;
        public long etime;
        public int id;
        public String msjztime;
        public int gqflag;
        public int utcount;
        public String uuid;
        public String title;
        public int voteflag;
    }

    public class Options {
        public String vmuuid;
        public int id;
        public int uscount;
        public long ctime;
        public String uuid;
        public String title;
        public int selected;
        public int voteflag;
    }

    public class Imgs {
        public int id;
        public String realpath;
    }
}
