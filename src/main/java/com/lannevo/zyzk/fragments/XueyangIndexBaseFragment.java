/*
 * Abstract screen with a bar-chart view on top of a list of records grouped by date, both keyed by
 * the subclass's record type. onCreate inflates the layout, registers on the EventBus, has the
 * chart start its own request and then asks for the grouped history. onEventMainThread receives
 * that reply and hands non-empty data to handleData, which rebuilds the list. A
 * RecordAddSuccessEvent reloads both parts. The three abstract getters are called from onCreate,
 * so subclasses must answer them before any later setup.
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
import com.lannevo.zyzk.ui.XueyangBarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class XueyangIndexBaseFragment extends BaseFragment {

    /**
     * Package-private, so classes in this package can reach the chart.
     */
    XueyangBarChartZhishuView v_zhishu;
    /**
     * Holds one inflated row per date group; it is rebuilt on each accepted reply.
     */
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_xueyang_base_index);
        EventBus.getDefault().register(this);

        initView();
        postRequest();
    }

    private void postRequest() {
        ConfigOption configOption = new ConfigOption();
        configOption.showErrorTip = false;
        // msg holds the record type, but the handler here checks only posterClass, not msg.
        configOption.msg = getRecordType();
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST + "?recordtype=" + getRecordType(), RecordHistoryListResponseBean.class, this, configOption);
    }

    /**
     * Saving a new record triggers a fresh fetch for both the chart and the grouped list.
     */
    public void onEventMainThread(RecordAddSuccessEvent recordAddSuccessEvent) {
        v_zhishu.requestData(getRecordType(), getBarChartUrl());
        postRequest();
    }

    private void initView() {
        v_zhishu = (XueyangBarChartZhishuView) findViewById(R.id.v_zhishu);
        v_zhishu.setYinjiumingxiUrl(getYinjiumingxiUrl());
        v_zhishu.requestData(getRecordType(), getBarChartUrl());
        ll = (LinearLayout) findViewById(R.id.ll_container);
    }

    private void handleData(List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> data) {
        // Removing the old rows first makes each reply replace the list instead of adding to it.
        ll.removeAllViews();
        for (RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean item : data) {
            // Passing a null parent drops the root layout params; addView then applies default
            // LinearLayout params.
            View childView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);
            ((TextView) childView.findViewById(R.id.parent_tv)).setText(DateUtil.getDateYMD(item.recorddate));
            ListViewForListView child_list = (ListViewForListView) childView.findViewById(R.id.child_list);
            // Each group binds its own adapter to that date's detail entries.
            RecordHistoryAdapter adapter = new RecordHistoryAdapter(getActivity(), item.details);
            child_list.setAdapter(adapter);
            child_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            ll.addView(childView);
        }
    }

    /**
     * Compared against the runtime subclass, so every concrete fragment handles only its own
     * replies. A null, empty or failed reply keeps the current list.
     */
    public void onEventMainThread(RecordHistoryListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }

        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }

        if (responseBean.status == 0) {
            List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> data = responseBean.data;
            if (data != null && !data.isEmpty()) {
                handleData(data);
            }
        }
    }

    /**
     * Serves as the recordtype query value and as the type passed to the chart.
     */
    public abstract int getRecordType();

    public abstract String getBarChartUrl();
    
    public abstract String getYinjiumingxiUrl();

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
