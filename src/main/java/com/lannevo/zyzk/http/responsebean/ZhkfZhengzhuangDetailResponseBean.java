/*
 * Holds a response whose data is a list of entries. The entry class is static, so it can be built
 * without an outer response instance, and selected starts false.
 */
package com.lannevo.zyzk.http.responsebean;

import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class ZhkfZhengzhuangDetailResponseBean extends NewBaseResponseBean {
    public List<ZhkfZhengzhuangDetailInternalResponseBean> data;

    public static class ZhkfZhengzhuangDetailInternalResponseBean {
        public String cjkinduuid;
        public String uuid;

        public String zzname;
        public String zzuuid;

        public boolean selected=false;

    }
}
