/*
 * Top-level Serializable item, used both for skind and tkind in SheMarkResponseBean and as the
 * list element of SheSelectListResponseBean.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

/**
 * 类名：SheMarkInternalResponseBean1
 */

public class SheMarkInternalResponseBean1 implements Serializable {

    //uuid不可以轻易使用，要具有唯一性才行。
    private static final long serialVersionUID = 4395553485685188321L;

    public String uuid;
    public int localType;// 0-指舌，1-苔选择其中一个
    public String summary = "";
    public String name = "";
    public int dflag;// 0-自主选择,1-异常
}
