/*
 * Holds a list of NotificationBean objects from the bean package as data.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.NotificationBean;

import java.util.List;

public class NotificationListResponseBean extends NewBaseResponseBean {

  public List<NotificationBean> data;
}
