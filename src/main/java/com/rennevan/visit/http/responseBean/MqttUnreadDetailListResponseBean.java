/*
 * Holds a list of entries with sid, content, uuid and msg strings, a long ctime and an int dflag;
 * content and msg are two distinct string fields.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * @Description: 未读消息详情
 */

public class MqttUnreadDetailListResponseBean extends NewBaseResponseBean {

    public List<MqttUnreadDetailListInternalResponseBean> data;

    public class MqttUnreadDetailListInternalResponseBean {
        public String sid;
        public String content;
        public String uuid;
        public String msg;
        public long ctime;
        public int dflag;
    }
}
