/*
 * Lists the subjects under one kuuid and opens CuotiChapterSelectActivity for the chosen one. The
 * kuuid extra drives a GET whose reply arrives in onEventMainThread and refills mData in place,
 * and a pull-down repeats that GET. On a tap, the row's own kuuid, kmuuid and kmname are
 * forwarded, which are the three extras CuotiChapterSelectActivity reads.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CuotiKemuListAdapter;
import com.lannevo.zyzk.http.responsebean.CuotiKemuListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题科目选择
 * 
 */
public class CuotiKemuSelectActivity extends BaseActivity {

    private ListView doctor_listview;
    private CuotiKemuListAdapter mAdapter;
    /**
     * Shared with mAdapter. It stays the same instance and is refilled in place by the reply
     * handler.
     */
    private List<CuotiKemuListResponseBean.CuotiKemuListInternalResponseBean> mData = new ArrayList<CuotiKemuListResponseBean.CuotiKemuListInternalResponseBean>();
    private String kuuid;
    private String kname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // kuuid goes into the request query, while kname is only passed as the second
        // setContentView argument.
        kuuid = getIntent().getStringExtra("kuuid");
        kname = getIntent().getStringExtra("kname");

        setContentView(R.layout.fragment_doctor_all, kname);

        initView();

        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new CuotiKemuListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Same offset of one as on the chapter screen: position 1 maps to mData index 0.
                CuotiKemuListResponseBean.CuotiKemuListInternalResponseBean bean = mData.get(position -1 );
                Intent intent = new Intent(CuotiKemuSelectActivity.this,
                        CuotiChapterSelectActivity.class);
                // Takes kuuid from the row rather than this activity's field, so the next screen
                // queries with the value the server returned for that subject.
                intent.putExtra("kuuid", bean.kuuid);
                intent.putExtra("kmuuid", bean.kmuuid);
                intent.putExtra("kmname", bean.kmname);
                startActivity(intent);
            }
        });
    }

    private void postRequest() {
        // For kuuid k1 the URL ends in ?kuuid=k1. CuotiKemuListResponseBean.class routes the reply
        // to the handler below.
        mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_CUOTI_KEMU_LIST_URL
                + "?kuuid=" + kuuid, CuotiKemuListResponseBean.class, this,
                null);
    }

    /******************** EventBus回调函数 ***********************/
    public void onEventMainThread(CuotiKemuListResponseBean bean) {
        // Drops replies posted for other classes, since every subscriber of this bean type
        // receives it.
        if (bean == null
                || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        // On failure or an empty list, the current rows stay as they are.
        if (bean.status != 0) {
            // TODO处理请求失败的情况
            return;
        }

        if (bean.data == null || bean.data.isEmpty()) {
            // TODO处理数据为空的情况
            return;
        }

        mData.clear();
        mData.addAll(bean.data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull-down reloads the whole subject list.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }
}
