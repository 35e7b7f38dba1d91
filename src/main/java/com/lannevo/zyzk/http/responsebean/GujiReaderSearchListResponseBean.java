/*
 * Response bean whose data is a list of entries, each holding a code string, a content string and
 * an int cread.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class GujiReaderSearchListResponseBean extends NewBaseResponseBean {
    public List<GujiReaderSearchListInternalResponseBean> data;

    public class GujiReaderSearchListInternalResponseBean {
        public String code;
        public String content;
        public int cread;
    }
}
