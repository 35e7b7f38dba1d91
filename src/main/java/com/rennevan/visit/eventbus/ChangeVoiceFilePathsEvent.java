/*
 * Wraps a list of SsVoiceListInternalResponseBean items, which stays null until a caller assigns
 * it.
 */
package com.rennevan.visit.eventbus;

import com.rennevan.visit.http.responseBean.SsVoiceListInternalResponseBean;

import java.util.List;

public class ChangeVoiceFilePathsEvent {

  public List<SsVoiceListInternalResponseBean> list;

}
