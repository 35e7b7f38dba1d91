/*
 * Response bean whose data is a list of Node objects from the eventbus package.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.eventbus.Node;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class GujiMuluResponseBean extends NewBaseResponseBean {
    public List<Node> data;
}
