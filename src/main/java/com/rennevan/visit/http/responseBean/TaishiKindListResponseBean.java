/*
 * Models a response whose data lists kinds, each with an id, uuid, name, color, image realpath, an
 * int mrselected, and ctime and utime stamps.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：TaishiKindListResponseBean
 */

public class TaishiKindListResponseBean extends NewBaseResponseBean {


    //请不要忘记了这个数据增加了一个id（在数组中的），id等于1的值，是默认对应的，
    // 如果修改，如果之前不是默认的会出问题。

    public List<TaishiKindListInternalResponseBean> data;




    public class TaishiKindListInternalResponseBean {

        public int id;
        public String uuid;
        public String kind;
        public long ctime;
        public long utime;
        public String color;
        public String name;
        public String realpath;
        public int mrselected;
        public String ioshv;
    }
}
