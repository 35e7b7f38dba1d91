/*
 * Lists cash reward records from L_WALLET_XIANJINJIANGLI_LIST_URL in a pull-to-refresh view that
 * reuses the fragment_doctor_all layout. It requests once on creation and again on every pull
 * down. Each successful, non-empty reply swaps the shown rows for the new ones.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CashRewardListAdapter;
import com.lannevo.zyzk.http.responsebean.CashRewardListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CashRewardListActivity extends BaseActivity {
    /**
     * Backing list shared with CashRewardListAdapter; its contents change in place before the
     * adapter is notified.
     */
    private List<CashRewardListResponseBean.CashRewardListInternalResponseBean> mData = new ArrayList<CashRewardListResponseBean.CashRewardListInternalResponseBean>();
    private CashRewardListAdapter mAdapter;
    private ListView doctor_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor_all, "现金奖励记录");
        initView();
        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only the top pull is enabled; the inherited mPullToRefreshListView triggers postRequest
        // through MyOnRefreshListener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new CashRewardListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        // Row taps are consumed with no action.
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.L_WALLET_XIANJINJIANGLI_LIST_URL, CashRewardListResponseBean.class, this, null);
    }

    public void onEventMainThread(CashRewardListResponseBean event) {
        if (event == null) return;
        // posterClass keeps replies requested by other screens from changing this list.
        if (event.requestParams.posterClass != getClass()) return;
        if (event.status != 0) return;
        // A null or empty data list keeps the previous rows instead of clearing them.
        if (event.data == null || event.data.isEmpty()) return;

        mData.clear();
        mData.addAll(event.data);
        mAdapter.notifyDataSetChanged();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Sends the same request as onCreate, fetching the whole list again.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
