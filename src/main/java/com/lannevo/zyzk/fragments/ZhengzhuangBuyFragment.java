/*
 * Shows the list returned by L_BUY_DETAIL_LIST, loading it when the fragment is created and again
 * on each pull-down. A GET reply that passes the class, status and data checks replaces mData only
 * when its zhengzhuangs list has rows. Tapping a row opens ZzDetailActivity for that item. Replies
 * reach the fragment through EventBus, registered from onCreate until onDestroy.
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
import com.lannevo.zyzk.ui.ZzDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ZhengzhuangBuyFragment extends BaseFragment {
    private ListView listview;
    private BuyListAdapter mAdapter;
    private TextView tv_title;
    /**
     * Handed to the adapter and changed in place; row clicks read it at the list position minus
     * one.
     */
    private List<BuyDetailListResponseBean.BuyItem> mData = new ArrayList<>();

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
        //只允许从顶部下拉刷新
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new BuyListAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the first data row gives position 1 and reads mData.get(0).
                BuyDetailListResponseBean.BuyItem item = mData.get(position - 1); //注意因为是下拉刷新，处于0的位置的只是提示 resfreshing这个文本
                Intent it = new Intent();
                it.setClass(getActivity(), ZzDetailActivity.class);
                // The detail screen gets the row's ruuid under the "zzuuid" key.
                it.putExtra("zzuuid", item.ruuid);
                startActivity(it);


            }
        });

    }

    /**
     * Only the pull-down callback does work; pull-up is empty, and the PULL_FROM_START mode set in
     * initView does not offer it.
     */
    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2{

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }
    }

    private void postRequest() {
        // Sent with no ConfigOption; the reply comes back as a BuyDetailListResponseBean event
        // handled below.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BUY_DETAIL_LIST, BuyDetailListResponseBean.class, this, null);


    }

    public void onEventMainThread(BuyDetailListResponseBean responseBean){
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {  //判断请求接口是否为本页面请求的
            return;
        }
        if(responseBean.status != 0) {  //判断请求结果是否有异常
            return;
        }

        if (responseBean.data == null) { //判断内容是否为空
            return;
        }
        // A null or empty zhengzhuangs list leaves the previous rows and the adapter untouched, so
        // a pull-down that returns nothing keeps the old list on screen.
        if(responseBean.data.zhengzhuangs != null && !responseBean.data.zhengzhuangs.isEmpty()) {
            mData.clear();
            mData.addAll(responseBean.data.zhengzhuangs);

            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
