/*
 * Plain top-level record with public fields, used by both TopicOperationResponseBean and
 * TopicAdListResponseBean.
 */
package com.rennevan.visit.http.responseBean;

public class TopicOperation {
    public String pinyin;
    public String name;
    public String kurl;
    public long ctime;
    /**
     * dflag, free and sflag are ints rather than booleans, so each can hold more than two values.
     */
    public int dflag;
    public int tempid;
    public int free;
    public String ktype;
    public String optype;
    public String uuid;
    public String realpath;
    public int sflag;
}
