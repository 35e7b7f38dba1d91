/*
 * Shows a pull-to-refresh list fetched from one endpoint. A pull-down sends the same request
 * again. When the reply arrives, it replaces the title and list contents, but only when they are
 * non-empty. A tap routes by the item's optype: G_DETAIL opens one of six detail screens chosen by
 * dtype, G_KIND opens a category list, G_SEARCH opens search, and G_WEB opens a web page. opdetail
 * is passed as the extra in each case.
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
import com.lannevo.zyzk.adapters.XyAdapter;
import com.lannevo.zyzk.http.responsebean.XyResponseBean;
import com.lannevo.zyzk.model.Item;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class XyActivity extends BaseActivity {


    private ListView doctor_listview;
    private XyAdapter mAdapter;
    /**
     * The adapter is built on this list object, so the reply handler refills it in place rather
     * than assigning a new list.
     */
    private List<Item> mData = new ArrayList<>();
    private TextView tv_xy_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_xy, "学园");
        initView();
        postRequest();
    }

    private void initView(){
        tv_xy_title = (TextView) findViewById(R.id.tv_xy_title);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        // Only pull-down refresh is enabled, so onPullUpToRefresh is not reached.
        mPullToRefreshListView.setMode(PullToRefreshListView.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new XyAdapter(this, mData);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The refreshable list reports positions offset by one header row; subtracting one
                // maps the first data row to mData index 0.
                Item item = mData.get(position - 1);

                // The dtype checks are separate ifs, but a dtype can equal at most one of the
                // strings. An unknown dtype leaves intent null, so nothing starts.
                if ("G_DETAIL".equals(item.optype)){
                    Intent intent = null;
                    if ("D_BOOK".equals(item.dtype)) {
                        intent = new Intent();
                        intent.setClass(XyActivity.this, GujiDetailActivity.class);
                        intent.putExtra("buuid", item.opdetail);
                    }

                    if ("D_YIAN".equals(item.dtype)) {
                        intent = new Intent();
                        intent.setClass(XyActivity.this, YianDetailActivity.class);
                        intent.putExtra("auuid", item.opdetail);
                    }

                    if ("D_FANGJI".equals(item.dtype)) {
                        intent = new Intent();
                        intent.setClass(XyActivity.this, FangjiDetailActivity.class);
                        intent.putExtra("fuuid", item.opdetail);
                    }

                    if ("D_MED".equals(item.dtype)) {
                        intent = new Intent();
                        intent.setClass(XyActivity.this, ZhongyaoDetailActivity.class);
                        intent.putExtra("muuid", item.opdetail);
                    }

                    if ("D_PFMF".equals(item.dtype)) {
                        intent = new Intent();
                        intent.setClass(XyActivity.this, PianfangDetailActivity.class);
                        intent.putExtra("pmuuid", item.opdetail);
                    }

                    if ("D_JINGLUO".equals(item.dtype)) {
                        intent = new Intent();
                        intent.setClass(XyActivity.this, JingluoDetailActivity.class);
                        intent.putExtra("jluuid", item.opdetail);
                    }

                    if (intent != null){
                        startActivity(intent);
                    }
                }

                if ("G_KIND".equals(item.optype)){
                    Intent listIntent = new Intent(XyActivity.this, GujiListActivity.class);
                    listIntent.putExtra("cuuid", item.opdetail);
                    startActivity(listIntent);
                }

                if ("G_SEARCH".equals(item.optype)){
                    Intent intent = new Intent(XyActivity.this, SearchMainActivity.class);
                    // sindex is passed along as the search screen's starting index, with opdetail
                    // as the keywords.
                    intent.putExtra("index", item.sindex);
                    intent.putExtra("keywords", item.opdetail);
                    startActivity(intent);
                }

                if ("G_WEB".equals(item.optype)){
                    Intent intent = new Intent(XyActivity.this, WebViewActivity.class);
                    intent.putExtra("url", item.opdetail);
                    startActivity(intent);
                }
            }
        });
    }

    private void postRequest(){
        // The reply is handled in onEventMainThread; the same call serves the first load and every
        // pull-down refresh.
        mHttpExecutor.executeGetRequest(APIProtocol.L_HOMEPAGE_DAILY30_DETAIL, XyResponseBean.class, this, null);
    }

    public void onEventMainThread(XyResponseBean event){
        if (event == null || event.requestParams.posterClass != this.getClass()){
            return;
        }
        if (event.status != 0){
            return;
        }
        if (event.data == null){
            return;
        }

        // An empty dname keeps the title already shown.
        if (!TextUtils.isEmpty(event.data.dname)){
            tv_xy_title.setText(event.data.dname);
        }

        // A null or empty details list leaves the current rows in place instead of clearing the
        // screen.
        if (event.data.details != null && !event.data.details.isEmpty()){
            mData.clear();
            mData.addAll(event.data.details);
            mAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A refresh sends the same request again; the rows are replaced only when the reply
            // carries details.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        }

    }

}
