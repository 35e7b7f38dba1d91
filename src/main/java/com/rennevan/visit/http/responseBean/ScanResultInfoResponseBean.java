/*
 * Models a scan result response whose data pairs a qsact string with qsobj, a raw Gson JsonObject
 * that callers must read members out of themselves.
 */
package com.rennevan.visit.http.responseBean;

import com.google.gson.JsonObject;

/**
 * 类名：ScanResultInfoResponseBean
 */

public class ScanResultInfoResponseBean extends NewBaseResponseBean {

    public ScanResultInfoInternalResponseBean data;

    public class ScanResultInfoInternalResponseBean {

        public String qsact;
        public JsonObject qsobj;
    }
}
