/*
 * Voice record used as the list element of SsVoiceListResponseBean; it also extends
 * NewBaseResponseBean, so each record carries that base's fields as well.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

/**
 * 类名：SsVoiceListInternalResponseBean
 */

public class SsVoiceListInternalResponseBean extends NewBaseResponseBean implements Serializable {

    private static final long serialVersionUID = 3659922327887659453L;

    public int id;
    public int mdetailid;
    public String vrealpath;
    public int vlength;
    public int delflag;
    public long ctime;
    public String localpath;
    public String srealpath;
}
