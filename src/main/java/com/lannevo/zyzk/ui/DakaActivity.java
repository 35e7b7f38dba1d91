/*
 * Shows a list of items, each identified by an xguuid, that the adapter lets the user check or
 * delete, plus a button that opens XiguanAddActivity. The adapter calls back through DakaListener.
 * onCheck and onDelete each wrap the xguuid in a DakaSubmitModel, serialize it with Gson,
 * Base64-encode the JSON and post it as details. Replies to both posts reach the
 * NewBaseResponseBean handler, which tells them apart by request URL: a check shows a toast and a
 * delete reloads the list. The list loads in onResume and on pull-down.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.DakaAdapter;
import com.lannevo.zyzk.http.responsebean.DakaListResponseBean;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.requestBean.DakaSubmitModel;
import com.rennevan.visit.http.requestBean.DakaSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡页面
 * 
 */
public class DakaActivity extends BaseActivity implements DakaAdapter.DakaListener {

    private ListView doctor_listview;
    private DakaAdapter mAdapter;
    /**
     * Shared with DakaAdapter and refilled in place by the list handler, including being emptied
     * when the reply has no rows.
     */
    private List<DakaListResponseBean.DakaListInternalResponseBean> mData = new ArrayList<DakaListResponseBean.DakaListInternalResponseBean>();
    private TextView tv_title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_daka, "健康习惯");

        // No request is made here. onResume, which the activity lifecycle runs after onCreate,
        // performs the first load.
        initView();
    }

    private void initView() {
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        doctor_listview = mPullToRefreshListView.getRefreshableView();
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mAdapter = new DakaAdapter(this, mData);
        // Registers this activity so the adapter's check and delete actions call onCheck and
        // onDelete.
        mAdapter.setDakaListener(this);
        doctor_listview.setAdapter(mAdapter);
        doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                DakaListResponseBean.DakaListInternalResponseBean bean = mData.get(position - 1);
            }
        });

        findViewById(R.id.btn_add).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(DakaActivity.this,
                                XiguanAddActivity.class);
                        // No result is awaited. The list reloads in onResume when this screen
                        // returns to the foreground.
                        startActivity(intent);
                    }
                });
    }

    @Override
    public void onCheck(String xguuid) {
        // Encoding steps: Gson turns the model into JSON, getBytes uses the platform charset, and
        // Base64.DEFAULT adds line breaks, including a trailing newline, which therefore end up in
        // details too.
        DakaSubmitModel model = new DakaSubmitModel();
        model.xguuid = xguuid;
        String jsonString = new Gson().toJson(model);
        String encodeString = Base64.encodeToString(jsonString.getBytes(),
                Base64.DEFAULT);
        DakaSubmitRequestBean requestBean = new DakaSubmitRequestBean();
        requestBean.details = encodeString;
        // The reply is handled by onEventMainThread(NewBaseResponseBean), which recognises it by
        // the L_XIGUAN_ADD URL.
        VisitApp.getInstance().httpExecutor
                .executePostRequest(APIProtocol.L_XIGUAN_ADD, requestBean,
                        NewBaseResponseBean.class, this, null);
    }

    @Override
    public void onDelete(String xguuid) {
        // Same encoding as onCheck. Only the target URL differs, and the reply handler uses that
        // URL to start a reload.
        DakaSubmitModel model = new DakaSubmitModel();
        model.xguuid = xguuid;
        String jsonString = new Gson().toJson(model);
        String encodeString = Base64.encodeToString(jsonString.getBytes(),
                Base64.DEFAULT);
        DakaSubmitRequestBean requestBean = new DakaSubmitRequestBean();
        requestBean.details = encodeString;
        VisitApp.getInstance().httpExecutor
                .executePostRequest(APIProtocol.L_XIGUAN_GUANZHU_CANCLE,
                        requestBean, NewBaseResponseBean.class, this, null);
    }

    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        // Turns off the error tip for this list load only; the two post requests pass null
        // options.
        configOption.showErrorTip = false;
        mHttpExecutor.executeGetRequest(
                APIProtocol.L_XIGUAN_GUANZHU_DETAIL_LIST,
                DakaListResponseBean.class, this, configOption);
    }

    /******************** EventBus回调函数 ***********************/
    public void onEventMainThread(DakaListResponseBean bean) {
        // Ignores replies posted by other classes that subscribe to the same bean type.
        if (bean == null || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (bean.status != 0) {
            // TODO处理请求失败的情况
            return;
        }

        // If the last habit is deleted the reply is empty, so the old rows are cleared before
        // returning.
        if (bean.data == null || bean.data.isEmpty()) {
            // TODO处理数据为空的情况
            mData.clear();
            mAdapter.notifyDataSetChanged();
            return;
        }

        mData.clear();
        mData.addAll(bean.data);
        mAdapter.notifyDataSetChanged();
    }

    /******************** EventBus回调函数 ***********************/
    public void onEventMainThread(NewBaseResponseBean bean) {
        if (bean == null || bean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (bean.status != 0) {
            // TODO处理请求失败的情况
            return;
        }

        // Both posts share the response type, so the request URL is the only way to tell which one
        // finished.
        if (APIProtocol.L_XIGUAN_ADD.equals(bean.requestParams.url)) {
            ToastFactory.showToast(getApplicationContext(), "打卡成功");
        }

        if (APIProtocol.L_XIGUAN_GUANZHU_CANCLE
                .equals(bean.requestParams.url)) {
            // After a delete, the list is fetched again. If it has become empty, the list handler
            // clears the rows.
            postRequest();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume covers the first load after onCreate and any changes made in
        // XiguanAddActivity.
        postRequest();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull-down repeats the same list request.
            postRequest();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }
}
