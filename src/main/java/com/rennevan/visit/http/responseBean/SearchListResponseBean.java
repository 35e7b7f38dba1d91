/*
 * Models the search response: data is a list of groups, each a list of stitle and sdetail items,
 * so data.get(0).get(1) is the second item of the first group.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SearchListResponseBean
 * 功能：查询接口返回
 */

public class SearchListResponseBean extends NewBaseResponseBean {
    public List<List<SearchListInternalResponseBean>> data;

    public class SearchListInternalResponseBean {

        public String stitle;
        public String sdetail;
    }
}
