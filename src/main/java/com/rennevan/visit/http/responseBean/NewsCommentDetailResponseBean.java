/*
 * Holds a list of NewsCommentDetailItemBean objects from the bean package as data.
 */
package com.rennevan.visit.http.responseBean;

import com.rennevan.visit.bean.NewsCommentDetailItemBean;

import java.util.List;

/**
 * 评论信息
 *
 */
public class NewsCommentDetailResponseBean extends NewBaseResponseBean {

    public List<NewsCommentDetailItemBean> data;
    
}
