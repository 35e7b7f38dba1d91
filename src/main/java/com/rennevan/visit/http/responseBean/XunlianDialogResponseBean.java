/*
 * Wraps one object in data with an int finishflag and two Strings, desc and btitle.
 */
package com.rennevan.visit.http.responseBean;

public class XunlianDialogResponseBean extends NewBaseResponseBean {
    public XunlianDialogInternalResponseBean data;
    public class XunlianDialogInternalResponseBean {
        public int finishflag;
        public String desc;
        public String btitle;

    }
}
