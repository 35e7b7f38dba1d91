/*
 * Shows the user's tongue-diagnosis history as a paged list, fetched PAGE_SIZE items at a time
 * from the offset in mStart. Pull-to-refresh resets the offset to 0 and load-more reuses the
 * current offset; the response handler replaces the list at offset 0 and appends otherwise, then
 * advances the offset. Tapping an item that has a result opens its URL in WebViewActivity.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ShezhenHistoryListAdapter;
import com.lannevo.zyzk.http.responsebean.ShezhenHistoryListResponseBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class ShezhenHistoryListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView mListView;

    private ShezhenHistoryListAdapter mAdapter;
    private List<ShezhenHistoryListResponseBean.ShezhenHistoryListInternalResponseBean> mData = new ArrayList<>();

    /**
     * Offset for the next request; it advances by PAGE_SIZE after each non-empty page, giving 0,
     * 10, 20 and so on.
     */
    private int mStart = 0;
    private final int PAGE_SIZE = 10;
    LinearLayout ll_content;
    private View rl_content;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_health_report, "舌诊历史");

        initView();


        // Loads the first page; postRequest sends nothing while VisitApp.mUserInfo is null.
        postRequest(false);
    }

    private void initView() {

        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mStart = 0;
                postRequest(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Reuses the current mStart, so it requests the page after the last one received.
                postRequest(false);
            }
        });

        mListView = (ListView) findViewById(R.id.lv_content);

        mAdapter = new ShezhenHistoryListAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);


        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_content = (View) findViewById(R.id.rl_content);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes mData directly, because the adapter is built on that same list.
        final ShezhenHistoryListResponseBean.ShezhenHistoryListInternalResponseBean item = mData.get(position);

        // Items without a result do nothing when tapped.
        if (item.result == null) {
            return;
        }

        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", item.result.url);
        startActivity(intent);

    }

    /**
     * Handles only replies posted by this class with status 0 and a non-empty data list; anything
     * else leaves the list and offset unchanged.
     */
    public void onEventMainThread(ShezhenHistoryListResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != getClass())
            return;

        if (bean.status != 0)// 获取失败
            return;

        if (bean.data == null || bean.data.isEmpty())
            return;

        ConfigOption configOption = bean.requestParams.configOption;
        // A reply for offset 0 replaces the list, while any other offset appends to it.
        if (mStart == 0) {
            mData.clear();
        }
        mData.addAll(bean.data);
        mAdapter.notifyDataSetChanged();

        // The offset advances by PAGE_SIZE, not by the number of items received, so a short page
        // of 4 still moves mStart from 20 to 30.
        mStart += PAGE_SIZE;
    }


    /**
     * When boo is false, error tips are turned off, and every call in this class passes false; no
     * request is sent while VisitApp.mUserInfo is null.
     */
    private void postRequest(boolean boo) {
        ConfigOption option = new ConfigOption();
        if (!boo) {
            option.showErrorTip = false;
        }
        if (VisitApp.mUserInfo != null) {
            VisitApp.getInstance().httpExecutor.executeGetRequest(
                    APIProtocol.L_RECORD_SHEZHEN_HISTORY_DETAIL_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
                    ShezhenHistoryListResponseBean.class, this, option
            );


        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
