/*
 * Shows a pull-to-refresh list of BuyItem rows loaded by one GET request, and opens
 * YianDetailActivity for a tapped row. The request is sent once in onCreate and again on each
 * pull-down. The reply comes back as an EventBus event and replaces the rows only when it
 * succeeded and holds at least one item.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.BuyListAdapter;
import com.lannevo.zyzk.http.responsebean.BuyDetailListResponseBean;
import com.lannevo.zyzk.ui.YianDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YianBuyFragment extends BaseFragment {
    private ListView listview;
    /**
     * Rows in display order; because of the list header, list position p maps to index p - 1 here.
     */
    private List<BuyDetailListResponseBean.BuyItem> mData = new ArrayList<BuyDetailListResponseBean.BuyItem>();
    private BuyListAdapter mAdapter;
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zhongyao);
        // Registering before the first request means its reply has a subscriber when it arrives;
        // undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }


    private void initView() {

        mPullToRefreshListView=(PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pull-down refresh is enabled, so onPullUpToRefresh is left empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter and click listener go on the inner ListView returned here, not on the
        // pull-to-refresh wrapper.
        listview=mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new BuyListAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);

        // Example: tapping the first data row gives position 1 and reads mData.get(0).
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // the pull-to-refresh header occupies position 0
                    BuyDetailListResponseBean.BuyItem yian = mData.get(position-1);
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), YianDetailActivity.class);
                    // The item's ruuid is sent under the extra key auuid.
                    intent.putExtra("auuid", yian.ruuid);
                    startActivity(intent);
                }
            }
        );
    }

    /**
     * 请求
     */
    private void postRequest() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BUY_DETAIL_LIST, BuyDetailListResponseBean.class, this, null);
    }

    public void onEventMainThread(BuyDetailListResponseBean responseBean) {
        if (responseBean == null) return;
        // Discards replies to requests posted by other classes.
        if (responseBean.requestParams.posterClass != getClass()) return;
        if (responseBean.status != 0) return;
        if(responseBean.data == null) return;
        // A reply with no data or no yians leaves the current rows as they are.
        if (responseBean.data.yians == null || responseBean.data.yians.isEmpty()) {
            return;
        }
        mData.clear();
        mData.addAll(responseBean.data.yians);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Pull-down reloads the list with the same request that onCreate sends.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {}

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

    }
}
