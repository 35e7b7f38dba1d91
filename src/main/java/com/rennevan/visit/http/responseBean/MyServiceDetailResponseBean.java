/*
 * Holds one object with an int sid, an sname string, a float price and the booleans freeflag and
 * oflag; the inner class is declared Serializable with a fixed serialVersionUID.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

public class MyServiceDetailResponseBean extends NewBaseResponseBean {

    public MyServiceDetailInternalResponseBean data;

    public class MyServiceDetailInternalResponseBean implements Serializable {
	private static final long serialVersionUID = 7044347885769058936L;
	public int sid;
	public String sname;
	public float price;
	public boolean freeflag;
	public boolean oflag;
    }
}
