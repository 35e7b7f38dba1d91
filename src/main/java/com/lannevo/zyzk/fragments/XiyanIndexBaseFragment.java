/*
 * Shows a XiyanBarChartZhishuView over a list of history rows grouped by date, both keyed by the
 * record type a subclass returns. onCreate subscribes to EventBus, gives the chart its URLs, then
 * requests the history list. The response handler rebuilds ll_container, and a
 * RecordAddSuccessEvent reruns both loads for every live subclass.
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
import com.lannevo.zyzk.ui.XiyanBarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class XiyanIndexBaseFragment extends BaseFragment {


    XiyanBarChartZhishuView v_zhishu;
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_xiyan_base_index);
        // Subscribes before postRequest so the response handler is in place when the request goes
        // out; undone in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        postRequest();
    }

    private void postRequest() {
        ConfigOption option = new ConfigOption();
        option.showErrorTip=false;
        option.msg=getRecordType();
        // For XiyanIndexWeekFragment this URL ends in ?recordtype=100081. The fragment goes in as
        // poster, which the response handler's posterClass check compares against.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST+"?recordtype="+getRecordType(),
                RecordHistoryListResponseBean.class,this,option);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread naming. The event
     * is not inspected, so the day, week and month pages each reload when any record is added.
     */
    public void onEventMainThread(RecordAddSuccessEvent event) {
        v_zhishu.requestData(getRecordType(),getBarChartUrl());
        postRequest();
    }

    private void initView() {
        v_zhishu=(XiyanBarChartZhishuView)findViewById(R.id.v_zhishu);
        v_zhishu.setYinjiumingxiUrl(getYinjiumingxiUrl());
        v_zhishu.requestData(getRecordType(),getBarChartUrl());
        // Assigned before postRequest runs, so handleData finds ll set.
        ll=(LinearLayout)findViewById(R.id.ll_container);
    }

    public abstract String getBarChartUrl();
    public abstract int getRecordType();
    public abstract String getYinjiumingxiUrl();


    /**
     * Clears ll, then adds one layout_compound_list per date group, with the recorddate in
     * parent_tv and a RecordHistoryAdapter over the group's details in child_list. Three groups
     * leave exactly three children.
     */
    private void handleData(List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> data){
        View layout;
        ll.removeAllViews();
        for (RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean internalResponseBean:data) {
            layout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);
            TextView parent_tv = (TextView) layout.findViewById(R.id.parent_tv);
            parent_tv.setText(DateUtil.getDateYMD(internalResponseBean.recorddate));
            ListViewForListView lv_list = (ListViewForListView) layout.findViewById(R.id.child_list);
            // 设置适配器
            lv_list.setAdapter(new RecordHistoryAdapter(getActivity(),internalResponseBean.details));
            lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                }
            });
            ll.addView(layout);
        }
    }

    public void onEventMainThread(RecordHistoryListResponseBean bean) {
        // The day, week and month subclasses all receive this bean type, so matching on the exact
        // runtime class keeps each page to its own replies. A null, non-zero-status or empty reply
        // returns early and keeps the old rows.
        if (null != bean && bean.requestParams.posterClass == getClass()) {
            if (bean.status == 0) {
                if (bean.data!=null&&!bean.data.isEmpty()) {
                   handleData(bean.data);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
