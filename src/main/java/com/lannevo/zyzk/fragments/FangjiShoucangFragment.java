/*
 * Loads a list from the USER_SHOUCANG_LIST endpoint when the screen is created, on pull-down, and
 * whenever a ShoucangRefreshEvent arrives. It shows that list in a pull-to-refresh list whose rows
 * open the detail screen. Each accepted reply replaces the whole contents of mData, which is the
 * same list the adapter draws from, so the adapter only needs a notify afterwards.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.FangjiShoucangAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FangjiShoucangFragment extends BaseFragment {

    private ListView listview;
    private TextView tv_title;

    private FangjiShoucangAdapter mAdapter;
    private List<ShoucangResponseBean.Fangjis> mData = new ArrayList<ShoucangResponseBean.Fangjis>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_zhongyao);

        // Registered before the first request, so the initial reply reaches the handler.
        EventBus.getDefault().register(this);

        initView();

        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pulling down from the top is enabled, which matches the empty pull-up callback
        // below.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // The adapter and click listener go on the inner ListView that the pull-to-refresh wrapper
        // holds.
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new FangjiShoucangAdapter(getActivity(), mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The refreshable ListView has a header row ahead of the data rows, so the click
                // position is shifted down by one before indexing mData.
                ShoucangResponseBean.Fangjis info = mData.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(getActivity(), FangjiDetailActivity.class);
                intent.putExtra("fuuid", info.uuid);
                startActivity(intent);
            }
        });
    }

    /**
     * OnRefreshListener2 reports pull-down and pull-up separately; only pull-down reloads.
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
        // A plain GET with no query data and no ConfigOption; the reply comes back as a
        // ShoucangResponseBean event.
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.USER_SHOUCANG_LIST, ShoucangResponseBean.class,
                this, null);
    }

    public void onEventMainThread(ShoucangResponseBean event) {
        // Drops replies posted for other classes, failed statuses, and replies with no data,
        // leaving the current rows untouched.
        if (null == event
                || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        if (null == event.data) {
            return;
        }

        // An empty or missing list clears the old rows, so removing the last saved item
        // empties the display.
        mData.clear();
        if (null != event.data.fangjis) {
            mData.addAll(event.data.fangjis);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Any ShoucangRefreshEvent on the bus reloads the list, so other screens can request a reload
     * by posting one.
     */
    public void onEventMainThread(ShoucangRefreshEvent event) {
        postRequest();
    }

}
