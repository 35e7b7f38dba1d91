/*
 * A record with a name, an int recordtype and a RecordDetail list, reused by two response beans.
 */
package com.lannevo.zyzk.http.responsebean;

import java.util.List;

public class YinshiDisplayListInternalResponseBean {
    public String recordname;

    public int recordtype;
    public List<RecordDetail> recorddetail;
}
