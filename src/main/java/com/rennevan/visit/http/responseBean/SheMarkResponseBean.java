/*
 * Models the tongue-image marking response: data holds skind and tkind, both
 * SheMarkInternalResponseBean1 values.
 */
package com.rennevan.visit.http.responseBean;

import java.io.Serializable;

/**
 * 类名：SheMarkResponseBean
 * 功能：标注舌图结果返回
 */

public class SheMarkResponseBean extends NewBaseResponseBean {

    public SheMarkInternalResponseBean data;

    /**
     * Inner class, so serializing it also writes its enclosing SheMarkResponseBean.
     */
    public class SheMarkInternalResponseBean implements Serializable {


        //uuid不可以轻易使用，要具有唯一性才行。

        private static final long serialVersionUID = -531250976723643999L;

        public SheMarkInternalResponseBean1 skind;
        public SheMarkInternalResponseBean1 tkind;

    }
}
