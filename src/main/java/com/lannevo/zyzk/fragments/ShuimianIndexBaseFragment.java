/*
 * Abstract screen that shows a bar chart view and a history list grouped by date for one record
 * type. Subclasses supply the type and two URLs. onCreate sets the layout, registers with
 * EventBus, configures the chart and asks it for data, then fetches the list. The list response
 * passes the posterClass and status checks before handleData rebuilds the container with one block
 * per date, each holding its own child list. RecordAddSuccessEvent refreshes both the chart and
 * the list.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordHistoryAdapter;
import com.lannevo.zyzk.eventbus.RecordAddSuccessEvent;
import com.lannevo.zyzk.http.responsebean.RecordHistoryListResponseBean;
import com.lannevo.zyzk.http.responsebean.RecordHistoryListResponseBean.RecordHistoryListInternalResponseBean;
import com.lannevo.zyzk.ui.ShuimianBarChartZhishuView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ShuimianIndexBaseFragment extends BaseFragment {
	
	private LinearLayout ll;
	/**
	 * This field is package-private, unlike ll.
	 */
	ShuimianBarChartZhishuView v_zhishu;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_shuimian_base_index);
		EventBus.getDefault().register(this);
		
		initView();
		postRequest();
	}
	
	private void postRequest() {
		final ConfigOption option = new ConfigOption();
		option.showErrorTip = false;
		// The record type goes both into option.msg and into the recordtype query parameter.
		option.msg = getRecordType();
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.L_HEALTH_DATA_RECORD_SETIME_LIST + "?recordtype=" + getRecordType(),
				RecordHistoryListResponseBean.class, this, option);
	}
	
	public void onEventMainThread(RecordAddSuccessEvent event) {
		// A newly added record triggers a reload of the chart and the list together, using the
		// subclass's type and URL.
		v_zhishu.requestData(getRecordType(), getBarChartUrl());
		postRequest();
	}
	
	private void initView() {
		v_zhishu = (ShuimianBarChartZhishuView) findViewById(R.id.v_zhishu);
		// The chart receives its detail URL before the first requestData call.
		v_zhishu.setYinjiumingxiUrl(getYinjiumingxiUrl());
		v_zhishu.requestData(getRecordType(), getBarChartUrl());
		ll = (LinearLayout) findViewById(R.id.ll_container);
	}
	
	private void handleData(final List<RecordHistoryListInternalResponseBean> datas) {
		// Clearing first means a later response replaces the list instead of adding duplicate date
		// blocks.
		ll.removeAllViews();
		for (RecordHistoryListInternalResponseBean bean : datas) {
			View layout_compound_list = LayoutInflater.from(getActivity()).inflate(R.layout.layout_compound_list, null);
			TextView parent_tv = (TextView) layout_compound_list.findViewById(R.id.parent_tv);
			// Each block is headed by the record date, formatted by DateUtil.getDateYMD, and lists
			// that date's details in a child list.
			parent_tv.setText(DateUtil.getDateYMD(bean.recorddate));
			ListViewForListView child_list = (ListViewForListView) layout_compound_list.findViewById(R.id.child_list);
			child_list.setAdapter(new RecordHistoryAdapter(getActivity(), bean.details));
			child_list.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					
				}
			});
			
			ll.addView(layout_compound_list);
		}
	}
	
	public void onEventMainThread(final RecordHistoryListResponseBean responseBean) {
		if (responseBean != null) {
		    if (responseBean.requestParams.posterClass != this
		            .getClass()) {
		        return;
		    }
		    if (responseBean.status != 0) {
		        return;
		    }
		    // An empty or missing list returns without clearing, so any blocks already shown stay
		    // on screen.
		    if (responseBean.data == null || responseBean.data.isEmpty()) {
		        return;
		    }
		    
		    handleData(responseBean.data);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering happens after super.onDestroy.
		EventBus.getDefault().unregister(this);
	}
	
	public abstract int getRecordType();
	public abstract String getYinjiumingxiUrl();
	public abstract String getBarChartUrl();
}
