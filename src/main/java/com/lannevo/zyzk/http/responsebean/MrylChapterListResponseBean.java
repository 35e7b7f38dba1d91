/*
 * Response bean whose data is a list of entries with a long ctime, the ints dtpcount and shuliang,
 * and the strings kuuid and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class MrylChapterListResponseBean extends NewBaseResponseBean {
    public List<MrylChapterListInternalResponseBean> data;

    public class MrylChapterListInternalResponseBean {
        public long ctime;
        public int dtpcount;
        public String kuuid;
        public int shuliang;
        public String uuid;
    }
}
