/*
 * Models the prescription review progress response: data is a list of steps, each with a title,
 * descs, a showflag, an image path and its own list of ImageItem entries.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：ProcessResponseBean
 * 功能：处方审核进度查看
 */

public class ProcessResponseBean extends NewBaseResponseBean {

    public List<ProcessItemBean> data;

    public class ProcessItemBean {

        public int id;
        public String title;
        public String descs;
        public int showflag;
        public String realpath;
        public long ctime;
        public List<ImageItem> imgs;
    }

    public class ImageItem {

        public int id;
        public int processid;
        public String realpath;
        public int showflag;
        public long ctime;
    }
}
