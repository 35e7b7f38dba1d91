/*
 * Shows a doctor list whose source depends on the user's role. A doctor sees their own team and
 * can only pull down to reload; a patient sees a general doctor list and can also pull up for more
 * pages. Each request carries start, size and uid. The response handler clears the list when
 * mStart is 0, appends the page and advances mStart by PAGE_SIZE. A ChangeTeamEvent reloads a
 * doctor's team from the start, and tapping a row opens DoctorDetailActivity for that doctor's
 * uid.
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
import com.rennevan.visit.adapters.DoctorAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.ChangeTeamEvent;
import com.rennevan.visit.http.responseBean.DoctorListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的团队
 */
public class MyTeamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 医生团队的ListView
     */
    private ListView doctor_listview;
    private DoctorAdapter mAdapter;
    private List<DoctorListResponseBean.DoctorItemBean> mData = new ArrayList<>();
    private static final int PAGE_SIZE = 10;
    private int mStart;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_team, "我的团队");
        initView();
        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Both the list mode and the pull-up handler follow the role, so a doctor never asks the
        // listener for a page after the first.
        if ("doc".equals(VisitApp.getUserInfo().getType())) {   //医生角色的话，只能下拉刷新，病人角色的话，上下均可
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        } else if ("pat".equals(VisitApp.getUserInfo().getType())) {
            mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new DoctorAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is one past the mData index because of the pull-to-refresh header row
                // above the items.
                String uid = mData.get(position - 1).uid;
                Intent intent = new Intent(MyTeamActivity.this, DoctorDetailActivity.class);
                intent.putExtra("uid", uid);
                startActivity(intent);
            }
        });
    }

    /**
     * 网络请求
     */
    private void postRequest() {
        String url = "";
        // 医生角色的时候
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            url = APIProtocol.DOC_TEAM_LIST_URL;
            // 病人角色的时候
        } else if ("pat".equals(VisitApp.getUserInfo().getType())) {
            url = APIProtocol.DOCTOR_LIST;
        }
        // The caller must set mStart first: 0 for a reload, or the offset left by the last
        // response for the next page.
        mHttpExecutor.executeGetRequest(url + "?start=" + mStart + "&size=" + PAGE_SIZE + "&uid=" + VisitApp.getUserInfo().getUid(), DoctorListResponseBean.class, this, null);
    }


    @Override
    public void onClick(View v) {

    }

    //==========以下是Event EventBus部分===========

    /**
     * 更新团队成员后刷新ListView
     */
    public void onEventMainThread(ChangeTeamEvent event) {
        // Only a doctor reloads here. It resets mStart so the response handler replaces the list
        // instead of appending.
        if ("doc".equals(VisitApp.getUserInfo().getType())) {
            mStart = 0;
            mHttpExecutor.executeGetRequest(APIProtocol.DOC_TEAM_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE + "&uid=" + VisitApp.getUserInfo().getUid(), DoctorListResponseBean.class, this, null);
        }
    }

    /**
     * 获取的团队成员
     */
    public void onEventMainThread(final DoctorListResponseBean event) {
        if (event != null && event.requestParams.posterClass == getClass()) {
            if (event.status != 0)
                return;
            // Example: a patient's first load sends start=0, replaces the list and leaves mStart
            // at 10. A pull-up then sends start=10, appends, and leaves mStart at 20.
            if (mStart == 0)
                mData.clear();
            mData.addAll(event.data);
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
            mStart = 0;
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // For patients only, requests the next page at the current mStart.
            if ("pat".equals(VisitApp.getUserInfo().getType())) {
                postRequest();
            }
        }
    }


}
