/*
 * Top-level element type with uuid, ktype, name and otype strings plus a localselected boolean
 * that starts false; both ChangchiCategoryResponseBean and ChangchiFilterSelectBean hold lists of
 * it.
 */
package com.lannevo.zyzk.http.responsebean;

public class ChangchiCategoryInternalResponseBean1 {

    public String uuid;
    public String ktype;
    public String name;
    public String otype;
    public boolean localselected;
}
