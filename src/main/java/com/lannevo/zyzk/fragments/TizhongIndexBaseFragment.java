/*
 * Abstract screen that pairs a bar-chart view with a list of records grouped by date, for one
 * record type chosen by the subclass. onCreate registers with EventBus, configures the chart view
 * with the subclass's detail URL, requests chart data and posts the history list request. The
 * reply comes back as an event, and the container is rebuilt with one section per date. A
 * RecordAddSuccessEvent repeats both requests so the screen picks up the newly added record.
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
import com.lannevo.zyzk.ui.TizhongBarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class TizhongIndexBaseFragment extends BaseFragment {

	TizhongBarChartZhishuView v_zhishu;
	private LinearLayout ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_tizhong_base_index);
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}
	
	/**
	 * The record type is sent in the query string and as the config message. The reply handler
	 * checks only the posting class.
	 */
	private void postRequest(){
		ConfigOption config=new ConfigOption();
		config.showErrorTip=false;
		config.msg=getRecordType();
		VisitApp.getInstance()
		.httpExecutor
		.executeGetRequest(APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST+"?recordtype="+getRecordType(),
				RecordHistoryListResponseBean.class,this,config);
	}
	
	/**
	 * Refreshes chart and list together, in the same order used during onCreate.
	 */
	public void onEventMainThread(RecordAddSuccessEvent event){
		v_zhishu.requestData(getRecordType(), getBarChartUrl());
		postRequest();
	}

	private void initView() {
		v_zhishu=(TizhongBarChartZhishuView) findViewById(R.id.v_zhishu);
		v_zhishu.setYinjiumingxiUrl(getYinjiumingxiUrl());
		v_zhishu.requestData(getRecordType(), getBarChartUrl());
		ll=(LinearLayout) findViewById(R.id.ll_container);
	}

	/**
	 * Clearing the container first means repeated replies replace the sections instead of stacking
	 * duplicates.
	 */
	private void handleData(List<RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean> data) {
		ll.removeAllViews();
		for(RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean bean:data){
			View v=LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);
			TextView tvhead=(TextView) v.findViewById(R.id.parent_tv);
			// Header text is the record date formatted year-month-day; the bean's details fill
			// that section's child list.
			tvhead.setText(DateUtil.getDateYMD(bean.recorddate));
			ListViewForListView lv=(ListViewForListView) v.findViewById(R.id.child_list);
			lv.setAdapter(new RecordHistoryAdapter(getActivity(), bean.details));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				}
			});
			ll.addView(v);
		}
	}


	/**
	 * posterClass is compared with the runtime subclass, so each concrete fragment only handles
	 * replies it posted. A failed or empty reply keeps the sections already shown.
	 */
	public void onEventMainThread(RecordHistoryListResponseBean response) {
		if (response != null && response.requestParams.posterClass == getClass()) {
			if(response.status==0&&response.data!=null&&!response.data.isEmpty()){
					handleData(response.data);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Subclasses provide the chart URL, the detail URL and the record type; all three are read
	 * during onCreate.
	 */
	public abstract String getBarChartUrl();
	public abstract String getYinjiumingxiUrl();
	public abstract int getRecordType();

}
