/*
 * Top-level payload holding a group's member list, its name and id strings, an mflag boolean and
 * the int fields lcount and inviteflag.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

public class GroupchatDetailInternalResponseBean {

    public List<GroupchatMemberDetailBean> members;
    public String name;
    public String muid;
    public String sid;
    public String mname;
    public boolean mflag;
    public int lcount;
    public int inviteflag;

}
