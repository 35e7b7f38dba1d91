/*
 * Lists daily-practice sets for the kuuid passed in by the launching Intent and opens the chosen
 * set as a question list. onCreate wires the pull-to-refresh list and then fires the GET request.
 * The result arrives later on onEventMainThread, which refills the shared mData list that the
 * adapter reads. A pull from the top repeats the same request, and a row tap reads back from mData
 * to build the next Intent.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.MrylChapterListAdapter;
import com.lannevo.zyzk.http.responsebean.MrylChapterListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MrylChapterSelectActivity extends BaseActivity {

    private String kuuid;

    private ListView doctor_listview;
    private MrylChapterListAdapter mAdapter;

    private List<MrylChapterListResponseBean.MrylChapterListInternalResponseBean> mData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before postRequest runs, because the request URL carries it as its only query
        // parameter.
        kuuid = getIntent().getStringExtra("kuuid");
        setContentView(R.layout.fragment_doctor_all, "每日一练");
        initView();
        postRequest();
    }

    private void initView() {
        // mPullToRefreshListView is not declared in this class, so it is the field inherited from
        // BaseActivity; the plain ListView is its inner refreshable view.
        mPullToRefreshListView = (PullToRefreshListView) this
                .findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        // The adapter is given mData itself, so later refills only need notifyDataSetChanged
        // rather than a new adapter.
        mAdapter = new MrylChapterListAdapter(MrylChapterSelectActivity.this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable ListView counts one header row before the data, so list position
                // 1 maps to mData index 0.
                MrylChapterListResponseBean.MrylChapterListInternalResponseBean bean = mData.get(position - 1);
                Intent intent = new Intent(MrylChapterSelectActivity.this, TikuQuestionListActivity.class);
                intent.putExtra("mryluuid",bean.uuid);
                intent.putExtra("cpname","《"+DateUtil.getDate(bean.ctime)+"》每日一练");
                // The number 4 tells the next activity that it was opened from the daily-practice
                // screen.
                intent.putExtra("from",4);//每日一练
                startActivity(intent);
            }
        });
    }

    private void postRequest() {
        String url = APIProtocol.L_TIKU_MRYL_CREATE_LIST_URL;
        url += "?kuuid=" + kuuid;

        mHttpExecutor.executeGetRequest(url, MrylChapterListResponseBean.class, this, null);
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

    /**
     * Event-bus callback that runs on the main thread. The posterClass check drops responses
     * requested by other screens that use the same bean type. A non-zero status or an empty list
     * leaves the rows already shown untouched.
     */
    public void onEventMainThread(MrylChapterListResponseBean bean) {
        if (bean == null || (bean.requestParams.posterClass != getClass())) {
            return;
        }
        if (bean.status != 0) {
            return;
        }
        if (bean.data != null && !bean.data.isEmpty()) {
            mData.clear();
            mData.addAll(bean.data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
