/*
 * Holds a params list whose elements are ChangchiCategoryInternalResponseBean1, the response-side
 * type, and does not extend NewBaseRequestBean; the list is null until set.
 */
package com.lannevo.zyzk.http.requestbean;

import com.lannevo.zyzk.http.responsebean.ChangchiCategoryInternalResponseBean1;

import java.util.List;

public class ChangchiFilterSelectBean {

    public List<ChangchiCategoryInternalResponseBean1> params;
}
