/*
 * Shows the user's bill list in a pull-to-refresh list. The list is requested once on creation and
 * again on each pull down from the top. The response handler replaces the contents of mData in
 * place and notifies the adapter, which was built over that same list.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.BillAdapter;
import com.lannevo.zyzk.http.responsebean.BillListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BillActivity extends BaseActivity{

    private ListView doctor_listview;
    /**
     * Shared with BillAdapter, so it is only cleared and refilled, never reassigned; a new list
     * would leave the adapter showing stale rows.
     */
    private List<BillListResponseBean.BillListInternalResponseBean> mData=new ArrayList<>();
    private BillAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstance){
        super.onCreate(savedInstance);
        setContentView(R.layout.fragment_doctor_all,"我的账单");
        initView();
        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pull-down is enabled, so onPullDownToRefresh is the reload path and
        // onPullUpToRefresh stays empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter=new BillAdapter(this,mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing mData.
                BillListResponseBean.BillListInternalResponseBean bean=mData.get(position-1);
            }
        });
    }

    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.PAYTYPE_ORDER_BILL_DETAIL_LIST, BillListResponseBean.class, this, null);
    }


    public void onEventMainThread(BillListResponseBean response) {
        if (response == null || response.requestParams.posterClass != getClass()) {
            return;
        }
        if (response.status != 0) {
            return;
        }
        // An empty or missing list returns early, so the previously shown bills stay on screen
        // instead of being cleared.
        if (response.data == null || response.data.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(response.data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

}
