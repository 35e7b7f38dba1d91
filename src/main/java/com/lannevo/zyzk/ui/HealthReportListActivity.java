/*
 * Lists the user's health reports page by page and opens a finished report's result page in a web
 * view. List requests carry mStart and PAGE_SIZE and go out only when user info exists. Each
 * successful, non-empty response appends to the list and advances mStart. Tapping a report whose
 * resultflag is 1 fetches its detail, and the returned resulturl is opened in WebViewActivity. The
 * screen unregisters from the default event bus when destroyed.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HealthReportAdapter;
import com.lannevo.zyzk.http.responsebean.HealthReportListResponseBean;
import com.lannevo.zyzk.http.responsebean.HealthReportResultResponseBean;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HealthReportListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private HealthReportAdapter mAdapter;
    private ListView mListView;
    LinearLayout ll_content;
    private View rl_content;
    /**
     * The adapter holds this same list, which is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<HealthReportListResponseBean.HealthReportListInternalResponseBean> mData = new ArrayList<HealthReportListResponseBean.HealthReportListInternalResponseBean>();// 数据列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_health_report, "健康报告");
        initView();
        // The first page is requested with error tips off.
        postRequest(false);
    }

    private void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh restarts at offset 0, so the response handler replaces the list.
                mStart = 0;
                postRequest(false);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more asks for the page at the current offset.
                postRequest(false);
            }
        });
        mListView = (ListView) findViewById(R.id.lv_content);
        mAdapter = new HealthReportAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        rl_content = findViewById(R.id.rl_content);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        HealthReportListResponseBean.HealthReportListInternalResponseBean bean = mData.get(position);
        // Only reports with resultflag 1 open. A tap on any other report is ignored.
        if (bean.resultflag != 1) {
            return;
        }
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_HEALTHREPORT_DETAIL_SIGNAL_URL
                        + "?hruuid=" + bean.uuid,
                HealthReportResultResponseBean.class, this, null);
    }

    /**
     * Opens the result URL from a successful detail answer sent by this screen.
     */
    public void onEventMainThread(HealthReportResultResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        if (responseBean.data == null) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", responseBean.data.resulturl);
        startActivity(intent);
    }

    private final int PAGE_SIZE = 10;
    private int mStart = 0;

    public void onEventMainThread(HealthReportListResponseBean mHealthReportListResponseBean) {
        if (mHealthReportListResponseBean == null) {
            return;
        }
        if (mHealthReportListResponseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (mHealthReportListResponseBean.status != 0) {
            return;
        }
        if (mHealthReportListResponseBean.data == null) {
            return;
        }
        // An empty page returns before the offset moves, so an empty load-more leaves mStart
        // unchanged. An empty refresh also leaves the old list on screen.
        if (mHealthReportListResponseBean.data.isEmpty()) {
            return;
        }
        ConfigOption argument = mHealthReportListResponseBean.requestParams.configOption;
        // An offset of 0 means the first page or a refresh, so earlier rows are dropped.
        if (mStart == 0) {
            mData.clear();
        }
        mData.addAll(mHealthReportListResponseBean.data);
        mAdapter.notifyDataSetChanged();
        // For example, after two full pages mStart is 20 and the next request asks for start=20.
        mStart += PAGE_SIZE;
    }

    private void postRequest(boolean showErrorTip) {
        ConfigOption argument = new ConfigOption();
        // When showErrorTip is true, the option keeps its default value.
        if (!showErrorTip) {
            argument.showErrorTip = false;
        }
        // With no logged-in user, no request is sent, so refresh and load-more do nothing.
        if (VisitApp.mUserInfo == null) {
            return;
        }
        VisitApp.getInstance().httpExecutor
                .executeGetRequest(APIProtocol.L_HEALTHREPORT_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE,
                        HealthReportListResponseBean.class, this, argument);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the default event bus before the base class teardown runs.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
