/*
 * Holds a list of article entries with title, url, realpath and uuid strings, ptime and ctime as
 * longs, and rnumber and dflag as ints.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class MainArticleResponseBean extends NewBaseResponseBean {

    public List<MainArticleInternalResponseBean> data;

    public class MainArticleInternalResponseBean{

        public long ptime;
        public int rnumber;
        public String uuid;
        public String url;
        public String title;
        public String realpath;
        public long ctime;
        public int dflag;

    }
}
