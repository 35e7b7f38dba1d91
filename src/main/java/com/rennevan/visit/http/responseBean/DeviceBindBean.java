/*
 * Plain holder of the Strings uid, name, realpath and imei; unlike its neighbours, it extends no
 * base bean.
 */
package com.rennevan.visit.http.responseBean;

public class DeviceBindBean {
	public String uid;
	public String name;
	public String realpath;
	public String imei;
}
