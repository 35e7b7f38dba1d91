/*
 * Shows a XuetangBarChartZhishuView over a list of history rows grouped by date, both keyed by the
 * record type a subclass returns. onCreate subscribes to EventBus, gives the chart its URLs, then
 * requests the history list. The response handler rebuilds ll_container, and a
 * RecordAddSuccessEvent reruns both loads.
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
import com.lannevo.zyzk.ui.XuetangBarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class XuetangIndexBaseFragment extends BaseFragment {


    XuetangBarChartZhishuView v_zhishu;
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_xuetang_base_index);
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
        // For XuetangIndexDayFragment this URL ends in ?recordtype=10001. The fragment goes in as
        // poster, which the response handler's posterClass check compares against.
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST+"?recordtype="+getRecordType(),
                RecordHistoryListResponseBean.class,this,option);
    }

    /**
     * EventBus delivers this on the main thread because of the onEventMainThread naming. The
     * event's contents are not read, so any added record reloads both chart and list.
     */
    public void onEventMainThread(RecordAddSuccessEvent event) {
        v_zhishu.requestData(getRecordType(),getBarChartUrl());
        postRequest();
    }

    private void initView() {
        v_zhishu=(XuetangBarChartZhishuView)findViewById(R.id.v_zhishu);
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
     * parent_tv and a RecordHistoryAdapter over the group's details in child_list. Two groups
     * leave ll with exactly two children, whatever it held before.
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
        // Matches by runtime class, not by instance, so replies posted for other fragment classes
        // are ignored. A null, non-zero-status or empty reply returns early, leaving the previous
        // rows on screen.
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
