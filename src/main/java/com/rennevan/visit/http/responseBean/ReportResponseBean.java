/*
 * Models the report list response: data lists report items whose type and ctime are both Strings.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：ReportResponseBean
 * 功能：查看报告接口返回结果
 */

public class ReportResponseBean extends NewBaseResponseBean {
    public List<ReportItemBean> data;

    public class ReportItemBean {

        public int id;
        public String type;           //类型：2-初诊建议；1-方案调整
        public String ctime;
        public String descs;
    }
}
