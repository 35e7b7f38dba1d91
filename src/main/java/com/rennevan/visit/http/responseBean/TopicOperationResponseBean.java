/*
 * Holds a flat list of TopicOperation in data, unlike the grouped lists in
 * TopicAdListResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class TopicOperationResponseBean extends NewBaseResponseBean {
    public List<TopicOperation> data;
}
