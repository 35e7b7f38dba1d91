/*
 * Abstract base for a chart-plus-history page whose subclasses supply a record type, a bar-chart
 * URL and a detail URL. onCreate loads the layout, registers on EventBus, points the chart view at
 * the subclass URLs and sends a GET for the history list of that record type. The list response
 * comes back through onEventMainThread and is rebuilt as one block per date group, each with a
 * date header and a nested list. A RecordAddSuccessEvent re-runs both the chart request and the
 * list request.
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
import com.lannevo.zyzk.ui.BushuBarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class BushuIndexBaseFragment extends BaseFragment {

    BushuBarChartZhishuView v_zhishu;
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before initView, because initView looks up views in that layout;
        // registering comes before postRequest so this instance can receive the response event.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_bushu_base_index);
        EventBus.getDefault().register(this);
        initView();
        postRequest();

    }

    /**
     * The record type goes both into the query string and into configOption.msg; the error tip is
     * turned off for this request.
     */
    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        configOption.msg = getRecordType();
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST + "?recordtype=" + getRecordType(), RecordHistoryListResponseBean.class, this, configOption);
    }


    /**
     * When a record is added elsewhere, both the chart and the history list reload, so this page
     * reflects the new entry without being recreated.
     */
    public void onEventMainThread(RecordAddSuccessEvent event) {
        v_zhishu.requestData(getRecordType(), getBarChartUrl());
        postRequest();
    }

    private void initView() {
        v_zhishu = (BushuBarChartZhishuView) findViewById(R.id.v_zhishu);
        v_zhishu.setYinjiumingxiUrl(getYinjiumingxiUrl());
        v_zhishu.requestData(getRecordType(), getBarChartUrl());
        ll = (LinearLayout) findViewById(R.id.ll_container);
    }

    /**
     * removeAllViews runs first, so a reload after RecordAddSuccessEvent replaces the rows instead
     * of appending a second copy.
     */
    private void handleData(List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> data) {
        ll.removeAllViews();
        // Each group becomes one inflated block: its recorddate, formatted by DateUtil.getDateYMD,
        // as a header, and its details in a nested list.
        for (final RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean bean : data) {
            View v = LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);
            TextView parent = (TextView) v.findViewById(R.id.parent_tv);
            parent.setText(DateUtil.getDateYMD(bean.recorddate));
            ListViewForListView listView = (ListViewForListView) v.findViewById(R.id.child_list);
            listView.setAdapter(new RecordHistoryAdapter(getActivity(), bean.details));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                }
            });
            ll.addView(v);
        }
    }

    /**
     * Day, week and month pages are separate subclasses registered at the same time, so comparing
     * posterClass with getClass() lets each page take only the response it requested.
     */
    public void onEventMainThread(RecordHistoryListResponseBean event) {
        if (event == null ||
                event.requestParams.posterClass != this.getClass()) {
            return;
        }

        // A non-zero status, null data or an empty list leaves the rows already shown in place.
        if (event.status == 0 && event.data != null && !event.data.isEmpty()) {
            handleData(event.data);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public abstract String getBarChartUrl();

    /**
     * Used in the history query, in configOption.msg and as the chart's requestData argument, so
     * all three stay on the same type.
     */
    public abstract int getRecordType();

    public abstract String getYinjiumingxiUrl();
}
