/*
 * Wraps one large record in data and declares four more inner classes that the record holds in
 * lists. Team is also reused by TeamListlResponseBean, so changing its fields changes that
 * response too. Every nested class is non-static, so each instance carries a hidden reference to
 * an enclosing UserInfoResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class UserInfoResponseBean extends NewBaseResponseBean {
    public UserInfoInternBean data;


    public class UserInfoInternBean {
        public int id;
        public String uid;
        public String docposition;
        public String depkey;
        public String code;
        public String uuid;
        public String address;
        public long ctime;
        public String type;
        public String hisdis;
        /**
         * teamList sits beside the single teamid, teamkey and teamname fields, and nothing in this
         * class keeps them in step.
         */
        public List<Team> teamList;
        public String allergy;
        public int verify;
        public String disname;
        public String realpath;
        public String teamname;
        public String hosname;
        public List<Lhabits> lhabits;
        public String name;
        public List<Favorite> favorite;
        public String mobile;
        public int teamid;
        public List<ShakePoint> shakepoint;
        /**
         * borntime, vetime, vstime and ctime are longs, so values above 2,147,483,647 still fit.
         */
        public long borntime;
        public long vetime;
        public boolean isvip;
        public String identifyid;
        public boolean zleaderflag;
        public String regisid;
        public boolean assisflag;
        public String brealpath;
        public String teamkey;
        public String hoskey;
        public String intro;
        public String sex;
        public String pwd;
        public String positionname;
        public String depname;
        public String vrealpath;
        public long vstime;
        public String sign;
        public boolean isbdmobile;
    }

    public class ShakePoint {
        public int id;
        public String uid;
        public String shakecontent;
        public long ctime;
        public long dtime;
    }

    public class Team {
        public int id;
        public String tname;
        public String tkey;
    }

    public class Favorite {
        public long ctime;
        public String uid;
        public String diskey;
        public String disname;
    }

    public class Lhabits {
        public int id;
        /**
         * isChecked is a primitive boolean, so it starts as false until assigned.
         */
        public boolean isChecked;
        public String lhname;
        public String uid;
        public String lhkey;
    }
}
