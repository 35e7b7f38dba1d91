/*
 * Wraps one object in data that holds a list of TopicAdBean and a list of lists of TopicOperation.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.TopicAdBean;

import java.util.List;

public class TopicAdListResponseBean extends NewBaseResponseBean {
    public TopicAdListInternalResponseBean data;

    public class TopicAdListInternalResponseBean {
        public List<TopicAdBean> ads;

        /**
         * Each inner list is its own group of TopicOperation entries, and groups may differ in
         * size.
         */
        public List<List<TopicOperation>> kinds;
    }

}
