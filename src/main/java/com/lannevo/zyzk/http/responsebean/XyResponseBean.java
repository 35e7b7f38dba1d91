/*
 * Holds a response whose data is one object with dname, dtype and a details list of Item records
 * from the model package.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Item;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class XyResponseBean extends NewBaseResponseBean {
    public XyInternalResponseBean data;

    public class XyInternalResponseBean {
        public String dname;
        public List<Item> details;

        public String dtype;
    }
}
