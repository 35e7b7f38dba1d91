/*
 * Shows a paged topic list from FLLOW_ME_TOPIC_DETAIL_LIST_URL1, ten entries per page, and opens
 * CommentDetailActivity when a topic is tapped. mStart holds the offset of the next page. Requests
 * send it, and each accepted response appends its items and adds PAGE_SIZE to it. Refresh
 * gestures, RefreshTopicListEvent and AddTopicEvent set mStart back to 0, so the next response
 * replaces the list. The posterClass check stops this class from taking TopicListResponseBean
 * responses posted for other classes, such as CircleFragment.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.RefreshTopicListEvent;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.adapters.TopicListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TopicBean;
import com.rennevan.visit.eventbus.AddTopicEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.TopicListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommentDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class CircleFragment1 extends BaseFragment implements AdapterView.OnItemClickListener {

    private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
    private ImageView addTopic_iv;
    private TopicListAdapter mAdapter;
    private ListView mListView;

    /**
     * Offset sent with the next request; a value of 0 makes the next response replace mData.
     */
    private int mStart = 0;

    private final int PAGE_SIZE = 10;//每页条数

    private List<TopicBean> mData = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_list);
        EventBus.getDefault().register(this);
        initView();
        // Error tips appear only for this first load; refresh, load-more and events pass false.
        postRequest(true);
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mStart = 0;
                postRequest(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // mStart is not reset here, so the request continues after the items already
                // listed.
                postRequest(false);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_content);
        mAdapter = new TopicListAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // mData is indexed by position with no offset. The uuid is handed to CommentDetailActivity
        // as detailid.
        TopicBean bean = mData.get(position);
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("detailid", bean.uuid);
        startActivity(intent);
    }

    public void onEventMainThread(TopicListResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass())
            return;
        if (event.status != 0) return;
        // Example: start=0 returns a page, mData is cleared and refilled, and mStart becomes 10.
        // The next load-more sends start=10, appends, and mStart becomes 20. mStart advances by
        // PAGE_SIZE even if the page is short.
        if (mStart == 0) {
            mData.clear();
        }
        mData.addAll(event.data);
        mAdapter.notifyDataSetChanged();
        mStart += PAGE_SIZE;
    }


    private void postRequest(boolean showErrorTip) {
        ConfigOption configOption = new ConfigOption();
        // With showErrorTip true, the ConfigOption default is left untouched.
        if (!showErrorTip) {
            configOption.showErrorTip = false;
        }
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_TOPIC_DETAIL_LIST_URL1 +
                "?start=" + mStart + "&size=" + PAGE_SIZE, TopicListResponseBean.class, this, configOption);
    }

    public void onEventMainThread(RefreshTopicListEvent ev) {
        mStart = 0;
        postRequest(false);
    }

    /**
     * 添加成功后 刷新
     */
    public void onEventMainThread(AddTopicEvent ev) {
        mStart = 0;
        postRequest(false);
    }

    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
