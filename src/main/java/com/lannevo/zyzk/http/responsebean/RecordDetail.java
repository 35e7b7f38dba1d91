/*
 * A plain record with public fields that extends nothing, so unlike the response beans here it has
 * no NewBaseResponseBean members. Unset float fields read 0.0 and unset String fields read null.
 */
package com.lannevo.zyzk.http.responsebean;

public class RecordDetail {
    // 信息ID
    public int id;
    // 信息UUID
    public String uuid;
    // 用户ID
    public String uid;

    public long recorddate;

    public String recorduuid;

    public String ydname;
    // 体重
    public float tzhongliang;
    // 体重的单位
    public String tzhongliangdw;
    // 热量
    public float theat;
    // 热量的单位
    public String theatdw;

    public float tunitnumber;

    public String tunit;

    public float ttshhw;

    public String swname;

    public String swuuid;

    public float tdbz;

    public float tzhongliangsy;

    public float tzf;
}
