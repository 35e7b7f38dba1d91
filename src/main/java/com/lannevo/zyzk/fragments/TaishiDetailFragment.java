/*
 * Shows a bar chart and a detail list for one item, identified by a key and a date type passed in
 * through fragment arguments. newIns packs both values into the arguments, and onCreate reads them
 * back. onCreate then registers with EventBus, builds the views and fires two GET requests that
 * share one ConfigOption. Replies come back as main-thread EventBus events. Each handler drops any
 * event posted by another class, or whose key or date type does not match this instance. The list
 * handler refills the list that the adapter holds, and the chart handler rebuilds the chart.
 */
package com.lannevo.zyzk.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.TaishiDetailListAdapter;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.IndexZhishuChartResponseBean;
import com.rennevan.visit.http.responseBean.TaishiDataResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TaishiDetailFragment extends BaseFragment implements OnItemClickListener {
	
	
	/**
	 * Argument keys written by newIns and read back in onCreate; both sides must use the same
	 * constants.
	 */
	private static final String KEY_UUID = "KEY_UUID";
	private static final String KEY_DATE_TYPE = "KEY_DATE_TYPE";
	
	private BarChart barChart;
	private ListView mListView;
	
	private String kuuid;
	private String datetype;
	private TaishiDetailListAdapter mAdapter;
	/**
	 * This same list object is handed to the adapter in initView, so replies must mutate it in
	 * place; assigning a new list here would leave the adapter showing the old one.
	 */
	private List<TaishiDataResponseBean.TaishiDataInternalResponseBean> mData=new ArrayList<>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_taishi_detail);
		// Registering before postRequest runs means a reply cannot arrive while this fragment is
		// not yet a subscriber.
		EventBus.getDefault().register(this);
		// getArguments() is non-null only when the fragment was built through newIns. A null kuuid
		// would throw later at kuuid.equals in both handlers.
		kuuid=getArguments().getString(KEY_UUID);
		datetype=getArguments().getString(KEY_DATE_TYPE);
		initView();
		postRequest();
	}
	
	public static TaishiDetailFragment newIns(String kuuid,String datetype){
		Bundle b=new Bundle();
		b.putString(KEY_UUID, kuuid);
		b.putString(KEY_DATE_TYPE, datetype);
		TaishiDetailFragment f=new TaishiDetailFragment();
		f.setArguments(b);
		return f;
	}
	
	private void initView() {
		barChart = (BarChart) findViewById(R.id.barChart);
		barChart.setNoDataText("暂无数据");
		mListView = (ListView) findViewById(R.id.lv_content);
		mAdapter=new TaishiDetailListAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TaishiDataResponseBean.TaishiDataInternalResponseBean bean=mData.get(position);
	}
	
	/**
	 * posterClass alone matches every instance of this class, so the key and date-type check below
	 * is also needed. A failed, null or empty reply leaves the current list unchanged.
	 */
	public void onEventMainThread(TaishiDataResponseBean response) {
		if (response != null && response.requestParams.posterClass == getClass()) {
	        if(response.status==0&&response.data!=null&&!response.data.isEmpty()){
	        	// Example: with kuuid "abc" and datetype "week", a reply passes only if cf.msg is
	        	// "abc" and the URL ends with "datetype=week".
	        	ConfigOption cf=response.requestParams.configOption;
	        	// ignore responses that belong to another item
	        	if(!kuuid.equals(cf.msg) || !response.requestParams.url.endsWith("datetype="+datetype)){
	        		return ;
	        	}
	        	// Clearing and then adding replaces the old rows rather than appending to them;
	        	// notifyDataSetChanged makes the ListView redraw from the updated list.
	        	mData.clear();
	        	mData.addAll(response.data);
	        	mAdapter.notifyDataSetChanged();
	        }
		}
	}

	private void postRequest() {
		// One config object serves both requests. Setting msg to kuuid lets it return in
		// requestParams.configOption, which is what the handlers compare against.
		ConfigOption config=new ConfigOption();
		config.showErrorTip=false;
		config.msg=kuuid;
		// The chart request and the list request below run independently, so their replies may
		// arrive in either order.
		VisitApp.getInstance()
				.httpExecutor
				.executeGetRequest(
						APIProtocol.L_SHTSZS_CHART_DETAIL_LIST+"?kuuid="+kuuid+"&datetype="+datetype,
						IndexZhishuChartResponseBean.class, this,config);
		VisitApp.getInstance()
				.httpExecutor
				.executeGetRequest(
						APIProtocol.L_SHTSZS_JIEXI_DETAIL_LIST+"?kuuid="+kuuid+"&datetype="+datetype,
						TaishiDataResponseBean.class, this,config);
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Needs status 0 and non-null data. A reply with null or empty categories clears the chart, so
	 * the no-data text set in initView shows.
	 */
	public void onEventMainThread(IndexZhishuChartResponseBean response) {
		if (response != null && response.requestParams.posterClass == getClass()) {
			if(response.status==0&&response.data!=null){
				ConfigOption cf=response.requestParams.configOption;
	        	if(!kuuid.equals(cf.msg) || !response.requestParams.url.endsWith("datetype="+datetype)){
	        		return ;
	        	}
				if(response.data.categories!=null&&!response.data.categories.isEmpty()){
					barChart.setDrawBarShadow(false);
					barChart.setDrawValueAboveBar(true);
					barChart.setDrawBorders(false);
					barChart.setDrawGridBackground(false);
					barChart.setDrawMarkers(false);
					barChart.animateY(1000);
					
					YAxis leftAxis = barChart.getAxisLeft();
					// Both Y axes are hidden, but a minimum of 0 still makes the bars grow from
					// zero.
					leftAxis.setAxisMinimum(0f);
					leftAxis.setEnabled(false);
					YAxis rightAxis = barChart.getAxisRight();
					rightAxis.setAxisMinimum(0f);
					rightAxis.setEnabled(false);
					
					barChart.setDescription(null);
					barChart.setMarker(null);
					Legend l = barChart.getLegend();
					l.setEnabled(false);
					leftAxis.setDrawAxisLine(false);
					rightAxis.setDrawAxisLine(false);
					
					
					XAxis xAxis = barChart.getXAxis();
					xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
					xAxis.setDrawAxisLine(true);
					xAxis.setDrawGridLines(false);
					xAxis.setEnabled(true);
					
					// One label per category; false means the count is not forced, so the chart
					// may show fewer labels when space is short.
					xAxis.setLabelCount(response.data.categories.size(), false);
					// Maps x value i to categories.get(i), which matches the x positions given to
					// the entries below.
					xAxis.setValueFormatter(new IndexAxisValueFormatter(response.data.categories));
					
					List<BarEntry> barEntries = new ArrayList<BarEntry>();
					List<Integer> colors = new ArrayList<Integer>();
					// The loop runs over the size of categories, so dataset and colors must hold
					// at least as many elements, or get(i) throws IndexOutOfBoundsException.
					for (int i = 0; i < response.data.categories.size(); i++) {
						BarEntry barEntry = new BarEntry( i,response.data.dataset.get(i).floatValue());
						barEntries.add(barEntry);
						// Color names match exactly. Any other value, including null, falls
						// through to the orange resource. Example: colors ["red","blue"] gives
						// RED, then orange.
						if("yellow".equals(response.data.colors.get(i))){
							colors.add(Color.YELLOW);
						}else if("green".equals(response.data.colors.get(i))){
							colors.add(Color.GREEN);	
						}else if("red".equals(response.data.colors.get(i))){
							colors.add(Color.RED);	
						}else{
							colors.add(getResources().getColor(R.color.orange));	
						}
					}
					// The label is null because the legend is turned off above.
					BarDataSet barDataSet = new BarDataSet(barEntries, null);
					
					barDataSet.setColors(colors);
					
					BarData mBarData = new BarData(barDataSet);
					// Entries sit 1 apart on x, so a width of 0.6 leaves a gap of 0.4 between
					// neighbouring bars.
					mBarData.setBarWidth(0.6f);
					
					barChart.setData(mBarData);
					// invalidate forces a redraw with the new data; animateY, set earlier, plays
					// on top of it.
					barChart.invalidate();
				}else{
					// Clearing the data makes the chart show its no-data text instead of stale
					// bars.
					barChart.setData(null);
					barChart.invalidate();
				}
			}
		}
	}
	
}
