/*
 * Shows a pull-to-refresh list of items fetched from one GET endpoint, and opens an item's kurl in
 * WebViewActivity when it is tapped. onCreate builds the views and sends the first request, and
 * each pull-down sends the same request again. The reply arrives through the onEventMainThread
 * callback, which refills mData, the list shared with the adapter, and asks the adapter to redraw.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.AIXQAdapter;
import com.lannevo.zyzk.http.responsebean.AixqListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 名称: AIXQActivity
 * 描述:AI星球
 */
public class AIXQActivity extends BaseActivity {
    private ListView doctor_listview;
    private TextView tv_title;

    /**
     * Backing list handed to AIXQAdapter by reference; it is only cleared and refilled in place,
     * so the adapter keeps reading this same list.
     */
    private List<AixqListResponseBean.AixqListInternalResponseBean> mData = new ArrayList<>();
    private AIXQAdapter mAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_doctor_all, "AI星球");
        initView();
        postRequest();
    }

    private void initView() {

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pulling from the top is enabled, so onPullUpToRefresh is not expected to fire.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());

        mAdapter = new AIXQAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);

        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions here run one ahead of mData indexes, so position 1 maps to
                // mData.get(0). An item with an empty kurl does nothing when tapped.
                AixqListResponseBean.AixqListInternalResponseBean itemObject = mData.get(position - 1);
                if (!TextUtils.isEmpty(itemObject.kurl)) {
                    Intent intent = new Intent(AIXQActivity.this, WebViewActivity.class);
                    intent.putExtra("url",
                            itemObject.kurl);
                    startActivity(intent);
                }
            }
        });
    }


    private void postRequest() {
        mHttpExecutor.executeGetRequest(APIProtocol.NL_AIPLANET_KIND_LIST, AixqListResponseBean.class, this, null);
    }


    //AI星球接口
    public void onEventMainThread(AixqListResponseBean bean) {
        // posterClass drops replies to requests made by other classes. A non-zero status or an
        // empty data list returns early, so the items already shown stay on screen.
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0)
                return;
            if (bean.data == null || bean.data.isEmpty()) {
                return;
            }
            mData.clear();
            mData.addAll(bean.data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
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

}
