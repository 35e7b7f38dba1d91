/*
 * Shows a paged list loaded from MED_LIST_URL in a pull-to-refresh list that works in both
 * directions. Pulling down resets the offset and pulling up requests the next page. The EventBus
 * reply replaces the list when the offset is 0 and appends to it otherwise, then advances the
 * offset. Tapping a row opens the detail screen with that row's muuid.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhongYaoListAdapter;
import com.lannevo.zyzk.http.responsebean.ZhongyaoResponseBean;
import com.lannevo.zyzk.model.ZhongyaoInternalResponseBean;
import com.lannevo.zyzk.ui.ZhongyaoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ZhongYaoFragment extends BaseFragment implements View.OnClickListener {

    private ListView listview;
    private TextView tv_title;
    private ZhongYaoListAdapter mAdapter;
    private List<ZhongyaoInternalResponseBean> mData = new ArrayList<ZhongyaoInternalResponseBean>();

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
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new ZhongYaoListAdapter(this.getActivity(), mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of mData because of the pull-to-refresh list's
                // header row, so position 1 maps to mData.get(0).
                ZhongyaoInternalResponseBean bo = mData.get(position - 1);
                final Intent intent = new Intent();
                intent.setClass(getActivity(), ZhongyaoDetailActivity.class);
                intent.putExtra("muuid", bo.muuid);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 0 makes the reply handler clear the list before adding the first page.
            mStart = 0;
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The offset is left as is, so the request asks for the page after those already
            // loaded.
            postRequest();
        }
    }

    private static final int PAGE_SIZE = 10;
    /**
     * Offset of the next page to request. After two handled pages it is 20, so the next URL asks
     * for start=20&size=10.
     */
    private int mStart;

    private void postRequest() {
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.MED_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE, ZhongyaoResponseBean.class, ZhongYaoFragment.this, null);
    }

    public void onEventMainThread(ZhongyaoResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) {
                return;
            }
            // Offset 0 marks a fresh load, so old rows are dropped before the new ones are added.
            if (mStart == 0) {
                mData.clear();
            }
            mData.addAll(response.data);
            mAdapter.notifyDataSetChanged();
            // The offset advances by PAGE_SIZE whatever the number of rows returned, so a short
            // page still moves it on by 10.
            mStart = mStart + PAGE_SIZE;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
