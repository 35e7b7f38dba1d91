/*
 * Models the patient detail response: data is one patient object whose fields match
 * PatientListInternalResponseBean plus a uuid, and whose patsymptoms list holds Patsymptoms
 * entries with a disease key, a name and a delflag.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：PatientDetailResponseBean
 * 功能：获取病患详情
 */

public class PatientDetailResponseBean extends NewBaseResponseBean {

    public PatientDetailInternalResponseBean data;

    public class PatientDetailInternalResponseBean {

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
        public String bdocuid;// 绑定的医生uid
        public String regisid;
        public String introduce;
        public String location;
        public String pwd;
        public String realpath;
        public String firstpy;
        public long ctime;
        public boolean starflag;
        public boolean isChecked;
        public String uuid;

        /**
         * Entries are Patsymptoms, which is declared below as a sibling inner class of the
         * response, not nested inside this one.
         */
        public List<Patsymptoms> patsymptoms;
    }

    /**
     * Non-static, so each instance belongs to an enclosing PatientDetailResponseBean.
     */
    public class Patsymptoms {

        public String uid;
        public long ctime;
        public String docuid;
        public int delflag;
        public String diskey;
        public String disname;
    }
}
