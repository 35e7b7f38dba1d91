/*
 * Shows the chapter list for one kuuid and kmuuid pair and opens CuotiAnswerVersionSelectActivity
 * for the tapped chapter. onCreate reads three intent extras, builds the list, then sends a GET.
 * The reply comes back through the EventBus handler onEventMainThread, which refills mData, the
 * list the adapter reads. Pulling down from the top repeats the same request. A tap forwards kuuid
 * and kmuuid unchanged, together with the row's cpuuid and cpname.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CuotiChapterListAdapter;
import com.lannevo.zyzk.http.responsebean.CuotiChapterListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题章节选择页面
 * 
 */
public class CuotiChapterSelectActivity extends BaseActivity {

    private ListView doctor_listview;
    private CuotiChapterListAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. It is only cleared and refilled in place, never
     * reassigned, so the adapter keeps reading the same instance.
     */
    private List<CuotiChapterListResponseBean.CuotiChapterListInternalResponseBean> mData = new ArrayList<CuotiChapterListResponseBean.CuotiChapterListInternalResponseBean>();

    private String kuuid;
    private String kmuuid;
    private String kmname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // kuuid and kmuuid must be set before postRequest builds its query string. A missing extra
        // is null and is appended as the text "null".
        kuuid = getIntent().getStringExtra("kuuid");
        kmuuid = getIntent().getStringExtra("kmuuid");
        kmname = getIntent().getStringExtra("kmname");

        setContentView(R.layout.fragment_doctor_all, kmname);

        // initView runs before the request, so mAdapter exists by the time a reply reaches
        // onEventMainThread.
        initView();

        postRequest();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pulling down from the top starts a refresh, so onPullDownToRefresh is the callback
        // that matters.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new CuotiChapterListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Positions are shifted by one against mData: position 1 reads mData.get(0). This
                // assumes exactly one row sits above the data in the refreshable list.
                CuotiChapterListResponseBean.CuotiChapterListInternalResponseBean bean = mData
                        .get(position - 1);
                Intent intent = new Intent(CuotiChapterSelectActivity.this,
                        CuotiAnswerVersionSelectActivity.class);
                intent.putExtra("kuuid", kuuid);
                intent.putExtra("kmuuid", kmuuid);
                intent.putExtra("cpuuid", bean.cpuuid);
                intent.putExtra("cpname", bean.cpname);
                startActivity(intent);
            }
        });
    }

    private void postRequest() {
        // For kuuid k1 and kmuuid m2 the URL ends in ?kuuid=k1&kmuuid=m2. Passing
        // CuotiChapterListResponseBean.class decides which onEventMainThread overload receives the
        // reply, and this activity is recorded as the poster.
        mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_CUOTI_CHAPTER_LIST_URL
                + "?kuuid="
                + kuuid
                + "&kmuuid="
                + kmuuid, CuotiChapterListResponseBean.class, this, null);
    }

    /******************** EventBus回调函数 ***********************/
    public void onEventMainThread(CuotiChapterListResponseBean bean) {
        // EventBus hands this bean type to every registered subscriber, so a reply whose
        // posterClass is a different class is ignored here.
        if (bean == null
                || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        // A non-zero status returns early, as does an empty list further down, and both leave the
        // rows already shown untouched.
        if (bean.status != 0) {
            // TODO处理请求失败的情况
            return;
        }

        if (bean.data == null || bean.data.isEmpty()) {
            // TODO处理数据为空的情况
            return;
        }

        // The contents are replaced in place and the adapter is then notified, so it redraws from
        // the new rows.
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
            // A refresh simply repeats the initial request, and the rows are replaced when its
            // reply arrives.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }
}
