/*
 * Response wrapper whose data is a list of CommentDetailItemBean from the bean package.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.CommentDetailItemBean;

import java.util.List;

public class CommentDetailResponseBean extends NewBaseResponseBean {
	public List<CommentDetailItemBean> data;
}
