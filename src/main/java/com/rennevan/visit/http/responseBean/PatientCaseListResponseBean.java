/*
 * Models the case list response: data holds one record per case, with hospital, department and
 * doctor keys and names, several int status flags and long time stamps.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：PatientCaseListResponseBean
 * 功能：病例列表接口回调数据
 */

public class PatientCaseListResponseBean extends NewBaseResponseBean {

    public List<PatientCaseListInternalResponseBean> data;

    public class PatientCaseListInternalResponseBean {

        public int id;
        public int docdisid;
        public String hoskey;
        public String hosname;
        public String depkey;
        public String depname;
        public String docdisuid;
        public String docdisuname;
        public String hoslocation;

        public int templateid;
        public String diskey;
        public int queueflag;// 1-在线问诊，2-注册排班
        /**
         * Unlike the int flags around it, this is a String, so checks must compare against text
         * such as "2", not the number 2.
         */
        public String auditflag;// 1-拒诊，2-审核通过
        public int mauditid;
        public int cancleflag;
        public int cancleShowFlag;// 0-可以点击，1-不可以点击
        public int successflag;
        public long successtime;
        public long docdisstime;
        public long docdisetime;
        public int breakflag;
        public int finishflag;
        public long finishtime;

        public long ctime;
    }
}
