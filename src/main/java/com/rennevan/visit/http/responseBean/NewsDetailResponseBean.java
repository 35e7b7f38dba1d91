/*
 * Holds one object grouping four parts: praise counters, the article Detail, a keyword list and a
 * shoucang record. This Detail is a separate class from EssaysDetailResponseBean.Detail despite
 * the shared simple name, because each is nested in its own outer class.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 资讯详情
 *
 */
public class NewsDetailResponseBean extends NewBaseResponseBean {

    public NewsDetailInternalResponseBean data;
    
    public class NewsDetailInternalResponseBean{
    	public Praise praise;
    	public Detail detail;
    	public List<Kwlist> kwlist;
    	public Shoucang shoucang;
    }
    
    /**
     * arctime, createtime, pubdate and ptime are longs, while pstime is a string.
     */
    public class Detail{

    	public String title;
    	public long arctime;
    	public int optype;
    	public String content;
    	public int id;
    	public long createtime;
    	public long pubdate;
    	public String uuid;
    	public String creator;
    	public int showtype;
    	public long ptime;
    	public String source;
    	public String pstime;
    }
    
    /**
     * Each keyword entry carries both an aruuid and its own uuid as separate strings.
     */
    public class Kwlist{

    	public int id;
    	public String aruuid;
    	public String keyname;
    	public String uuid;
    }
    
    public class Shoucang{

    	public int shoucang;
    	public int id;
    }
    
    /**
     * praised and praisenumber are two separate ints, and nothing here keeps them consistent.
     */
    public class Praise{

    	public int praised;
    	public int praisenumber;
    	public int id;
    }
}
