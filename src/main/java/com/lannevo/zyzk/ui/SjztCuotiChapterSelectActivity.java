/*
 * Loads the question sets for the kuuid passed in the Intent into a pull-to-refresh list and opens
 * the tapped one in TikuQuestionListActivity. onCreate reads the extras, builds the list, then
 * sends the first GET. The reply comes back asynchronously through onEventMainThread, which
 * refills mData in place and notifies the adapter. Pulling down sends the same request again.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.SjztCuotiChapterListAdapter;
import com.lannevo.zyzk.http.responsebean.SjztCuotiChapterListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SjztCuotiChapterSelectActivity extends BaseActivity {
    private ListView doctor_listview;
    /**
     * The adapter holds this same list instance, so it is only cleared and refilled in place;
     * assigning a new list would leave the adapter showing stale rows.
     */
    private List<SjztCuotiChapterListResponseBean.SjztCuotiChapterListInternalResponseBean> mData = new ArrayList<>();
    private SjztCuotiChapterListAdapter mAdapter;
    private String kuuid;
    private String kname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.kuuid=getIntent().getStringExtra("kuuid");
        this.kname=getIntent().getStringExtra("kname");
        setContentView(R.layout.fragment_doctor_all, this.kname);
        initView();
        postRequest();
    }
    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // 设置下拉刷新模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // 获取实际上的listview
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        // 设置刷新监听
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter=new SjztCuotiChapterListAdapter(this,mData);
        // 绑定适配器
        doctor_listview.setAdapter(mAdapter);

        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 列表带有刷新头，位置需减一
                SjztCuotiChapterListResponseBean.SjztCuotiChapterListInternalResponseBean internalResponseBean = mData.get(position - 1);
                Intent intent2=new Intent(SjztCuotiChapterSelectActivity.this,TikuQuestionListActivity.class);
                intent2.putExtra("sjztuuid",internalResponseBean.uuid);
                // The caption is built from the item's onumber, so onumber 3 yields "第3次组题".
                intent2.putExtra("cpname","第"+ internalResponseBean.onumber+"次"+"组题");
                // This screen sends 6, while the history screen sends 7 and SjztSelectActivity
                // sends 5.
                intent2.putExtra("from",6);
                startActivity(intent2);
            }
        });
    }

    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_ZJZT_CREATE_LIST_CUOTI_URL+"?kuuid="+kuuid,
                SjztCuotiChapterListResponseBean.class, this, null);
    }

    public void onEventMainThread(SjztCuotiChapterListResponseBean result) {

        // SjztHistoryChapterSelectActivity receives the same bean type, so the posterClass check
        // keeps each screen from taking the other's reply.
        if (result != null && result.requestParams.posterClass == getClass()) {

            if (result.status != 0) {
                return;
            }

            // An error status or an empty list returns early and leaves the rows already shown in
            // place.
            if (result.data == null || result.data.isEmpty()) {
                return;
            }
            mData.clear();
            mData.addAll(result.data);
            mAdapter.notifyDataSetChanged();
        }
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down reuses the initial request, and its result goes through the same event
            // handler; pull-up stays empty because the mode allows pulling from the start only.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
