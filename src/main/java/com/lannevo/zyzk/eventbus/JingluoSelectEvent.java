/*
 * Event object carrying one JingluoListResponseBean item to whoever receives it.
 */
package com.lannevo.zyzk.eventbus;

import com.lannevo.zyzk.http.responsebean.JingluoListResponseBean;

public class JingluoSelectEvent {
    public JingluoListResponseBean bean;
}
