/*
 * Wraps one very wide record in data that combines the int measures found in the month and week
 * responses with further ints, floats and String labels. Unlike those, it has mbbushu instead of
 * rjbushu and msrjbushu, and single long times rstime and qctime instead of a start and end pair.
 */
package com.rennevan.visit.http.responseBean;

public class YinjiumingxiResponseBean extends NewBaseResponseBean {
    public YinjiumingxiInternalResponseBean data;

    public class YinjiumingxiInternalResponseBean {

        public int id;
        public String uid;
        public String uuid;
        public long recorddate;
        public int yjl;
        public int rjyjl;
        public int cysl;
        public int rjcysl;
        public int hsl;
        public int rjhsl;
        public int theat;
        public int xhzf;
        public int zgbushu;
        public int bushu;
        /**
         * mbbushu takes the place that rjbushu holds in the month and week records, so code shared
         * with those records cannot read the same field name here.
         */
        public int mbbushu;
        public int jsqy;
        public int cxsj;
        public String dataorigin;
        public String datacolor;
        public int juli;
        /**
         * rstime and qctime are longs, so values above 2,147,483,647 still fit.
         */
        public long rstime;
        public long qctime;
        public String zjflag;	//最近标志
        public String yjlx;	//饮酒类型
        public String sjlx;	//睡觉类型
        public int xlz;	//心率值
        public int ssy;	//收缩压值
        public int szy;		//舒张压值
        public int twz;	//体温值
        public int spo2;//血氧值
        /**
         * tunit is a String, while tunitnumber beside it is a float, so the two are stored
         * separately.
         */
        public String tunit;
        public float tunitnumber;
        public float smsc;
        /**
         * xtz is a float here but an int in XuetangxunlianListResponseBean, so moving a value
         * between the two needs a cast.
         */
        public float xtz;//血糖
        public String cylxname;
        public String smzlname;
        public String subtitle;//记录时间： 10:00- 11:00
        public String mszgbushu;
        public String msjuli;
        public String msjsqy;
        public String msxhzf;
        public String mstheat;
        public String msbushu;
        public String datatype;
        public int level;
    }
}
