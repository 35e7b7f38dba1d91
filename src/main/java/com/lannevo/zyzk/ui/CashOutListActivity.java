/*
 * Shows a pull-to-refresh list of withdrawal records fetched from L_WALLET_TIXIAN_LOG_URL. The
 * request runs once on start and again on each pull down. Each successful, non-empty reply
 * replaces the list the adapter draws from.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CashOutListAdapter;
import com.lannevo.zyzk.http.responsebean.CashOutListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class CashOutListActivity extends BaseActivity {
    /**
     * This is the same list instance handed to the adapter, so it is cleared and refilled in place
     * rather than reassigned.
     */
    private List<CashOutListResponseBean.CashOutListInternalResponseBean> mData = new ArrayList<CashOutListResponseBean.CashOutListInternalResponseBean>();
    private CashOutListAdapter mAdapter;
    private ListView doctor_listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor_all, "提现记录");
        initView();
        postRequest();
    }

    private void initView() {
        // mPullToRefreshListView is inherited. Only pulling from the top is enabled, so the
        // pull-up callback is not reached.
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new CashOutListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });
    }

    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.L_WALLET_TIXIAN_LOG_URL, CashOutListResponseBean.class, this, null);
    }

    public void onEventMainThread(CashOutListResponseBean event) {
        if (event == null) return;
        // posterClass filters out replies of this type that other screens requested.
        if (event.requestParams.posterClass != getClass()) return;
        if (event.status != 0) return;
        // An empty or missing list returns early, leaving any rows already on screen.
        if (event.data == null || event.data.isEmpty()) return;

        mData.clear();
        mData.addAll(event.data);
        // Tells the adapter its backing list changed after the clear and refill.
        mAdapter.notifyDataSetChanged();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Repeats the full request from onCreate; there is no paging.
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
