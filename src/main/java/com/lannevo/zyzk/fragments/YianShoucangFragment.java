/*
 * Shows the list returned by USER_SHOUCANG_LIST and reloads it when the fragment is created, on a
 * pull-down, and whenever a ShoucangRefreshEvent is posted. Each GET reply passes class, status
 * and data checks and then replaces mData entirely before the adapter is redrawn. Tapping a row
 * opens YianDetailActivity for that row. Both replies and refresh events reach the fragment
 * through EventBus, registered from onCreate until onDestroy.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YianShoucangAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.ui.YianDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YianShoucangFragment extends BaseFragment {
    private ListView listview;
    private YianShoucangAdapter mAdapter;
    private TextView tv_title;
    /**
     * Handed to the adapter and changed in place; row clicks index it with the list position
     * shifted by one.
     */
    private List<ShoucangResponseBean.Yians> mData = new ArrayList<>();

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
        mAdapter = new YianShoucangAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, tapping the first data row gives position 1 and reads mData.get(0).
                ShoucangResponseBean.Yians item = mData.get(position - 1); //注意因为是下拉刷新，处于0的位置的只是提示 resfreshing这个文本
                Intent it = new Intent();
                it.setClass(getActivity(), YianDetailActivity.class);
                // Uses the same "auuid" extra key as YianSearchFragment, filled here from this
                // bean's uuid field.
                it.putExtra("auuid", item.uuid);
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
        // Sent with no ConfigOption; the reply comes back as a ShoucangResponseBean event handled
        // below.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.USER_SHOUCANG_LIST, ShoucangResponseBean.class, this, null);


    }

    /**
     * A reply whose data is null leaves the current rows on screen, while data with a null or
     * empty yians list empties the list.
     */
    public void onEventMainThread(ShoucangResponseBean responseBean){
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
        // A null or empty list clears the previous rows; the server leaves out a kind with no items.
        mData.clear();
        if(responseBean.data.yians != null) {
            mData.addAll(responseBean.data.yians);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any ShoucangRefreshEvent causes a reload; nothing in the event is read.
     */
    public void onEventMainThread(ShoucangRefreshEvent responseBean){

        postRequest();
    }

}
