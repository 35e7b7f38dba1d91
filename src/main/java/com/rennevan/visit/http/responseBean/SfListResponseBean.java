/*
 * Models a response whose data lists entries with a word string, four ints w, h, x and y, an image
 * realpath, a delflag and a ctime.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SfListResponseBean
 */

public class SfListResponseBean extends NewBaseResponseBean {

    public List<SfListInternResponseBean> data;


    public class SfListInternResponseBean {

        public int id;
        public String uid;
        public String word;
        public int w;
        public int h;
        public int x;
        public int y;
        public String realpath;
        public int delflag;
        public long ctime;
    }
}
