/*
 * Models a response whose data lists pairs of title and content strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：TaishiDataResponseBean
 */

public class TaishiDataResponseBean extends NewBaseResponseBean {

    public List<TaishiDataInternalResponseBean> data;

    public class TaishiDataInternalResponseBean {

        public String title;
        public String content;
    }
}
