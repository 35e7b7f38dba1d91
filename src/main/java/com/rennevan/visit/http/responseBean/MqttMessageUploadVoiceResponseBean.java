/*
 * Holds one object with sid, uid, srealpath and vrealpath strings, vlength and dflag ints, and a
 * long ctime; it mirrors fields of EssaysDetailResponseBean.Voices but is a separate type.
 */
package com.rennevan.visit.http.responseBean;

/**
 * @Description: 发送mqtt语音消息接口返回
 */

public class MqttMessageUploadVoiceResponseBean extends NewBaseResponseBean {

    public MqttMessageUploadVoiceInternalResponseBean data;

    public class MqttMessageUploadVoiceInternalResponseBean {
        public int vlength;
        public String sid;
        public int dflag;
        public String srealpath;
        public String vrealpath;
        public long ctime;
        public String uid;
    }
}
