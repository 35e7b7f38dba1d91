/*
 * Shows a paged list from the server in a pull-to-refresh list view that can be pulled both ways.
 * postRequest builds a GET url from mStart and PAGE_SIZE. The reply comes back through
 * onEventMainThread, which clears mData when mStart is 0, appends the new items, notifies the
 * adapter and moves mStart forward by one page. MyOnRefreshListener drives the paging: pulling
 * down resets mStart to 0 and reloads from the start, and pulling up requests the next offset.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.XFXAAdapter;
import com.lannevo.zyzk.http.responsebean.XfxaListResponseBean;
import com.lannevo.zyzk.http.responsebean.XfxaListResponseBean.XfxaListInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class XFXAActivity extends BaseActivity implements OnClickListener {
    private TextView tv_title;
    private ListView doctor_listview;
    private XFXAAdapter mAdapter;

    private List<XfxaListInternalResponseBean> mData = new ArrayList<XfxaListInternalResponseBean>();
    /**
     * Offset of the next page; it starts at 0 and grows by PAGE_SIZE, which is 20, after each
     * accepted reply.
     */
    private int mStart;
    private static final int PAGE_SIZE = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor_all, "新案新方");

        initView();
        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Mode BOTH turns on both pull-down and pull-up, which MyOnRefreshListener maps to reload
        // and next page.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter goes on the inner ListView returned here, not on the pull-to-refresh
        // wrapper.
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new XFXAAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
            	XfxaListInternalResponseBean bean = mData.get(position-1);
            }
        });
    }

    private void postRequest() {
        // No ConfigOption is passed, so the executor uses its defaults for this request.
        mHttpExecutor.executeGetRequest(APIProtocol.L_HOMEPAGE_NFNA_DETAIL + "?start=" + mStart + "&size="
                + PAGE_SIZE, XfxaListResponseBean.class, this, null);
    }

    public void onEventMainThread(XfxaListResponseBean responseBean) {
        // Only replies to requests posted by this activity class are handled.
        if (null != responseBean && responseBean.requestParams.posterClass == this.getClass()) {
            if (responseBean.status != 0) {
                return;
            }
            // mStart is 0 only on the first load or after a pull-down, so those replies replace
            // the list instead of appending.
            if (mStart == 0) {
                mData.clear();
            }
            mData.addAll(responseBean.data);
            mAdapter.notifyDataSetChanged();

            // For example, after the first reply mStart is 20, so the next pull-up asks for
            // start=20&size=20.
            mStart += PAGE_SIZE;
        }
    }

    @Override
    public void onClick(View v) {

    }

    class MyOnRefreshListener implements OnRefreshListener2 {

        @SuppressWarnings("rawtypes")
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Reset before the request so the url asks for offset 0 and the reply clears the list.
            mStart = 0;
            postRequest();
        }

        @SuppressWarnings("rawtypes")
        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            postRequest();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
