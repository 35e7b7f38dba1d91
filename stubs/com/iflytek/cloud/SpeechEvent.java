// Stands in for the iFlytek speech SDK's event names (com.iflytek.cloud).
package com.iflytek.cloud;

public class SpeechEvent {

    /** 与云端的会话 id */
    public static final int EVENT_SESSION_ID = 20001;
    public static final String KEY_EVENT_SESSION_ID = "session_id";
}
