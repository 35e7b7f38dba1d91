/*
 * Lists the fangjis part of the buy-detail reply and opens FangjiDetailActivity for a tapped row.
 * onCreate inflates the layout, registers with EventBus, wires up the pull-to-refresh list and
 * sends the first request; pulling down sends it again. An accepted reply replaces the contents of
 * mData, the list the adapter was built on, and the adapter is notified.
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
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FangjiBuyFragment extends BaseFragment {

    private BuyListAdapter mAdapter;
    private TextView tv_title;
    /**
     * This is the same list instance the adapter holds. It is cleared and refilled in place, never
     * reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<BuyDetailListResponseBean.BuyItem> mData = new ArrayList<>();
    private ListView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zhongyao);
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pull-down is enabled, so onPullDownToRefresh is the callback that re-requests.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new BuyListAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position minus one maps the tapped row to mData, so position 1 is mData.get(0).
                // The item's ruuid is sent under the key fuuid.
                BuyDetailListResponseBean.BuyItem item = mData.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), FangjiDetailActivity.class);
                intent.putExtra("fuuid", item.ruuid);
                startActivity(intent);
            }
        });

    }

    private void postRequest() {
        // DiseaseBuyFragment requests the same URL with the same bean; the posterClass check in
        // the handler keeps each fragment to replies for its own requests.
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_BUY_DETAIL_LIST, BuyDetailListResponseBean.class, this, null);
    }

    public void onEventMainThread(BuyDetailListResponseBean response) {
        if (response == null)
            return;
        if (response.requestParams.posterClass != this.getClass())
            return;
        if (response.status != 0)
            return;
        if (response.data == null)
            return;
        // A missing or empty fangjis list keeps the rows already shown instead of clearing them.
        if (response.data.fangjis == null || response.data.fangjis.isEmpty())
            return;
        mData.clear();
        mData.addAll(response.data.fangjis);
        mAdapter.notifyDataSetChanged();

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


    @Override
    public void onDestroy() {
        // Undoes the registration from onCreate so no further replies reach this fragment after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
