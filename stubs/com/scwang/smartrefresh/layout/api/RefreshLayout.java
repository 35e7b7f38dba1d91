// Stand-in for SmartRefreshLayout v1 (not served): the refresh layout as its users call it.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The library's setters return the layout; these return nothing.
 */
public interface RefreshLayout {

    /** The view shown above the content while it is pulled down or refreshing. */
    void setRefreshHeader(View header);

    /** The view shown below the content while it is pulled up or loading more. */
    void setRefreshFooter(View footer);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh: the header goes back out of sight. */
    void finishRefresh();

    /** Ends a load-more: the footer goes back out of sight. */
    void finishLoadMore();
}
