/*
 * Models a response whose data lists SsVoiceListInternalResponseBean voice records.
 */
package com.rennevan.visit.http.responseBean;

import java.util.List;

/**
 * 类名：SsVoiceListResponseBean
 */

public class SsVoiceListResponseBean extends NewBaseResponseBean {

    public List<SsVoiceListInternalResponseBean> data;

}
