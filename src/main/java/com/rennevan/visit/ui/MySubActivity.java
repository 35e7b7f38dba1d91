/*
 * Lists the current user's subscribed topics in a pull-to-refresh list, ten per page. Pulling down
 * reloads from the first topic, pulling up appends the next page, and tapping a row opens
 * CommentDetailActivity for that topic's uuid. The refresh listener sets mStart and mRefreshMode
 * before each request. The response handler reads them to decide whether to clear the list, then
 * advances the offset.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.TopicListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TopicBean;
import com.rennevan.visit.http.responseBean.TopicListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订阅
 */
public class MySubActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mListView;
    private TopicListAdapter mAdapter;
    public static final int PULL_DOWN_TO_REFRESH = 0;   //下拉刷新
    public static final int PULL_UP_TO_REFRESH = 1;     //上拉刷新
    /**
     * Starts as pull-down, so the first load from onCreate clears the list the way a refresh does.
     */
    private int mRefreshMode = PULL_DOWN_TO_REFRESH;
    private List<TopicBean> mData = new ArrayList<>();
    /**
     * Sent as the start parameter. It advances by PAGE_SIZE after each successful page and is
     * reset to 0 by a pull-down.
     */
    private int mStart = 0; //起始的话题数
    private final int PAGE_SIZE = 10;   //每页的话题数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mysub, getString(R.string.my_sub));
        mContext = this;
        findViews();
        addListener();
        doGetTopicDetailList();
    }

    private void findViews() {
        //Ptr
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        mListView = mPullToRefreshListView.getRefreshableView();
        mAdapter = new TopicListAdapter(mContext, mData);
        mListView.setAdapter(mAdapter);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    private void addListener() {
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position counts the header row the pull-to-refresh list places above the items, so one
        // is subtracted to index mData.
        TopicBean bean = mData.get(position - 1);
        Intent i = new Intent(mContext, CommentDetailActivity.class);
        i.putExtra("detailid", bean.uuid);
        startActivity(i);
    }

    //请求话题列表
    private void doGetTopicDetailList() {
        mHttpExecutor.executeGetRequest(APIProtocol.DO_GET_TOPIC_DETAIL_LIST_SELF + "?uid=" + VisitApp.getUserInfo().getUid() + "&start=" + mStart + "&size=" + PAGE_SIZE, TopicListResponseBean.class, this, null);
    }

    public void onEventMainThread(TopicListResponseBean bean) {
        // Only responses with status 0 to requests posted from this class are applied.
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0)
                return;
            // Only a pull-down discards the old items; a pull-up appends. Example: the first load
            // sends start=0, fills 10 items and sets mStart to 10. A pull-up then sends start=10
            // and grows the list to 20.
            if (mRefreshMode == PULL_DOWN_TO_REFRESH)
                mData.clear();
            mPullToRefreshListView.onRefreshComplete();
            mData.addAll(bean.data);
            mAdapter.notifyDataSetChanged();
            mStart += PAGE_SIZE;
        }
    }


    /**
     * 下拉刷新的监听器
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mRefreshMode = PULL_DOWN_TO_REFRESH;
            mStart = 0;
            doGetTopicDetailList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            mRefreshMode = PULL_UP_TO_REFRESH;
            doGetTopicDetailList();
        }
    }
}
