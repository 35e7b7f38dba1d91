/*
 * Models the plan response: data holds a finish flag and time, the patient's upinfo, and the plan
 * parts built from the inner classes below. Yfs, Fyjk and YFImgs come as lists and the other parts
 * come as single objects. Each part class carries its own id, ctime, delflag and mdetailid next to
 * its content fields.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 类名：PlanResponseBean
 */

public class PlanResponseBean extends NewBaseResponseBean {

    public PlanInternalResponseBean data;

    /**
     * Declared Serializable, and its nested field types are Serializable as well.
     */
    public class PlanInternalResponseBean implements Serializable {

        private static final long serialVersionUID = 3716108375680111510L;

        public int finish;
        public long finishtime;

        /**
         * Patient profile for the plan; its ctime is a String, unlike the long ctime used by every
         * other part of the plan.
         */
        public Upinfo upinfo;

        public Fysj fysj;
        public Fysm fysm;
        /**
         * The field is named yfjf but typed Jysm, and fybc below is typed Bcsm; code looking up
         * these parts must go by the field names, not the type names.
         */
        public Jysm yfjf;
        public Yfjs yfjs;
        public Bcsm fybc;
        public List<YFImgs> yfimgs;
        public List<Fyjk> fyjk;
        public List<Yfs> yfs;
    }

    /**
     * Inner and Serializable like the other part classes, so serializing one also writes the
     * enclosing PlanResponseBean; none of these part classes declares a serialVersionUID, so each
     * one's is computed from the class shape.
     */
    public class Upinfo implements Serializable {

        public int id;
        public String uid;
        public String identifyid;
        public String name;
        public String sex;
        public String code;
        public String diskey;
        public String disname;
        public long borntime;
        public String type;// 用户的类型：1-儿童；2-成人；3-孕妇
        public String depkey;
        public String depname;
        public String hoskey;
        public String hosname;
        public String regisid;
        public String introduce;
        public String location;
        public String pwd;
        public String realpath;
        public String ctime;
    }

    /**
     * The plan's yfs list holds one of these per item, with yfgram an int amount and yfunit the
     * text of its unit.
     */
    public class Yfs implements Serializable {// 处方信息
        public String yfkey;
        public String yfname;
        public String yfunit;// 单位
        public int yfgram;
        public int yfid;
        public long ctime;
        public int delflag;
        public int id;
        public int mdetailid;
    }

    public class Yfjs implements Serializable {
        public int id;
        public int jsnumber;
        public long ctime;
        public int delflag;
        public int mdetailid;
    }

    public class Fysm implements Serializable {// 服药说明
        public int id;
        public String smname;// 服药说明
        public String smkey;
        public long ctime;
        public int delflag;
        public int mdetailid;
    }

    public class Fysj implements Serializable {// 服药时间
        public int id;
        public String sjname;
        public String sjkey;
        public long ctime;
        public int delflag;
        public int mdetailid;
    }

    public class Jysm implements Serializable {// 禁忌说明
        public int id;
        /**
         * Starts as an empty string, so a Jysm built by its own constructor does not yield null
         * here; the same holds for bcdes in Bcsm.
         */
        public String jfdes = "";// 禁忌说明
        public long ctime;
        public int delflag;
        public int mdetailid;
    }

    public class Bcsm implements Serializable {// 备注说明
        public int id;
        public String bcdes = "";// 备注说明
        public long ctime;
        public int delflag;
        public int mdetailid;
    }

    public class Fyjk implements Serializable {//饮食忌口
        public int id;
        public String jkname;//饮食忌口名字
        public String jkkey;
        public long ctime;
        public int delflag;
        public int mdetailid;
    }

    public class YFImgs implements Serializable {
        public long ctime;
        public int id;
        public int delflag;
        public int mdetailid;
        public String realpath;
    }
}
