/*
 * Shows a list of process items fetched once when the screen opens. onCreate binds a
 * ProcessAdapter to mData and requests DO_GET_GHPROCESS. The response handler appends the returned
 * items to that same list and notifies the adapter.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.ProcessAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.ProcessResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

public class ProcessActivity extends BaseActivity {
    private ListView process_listview;
    private ProcessAdapter mAdapter;
    /**
     * Passed to the adapter in initViews and later appended to by the response handler.
     */
    private List<ProcessResponseBean.ProcessItemBean> mData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_process, getString(R.string.title_process));
        mContext=this;
        setSwipeBackEnable(false);
        initViews();
        addListener();
        doGetGhProcess();
    }

    private void initViews() {

        title_right_tv.setVisibility(View.GONE);
        process_listview = (ListView) findViewById(R.id.process_listview);
        mAdapter=new ProcessAdapter(mContext,mData);
        process_listview.setAdapter(mAdapter);
    }

    private void doGetGhProcess(){
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DO_GET_GHPROCESS, ProcessResponseBean.class,this,null);
    }

    private void addListener() {
    }
    public void onEventMainThread(ProcessResponseBean bean){
        // Responses requested by other screens are ignored. A non-zero status shows the server
        // text and leaves the list unchanged. Items are appended, not replaced, so a second
        // response would add to the list.
        if (null == bean)
            return;
        if (bean.requestParams.posterClass != getClass())
            return;
        if (bean.status != 0) {
            ToastFactory.showToast(ProcessActivity.this, bean.statusText);
            return;
        }
        mData.addAll(bean.data);
        mAdapter.notifyDataSetChanged();
    }
}
