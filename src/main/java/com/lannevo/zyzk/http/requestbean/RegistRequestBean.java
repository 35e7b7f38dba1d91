/*
 * Request object adding nine fields to NewBaseRequestBean; mtp starts at 0 and ktype at "Android"
 * on every new instance, while the other seven strings start null until a caller fills them.
 */
package com.lannevo.zyzk.http.requestbean;

import com.rennevan.visit.http.NewBaseRequestBean;

public class RegistRequestBean extends NewBaseRequestBean {

    public String name;
    public String pwd;
    public String regdata;
    public int mtp = 0;
    public String model;
    public String version;
    public String ktype = "Android";
    public String fkind;
    public String mobile;
}
