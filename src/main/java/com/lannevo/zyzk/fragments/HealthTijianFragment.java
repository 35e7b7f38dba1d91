/*
 * Shows the logged-in user's medical exam reports and opens the tapped one in WebViewActivity.
 * initView shows either the pull-to-refresh list or a login prompt, depending on whether
 * VisitApp.mUserInfo is set. postRequest opens LoginActivity when there is no user and otherwise
 * fetches the whole list in one request, with no paging. The list response replaces mData through
 * EventBus, and a LoginSuccessEvent shows the list again and refetches. Pull-down is the only
 * refresh gesture.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HealthTijianAdapter;
import com.lannevo.zyzk.http.responsebean.HealthTijianListResponseBean;
import com.lannevo.zyzk.ui.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.WebViewActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HealthTijianFragment extends BaseFragment {


    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<HealthTijianListResponseBean.HealthTijianListInternalResponseBean> mData = new ArrayList<HealthTijianListResponseBean.HealthTijianListInternalResponseBean>();

    private ListView doctor_listview;

    private HealthTijianAdapter mAdapter;

    private TextView tv_empty;
    private View unlogin_container;
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tijian);
        EventBus.getDefault().register(this);
        initView();

        // With no user logged in, this opens LoginActivity right away, on top of the login prompt
        // that initView has just shown.
        postRequest();
    }

    private void initView() {
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        unlogin_container = findViewById(R.id.unlogin_container);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getContext(), LoginActivity.class);
                getContext().startActivity(i);
            }
        });
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // 只支持下拉刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        if (VisitApp.mUserInfo == null) {
            mPullToRefreshListView.setVisibility(View.GONE);
            unlogin_container.setVisibility(View.VISIBLE);
        } else {
            mPullToRefreshListView.setVisibility(View.VISIBLE);
            unlogin_container.setVisibility(View.GONE);
        }
        // The adapter and click listener go on the inner ListView; the pull-to-refresh wrapper
        // only supplies the gesture and the header.
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        // 增加mPullToRefreshListView的下拉和上拉的监听函数
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new HealthTijianAdapter(getActivity(), mData);
        doctor_listview.setAdapter(mAdapter);
        // 内容Item的点击事件
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 占位的Item控件也会响应点击事件，这里需要针对数据进行区分
                HealthTijianListResponseBean.HealthTijianListInternalResponseBean record = mData.get(position - 1);

                // 进入体检报告详情
                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                // The report's durl is passed as the page that WebViewActivity opens.
                intent.putExtra("url", record.durl);
                startActivity(intent);
            }
        });
    }

    /**
     * Only onPullDownToRefresh does work; the mode is set to PULL_FROM_START, so the pull-up
     * callback is not triggered.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }

    private void postRequest() {
        if (VisitApp.mUserInfo == null) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), LoginActivity.class);
            startActivity(intent);
        } else {
            ConfigOption configOption = new ConfigOption();
            configOption.showErrorTip = false;
            VisitApp.getInstance().httpExecutor.executeGetRequest(
                    APIProtocol.L_TIJIAN_BAOGAO_DETAIL_LIST, HealthTijianListResponseBean.class,
                    HealthTijianFragment.this, configOption);
        }
    }

    /**
     * After a login the list is shown again, the empty hint and login prompt are hidden, and the
     * data is fetched.
     */
    public void onEventMainThread(LoginSuccessEvent data) {
        tv_empty.setVisibility(View.GONE);
        mPullToRefreshListView.setVisibility(View.VISIBLE);
        unlogin_container.setVisibility(View.GONE);
        postRequest();
    }

    public void onEventMainThread(HealthTijianListResponseBean data) {
        if (data == null) {
            return;
        }
        if (data.requestParams.posterClass != getClass()) {
            return;
        }

        if (data.status != 0) {
            return;
        }

        // An empty result shows the empty hint but leaves mData and the rows already shown
        // unchanged.
        if (data.data == null || data.data.isEmpty()) {
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }

        tv_empty.setVisibility(View.GONE);
        // Each response replaces the whole list, since the list is never requested in pages.
        mData.clear();
        mData.addAll(data.data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
