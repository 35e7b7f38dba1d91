/*
 * Lists items of the category given by the uuid extra, page by page, ten at a time. Pull-down
 * resets the offset and reloads; pull-up asks for the next offset. Each response is filtered, then
 * either replaces or extends mData. A tap opens PianfangDetailActivity with the item's uuid as
 * pmuuid.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PianfangListAdapter;
import com.lannevo.zyzk.http.responsebean.PianfangListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PianfangListActivity extends BaseActivity {
    private String uuid;
    private String name;

    private TextView tv0;
    private TextView tv1;

    private static final int PAGE_SIZE = 10;
    /**
     * Offset of the next page; it starts at 0 and advances by PAGE_SIZE only after a non-empty
     * page.
     */
    private int mStart;

    private ListView listview;

    private PianfangListAdapter mAdapter;
    private List<PianfangListResponseBean.Pfmfs> mData = new ArrayList<PianfangListResponseBean.Pfmfs>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        uuid = getIntent().getStringExtra("uuid");
        name = getIntent().getStringExtra("name");
        setContentView(R.layout.fragment_zhongyao_list, name);
        initView();
        postRequest();
    }

    private void initView() {
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PianfangListActivity.this, SearchMainActivity.class);
                intent.putExtra("index",4);
                startActivity(intent);
            }
        });
        tv0 = (TextView) findViewById(R.id.tv_0);
        tv1 = (TextView) findViewById(R.id.tv_1);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // BOTH enables pull-down refresh and pull-up paging.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new PianfangListAdapter(this, mData);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // position 0 is the pull-to-refresh header
                PianfangListResponseBean.Pfmfs data = mData.get(i - 1);
                Intent intent = new Intent();
                intent.setClass(PianfangListActivity.this, PianfangDetailActivity.class);
                intent.putExtra("pmuuid", data.uuid);
                startActivity(intent);
            }
        });
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Resetting to 0 makes the response handler clear the old rows before adding new ones.
            mStart = 0;
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // The offset is left as is, so this asks for the page after the last one received.
            postRequest();
        }
    }

    private void postRequest() {
        // For example, after two pages the URL ends start=20&size=10 plus the kuuid.
        mHttpExecutor.executeGetRequest(APIProtocol.L_PFMF_LIST + "?start=" + mStart + "&size=" + PAGE_SIZE + "&kuuid=" + uuid, PianfangListResponseBean.class, PianfangListActivity.this, null);
    }

    public void onEventMainThread(PianfangListResponseBean item) {
        if (item == null) {
            return;
        }
        if (item.requestParams.posterClass != getClass()) {
            return;
        }
        if (item.status != 0) {
            return;
        }
        if (item.data == null) {
            return;
        }
        // The category name is shown even when the page holds no items.
        tv0.setText("「" + item.data.kname + "」");
        tv1.setText(item.data.kname);
        // An empty page leaves mStart unchanged, so the next pull-up asks for the same offset
        // again.
        if (item.data.pfmfs == null || item.data.pfmfs.isEmpty()) {
            return;
        }
        // Clearing happens only for offset 0, the first load or a pull-down; later pages are
        // appended.
        if (mStart == 0) {
            mData.clear();
        }
        mData.addAll(item.data.pfmfs);
        mAdapter.notifyDataSetChanged();
        mStart += PAGE_SIZE;
    }
}
