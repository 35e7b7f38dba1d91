/*
 * Plain member record with name and id strings and a long ctime; it does not extend
 * NewBaseResponseBean.
 */
package com.rennevan.visit.http.responseBean;

public class GroupchatMemberDetailBean {

	public String uname;
    public String ncname;
    public String uid;
    public String sid;
    public long ctime;
    public String firstpy;    //姓氏首字母
}
