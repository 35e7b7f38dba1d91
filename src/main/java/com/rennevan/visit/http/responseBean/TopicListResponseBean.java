/*
 * Holds a list of TopicBean records in data and adds nothing else.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.TopicBean;

import java.util.List;

public class TopicListResponseBean extends NewBaseResponseBean {
    public List<TopicBean> data;
}
