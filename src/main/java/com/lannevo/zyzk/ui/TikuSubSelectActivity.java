/*
 * Lets the user pick a question-bank subcategory. It loads the list for the "fstuuid" extra with a
 * GET request, shows it in a pull-to-refresh list, and sends the same request again on pull-down.
 * Tapping a row posts the chosen bean on the default EventBus and closes the screen, so a
 * subscriber for that bean type receives the selection. mData is shared by the adapter and the
 * click handler, and it is replaced only by a successful, non-empty response.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.TikuSubListAdapter;
import com.lannevo.zyzk.http.responsebean.TikuSubListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * 题库种类 选择页面
 * */
public class TikuSubSelectActivity extends BaseActivity {
    /**
     * The adapter is bound to this exact list. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the current rows after notifyDataSetChanged.
     */
    private List<TikuSubListResponseBean.TikuSubListInternalResponseBean> mData = new ArrayList<TikuSubListResponseBean.TikuSubListInternalResponseBean>();
    private TikuSubListAdapter mAdapter;
    private ListView doctor_listview;
    private String fstuuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fstuuid = getIntent().getStringExtra("fstuuid");
        setContentView(R.layout.fragment_doctor_all, "选择题库种类");
        initView();
        postRequest();
    }
    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pull-down triggers a refresh, which is why onPullUpToRefresh is left empty.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new TikuSubListAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing, so the first data row
                // is expected at position 1. For example, position 3 selects mData.get(2).
                TikuSubListResponseBean.TikuSubListInternalResponseBean child = mData.get(position-1);
                // The bean object itself is the event, so subscribers receive it by its type
                // rather than through a result Intent.
                EventBus.getDefault().post(child);
                finish();
            }
        });
    }
    
    // PullToRefreshListView的OnRefreshListener实现类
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
        // A null fstuuid would be concatenated as the text "null" in the query.
        mHttpExecutor.executeGetRequest(APIProtocol.L_TIKU_KAOSHI_FENLEI_KIND_REL_LIST + "?fstuuid=" + fstuuid, TikuSubListResponseBean.class, this, null);
    }
    
    public void onEventMainThread(TikuSubListResponseBean event){
        if(event == null || event.requestParams.posterClass != getClass()){
            return;
        }
        
        if(event.status != 0){
            return;
        }
        
        // A null or empty reply leaves the old rows in place rather than clearing them. For
        // example, a pull-down refresh that returns [] keeps the previous list on screen.
        if(event.data != null && !event.data.isEmpty()){
            mData.clear();
            mData.addAll(event.data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
