/*
 * Wraps one detail record in data whose inner class combines String identifiers, int counters, a
 * long time, a list of CommentDetailItemBean and a list of Strings.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.CommentDetailItemBean;

import java.util.List;

public class TopicSignalDetailResponseBean extends NewBaseResponseBean {
    public TopicSignalDetailBean data;

    public class TopicSignalDetailBean {
        public int id;
        public String uid;
        public String utype;
        public String uname;
        public String uuid;
        public String realpath;
        /**
         * comments and imgs have no initializers, so they stay null until assigned and readers
         * must check before iterating.
         */
        public List<CommentDetailItemBean> comments;
        public long ctime;
        public String hoskey;
        public String depkey;
        public int tdetailid;
        public String tdescs;
        public String sharetype;
        public String sharedtitle;
        public String shareurl;
        /**
         * praised is an int beside the counters praisenumber and commentnumber, so it can hold any
         * integer, not only 0 or 1.
         */
        public int praised;
        public int praisenumber;
        public int commentnumber;
        public String sharedrealpath;
        public List<String> imgs;
    }
}
