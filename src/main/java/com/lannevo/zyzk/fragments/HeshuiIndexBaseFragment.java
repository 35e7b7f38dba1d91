/*
 * Base for the drinking-water dashboard pages, where each subclass supplies a record type, a
 * bar-chart URL and a detail URL. onCreate registers on EventBus, points the
 * HeshuiBarChartZhishuView at those URLs, asks it for chart data, and then requests the history
 * list for the record type. A history response rebuilds a container of date groups, each with its
 * own nested list of entries. A RecordAddSuccessEvent reloads both the chart and the history.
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
import com.lannevo.zyzk.ui.HeshuiBarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 喝水看板基类
 */
public abstract class HeshuiIndexBaseFragment extends BaseFragment {

    HeshuiBarChartZhishuView v_zhishu;
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_heshui_base_index);
        EventBus.getDefault().register(this);
        initView();

        postRequest();
    }

    /**
     * 获取历史记录
     */
    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        // The record type is also put in configOption.msg, alongside the recordtype query
        // parameter.
        configOption.msg = getRecordType();
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST + "?recordtype=" + getRecordType(), RecordHistoryListResponseBean.class,
                HeshuiIndexBaseFragment.this, configOption);
    }

    /**
     * The event is not filtered by record type, so every dashboard page still registered reloads
     * its chart and history.
     */
    public void onEventMainThread(RecordAddSuccessEvent data) {
        v_zhishu.requestData(getRecordType(), getBarChartUrl());
        postRequest();
    }

    private void initView() {
        v_zhishu = (HeshuiBarChartZhishuView) findViewById(R.id.v_zhishu);
        // The detail URL is set on the chart view before requestData is called.
        v_zhishu.setYinjiumingxiUrl(getYinjiumingxiUrl());
        v_zhishu.requestData(getRecordType(), getBarChartUrl());

        ll = (LinearLayout) findViewById(R.id.ll_container);
    }

    private void handleData(List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> data) {
        // Old groups are removed first so that a repeated response replaces the date groups
        // instead of stacking them.
        ll.removeAllViews();
        for (RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean item : data) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);
            ((TextView) v.findViewById(R.id.parent_tv)).setText(DateUtil.getDateYMD(item.recorddate));
            ListViewForListView listView = (ListViewForListView) v.findViewById(R.id.child_list);
            // Each date group gets its own adapter over that day's details list.
            listView.setAdapter(new RecordHistoryAdapter(getActivity(), item.details));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {

                }

            });
            ll.addView(v);
        }
    }

    public void onEventMainThread(RecordHistoryListResponseBean data) {
        // getClass() gives the runtime subclass, so each page takes only responses whose
        // posterClass matches its own class.
        if (data == null || data.requestParams.posterClass != getClass() || data.status != 0) {
            return;
        }

        // An empty or missing list leaves the groups already shown unchanged.
        if (data.data != null && !data.data.isEmpty()) {
            handleData(data.data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Goes into both the history query and the chart request; the four subclasses each return a
     * different value.
     */
    public abstract int getRecordType();

    /**
     * Full URL, with its query, that the chart view loads its bars from.
     */
    public abstract String getBarChartUrl();

    /**
     * Handed to the chart view through setYinjiumingxiUrl.
     */
    public abstract String getYinjiumingxiUrl();

}
