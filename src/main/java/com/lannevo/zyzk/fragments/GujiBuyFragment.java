/*
 * Shows the list of purchased items in a pull-to-refresh list. Creating the fragment or pulling
 * down sends the same GET request, and the BuyDetailListResponseBean handler replaces the rows
 * with the returned books. Tapping a row opens GujiDetailActivity for that item. The fragment is
 * registered with EventBus for its whole lifetime so the response can reach it.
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
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment 已购典籍
 */
public class GujiBuyFragment extends BaseFragment {
    private ListView listview;
    private TextView tv_title;
    private List<BuyDetailListResponseBean.BuyItem> mData = new ArrayList<>();
    private BuyListAdapter mAdapter;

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
        // Only pull-down refresh is enabled, and onPullUpToRefresh is empty, so the whole list
        // comes from a single request.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new BuyListAdapter(getActivity(), mData);
        // The adapter wraps mData itself, so the handler only changes mData and then calls
        // notifyDataSetChanged.
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //OnItemClick()的参数position指的是包含HeaderView的位置
                BuyDetailListResponseBean.BuyItem buyItem = mData.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), GujiDetailActivity.class);
                // The item's ruuid is passed under the extra key "buuid".
                intent.putExtra("buuid", buyItem.ruuid);
                startActivity(intent);
            }
        });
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



    private void postRequest() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BUY_DETAIL_LIST,
                BuyDetailListResponseBean.class, this, null);
    }

    public void onEventMainThread(BuyDetailListResponseBean cityResponseBean) {
        if (cityResponseBean == null) {
            return;
        }
        // Replies posted for other classes are ignored, and a non-zero status or missing data is
        // dropped without a message.
        if (cityResponseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (cityResponseBean.status != 0) {
            return;
        }
        if (cityResponseBean.data == null) {
            return;
        }
        // A null or empty books list leaves the rows already shown in place rather than clearing
        // them.
        if (cityResponseBean.data.books != null && !cityResponseBean.data.books.isEmpty()){
            mData.clear();
            mData.addAll(cityResponseBean.data.books);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
