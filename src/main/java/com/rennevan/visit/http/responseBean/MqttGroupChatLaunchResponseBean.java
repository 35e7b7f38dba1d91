/*
 * Holds one object with sid and name strings and a long ctime.
 */
package com.rennevan.visit.http.responseBean;

/**
 * @Description: 发起群聊接口返回
 */

public class MqttGroupChatLaunchResponseBean extends NewBaseResponseBean {

    public MqttGroupChatLaunchInternalResponseBean data;

    public class MqttGroupChatLaunchInternalResponseBean {
        public String sid;
        public long ctime;
        public String name;
    }
}
