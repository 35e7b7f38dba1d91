/*
 * Response object with a two-level structure: each data entry carries ktype and kname plus a
 * kdetail list of CategoryInternalResponseBean1 items, each giving ktype, name, pinyin and uuid.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class CategoryResponseBean extends NewBaseResponseBean {

    public List<CategoryInternalResponseBean> data;

    public class CategoryInternalResponseBean {
        public String ktype;
        public String kname;
        public List<CategoryInternalResponseBean1> kdetail;
    }

    /**
     * Declared at the outer class level, not inside CategoryInternalResponseBean, yet still
     * non-static, so creating one needs a CategoryResponseBean instance.
     */
    public class CategoryInternalResponseBean1 {

        public String ktype;
        public String name;
        public String pinyin;
        public String uuid;
    }
}
