/*
 * Holds a list of entries, each pairing a sid string with an int unumber.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * @Description: 未读消息列表
 */

public class MqttUnreadListResponseBean extends NewBaseResponseBean {

    public List<MqttUnreadListInternalResponseBean> data;

    public class MqttUnreadListInternalResponseBean {
        public String sid;
        public int unumber;
    }
}
