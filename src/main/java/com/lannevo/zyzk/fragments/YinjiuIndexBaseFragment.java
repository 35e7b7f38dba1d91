/*
 * Base for the index pages: each subclass supplies a record type, a bar-chart URL and a detail
 * URL. onCreate registers with EventBus, points the chart at its URLs and starts the chart load.
 * It then GETs the history list for the same record type. A matching reply is turned into one
 * inflated block per date, each holding a nested list of that date's details. A
 * RecordAddSuccessEvent repeats both loads.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordHistoryAdapter;
import com.lannevo.zyzk.eventbus.RecordAddSuccessEvent;
import com.lannevo.zyzk.http.responsebean.RecordHistoryListResponseBean;
import com.lannevo.zyzk.ui.BarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class YinjiuIndexBaseFragment extends BaseFragment {
    /**
     * Package-private chart view taken from the layout in initView and asked to reload whenever a
     * record is added.
     */
    BarChartZhishuView v_zhishu;
    /**
     * Container that handleData empties and refills on each non-empty reply.
     */
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_yinjiu_base_index);
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }

    /**
     * GETs the history list with the subclass's record type in the query, e.g. recordtype=100010
     * for the day page, and also stores that type in option.msg.
     */
    private void postRequest() {
        ConfigOption option = new ConfigOption();
        option.showErrorTip = false;

        option.msg = getRecordType();
        VisitApp.getInstance().httpExecutor.
                executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST + "?recordtype=" + getRecordType(),
                RecordHistoryListResponseBean.class, this, option);
    }

    /**
     * After a record is saved, both the chart and the history list are fetched again.
     */
    public void onEventMainThread(RecordAddSuccessEvent responseBean) {
        v_zhishu.requestData(getRecordType(), getBarChartUrl());
        postRequest();
    }

    /**
     * Must run after setContentView in onCreate; only ll is kept for later, since the chart
     * fetches and holds its own data.
     */
    private void initView() {
        v_zhishu = (BarChartZhishuView) findViewById(R.id.v_zhishu);
        v_zhishu.setYinjiumingxiUrl(getYinjiumingxiUrl());  //设置饮酒明细地址
        v_zhishu.requestData(getRecordType(), getBarChartUrl());
        ll = (LinearLayout) findViewById(R.id.ll_container);
    }

    public abstract int getRecordType(); //返回record type

    /**
     * return the url for barchart data
     */
    public abstract String getBarChartUrl();

    public abstract String getYinjiumingxiUrl();

    //根据数据动态绘图
    private void handleData(List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> list) {
        // Clearing first keeps a reload from stacking a second copy of every date block.
        ll.removeAllViews();
        for (RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean item : list) {
            // Inflated with a null parent, so the layout's root layout parameters are not applied;
            // addView below attaches it with the container's defaults.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);

            TextView tv_date = (TextView) view.findViewById(R.id.parent_tv);
            // Prefers the server's preformatted srecorddate and falls back to formatting the
            // numeric recorddate.
            if (TextUtil.isEmpty(item.srecorddate)) {
                tv_date.setText(DateUtil.getDateYMD(item.recorddate));
            } else {
                tv_date.setText(item.srecorddate);
            }


            // Each date block gets its own nested list bound to that block's details.
            ListViewForListView child_listview = (ListViewForListView) view.findViewById(R.id.child_list);
            child_listview.setAdapter(new RecordHistoryAdapter(getActivity(), item.details));


            child_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }

            });

            ll.addView(view);
        }

    }

    /**
     * Drops null, foreign, failed or data-less replies; an empty list is ignored too, so blocks
     * from the last non-empty reply stay on screen.
     */
    public void onEventMainThread(RecordHistoryListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {  //判断请求接口是否为本页面请求的
            return;
        }
        if (responseBean.status != 0) {  //判断请求结果是否有异常
            return;
        }

        if (responseBean.data == null) { //判断内容是否为空
            return;
        }
        if (!responseBean.data.isEmpty()) {
            handleData(responseBean.data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
