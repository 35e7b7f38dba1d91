/*
 * Shared constants for the chat code: intent action strings for commanding the IM service, intent
 * extra keys, and integer codes for message send status, content type, read state, time display
 * and relationship.
 */
package com.rennevan.visit.im;

public class IMConstant {
	/**
	 * Actions are compared with equals against the intent action, so senders must use these exact
	 * strings; IMService handles START and SEND.
	 */
	public static final String ACTION_SERVICE_START = "COM.PHOTO_ME.MOBILE.ANDROID.IM.START";
	public static final String ACTION_SERVICE_SEND = "COM.PHOTO_ME.MOBILE.ANDROID.IM.SEND";
	public static final String ACTION_SERVICE_CLOSE = "COM.PHOTO_ME.MOBILE.ANDROID.IM.CLOSE";
	public static final String ACTION_SERVICE_LOGOUT = "COM.APPSURDITY.PM.IM.LOGOUT";
	public static final String ACTION_SERVICE_EDIT_MEMBER = "COM.PHOTO_ME.MOBILE.ANDROID.IM.EDITMEMBER";
	public static final String ACTION_SERVICE_SUBSCRIBE_TOPIC = "COM.PHOTO_ME.MOBILE.ANDROID.IM.SUBSCRIBE";
	
	public static final String INTENT_DATA_KEY_REQUEST = "request";
	public static final String INTENT_DATA_KEY_MQTT_GROUP_EDIT = "INTENT_DATA_KEY_MQTT_GROUP_EDIT";
	public static final String INTENT_DATA_KEY_MQTT_UIDS = "INTENT_DATA_KEY_MQTT_UIDS";
	public static final String INTENT_DATA_KEY_MQTT_UNAMES = "INTENT_DATA_KEY_MQTT_UNAMES";
	public static final String INTENT_DATA_KEY_MQTT_CONFIG = "INTENT_DATA_KEY_MQTT_CONFIG";
	
	public static final String INTENT_DATA_KEY_MQTT_GROUP_FLAG_POSITIVE = "INTENT_DATA_KEY_MQTT_GROUP_FLAG_POSITIVE";
	public static final String INTENT_DATA_VALUE_MQTT_GROUP_DELETE = "INTENT_DATA_VALUE_MQTT_GROUP_DELETE";
	public static final String INTENT_DATA_VALUE_MQTT_GROUP_ADD= "INTENT_DATA_VALUE_MQTT_GROUP_ADD";
	
	public static final String INTENT_DATA_KEY_MQTT_SID = "INTENT_DATA_KEY_MQTT_SID";
	public static final String INTENT_DATA_KEY_MQTT_GROUP_NAME = "INTENT_DATA_KEY_MQTT_GROUP_NAME";
	
	/**
	 * Extra key under which a SEND intent carries one Serializable MMessage.
	 */
	public static final String INTENT_DATA_KEY_MSG = "message";

	/**
	 * Value 2 is also the status IMService puts on incoming messages whose msgtype is 1.
	 */
	public static final int MSG_STATUS_SEND_COMPLETE = 0;
	public static final int MSG_STATUS_SEND_FAIL = 1;
	public static final int MSG_STATUS_START_SEND = 2;
	public static final int MSG_STATUS_LOADING = 3;

	/**
	 * Numbers 0, 1, 2, 4, 5 and -1 match the tp codes declared in MqttMessageRecModel for text,
	 * image, voice, mcase, mcase result and system.
	 */
	public static final int CONTENT_TYPE_IMAGE = 1;
	public static final int CONTENT_TYPE_TEXT = 0;
	public static final int CONTENT_TYPE_TIPS_TEXT = -1;
	public static final int CONTENT_TYPE_AUDIO = 2;
	public static final int CONTENT_TYPE_WZD = 4;
	public static final int CONTENT_TYPE_TLFA = 5;
	// MQTT消息读取状态 0 未读 1 已读
	public static final int MESSAGE_READ_TYPE_NO = 0;
	public static final int MESSAGE_READ_TYPE_YES = 1;

	public static final int MESSAGE_SHOW_TIME_YES = 1;
	public static final int MESSAGE_SHOW_TIME_NO = 0;
	
	public static final int RELATIONSHIP_UNFRIEND = 0;
	public static final int RELATIONSHIP_SELF = 1;
	public static final int RELATIONSHIP_FRIEND = 2;
}
