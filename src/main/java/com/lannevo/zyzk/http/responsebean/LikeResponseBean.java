/*
 * Response bean whose data is a list of Item models.
 */
package com.lannevo.zyzk.http.responsebean;

import com.lannevo.zyzk.model.Item;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;

import java.util.List;

public class LikeResponseBean extends NewBaseResponseBean {
    public List<Item> data;
}
