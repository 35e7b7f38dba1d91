/*
 * Models a response whose data is a list of ShakePoint objects from the bean package.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.ShakePoint;

import java.util.List;

/**
 * 类名：ShakePointListResponseBean
 */

public class ShakePointListResponseBean extends NewBaseResponseBean {

    public List<ShakePoint> data;

}
