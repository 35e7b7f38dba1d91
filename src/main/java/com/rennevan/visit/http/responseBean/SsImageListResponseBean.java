/*
 * Models a response whose data lists images with the same fields as the items of
 * SheImgGetListResponseBean: id, mdetailid, realpath, delflag and ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SsImageListResponseBean
 */

public class SsImageListResponseBean extends NewBaseResponseBean {

    public List<SsImageListInternalResponseBean> data;

    public class SsImageListInternalResponseBean {

        public int id;
        public int mdetailid;
        public String realpath;
        public int delflag;
        public long ctime;
    }
}
