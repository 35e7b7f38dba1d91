/*
 * Lists efficacy categories in pages of PAGE_SIZE, in a pull-to-refresh list that can be pulled
 * both ways. mStart holds the offset of the next page. Pulling down resets it to 0 and reloads;
 * pulling up requests from the current offset. Each successful reply appends to mData, refreshes
 * the adapter and advances mStart. Tapping a row opens ZhongYaoListActivity filtered by that
 * category, with ctype "EFFECT".
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhongyaoMoreEffectAdapter;
import com.lannevo.zyzk.http.responsebean.ZhongyaoMoreEffectListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功效分类
 */
public class ZhongyaoMoreEffectActivity extends BaseActivity implements View.OnClickListener{
	
	private static final int PAGE_SIZE = 20;
	
	private ListView doctor_listview;
	private ZhongyaoMoreEffectAdapter mAdapter;
	private List<ZhongyaoMoreEffectListResponseBean.ZhongyaoMoreEffectListInternalResponseBean> mData = new ArrayList<ZhongyaoMoreEffectListResponseBean.ZhongyaoMoreEffectListInternalResponseBean>();
	/**
	 * Offset sent as start: 0 before the first reply, then 20, 40 and so on after each successful
	 * page.
	 */
	private int mStart;
	

	private TextView tv_title;

	/** 列表的下拉/上拉刷新监听器 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting before the request makes the reply clear the old rows instead of appending
			// to them.
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Uses mStart as left by the last successful reply, for example 20 after the first
			// page.
			postRequest();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "功效");
		initView();
		postRequest();
	}
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		// The adapter shares mData, so the callback only changes the list and notifies the
		// adapter.
		mAdapter = new ZhongyaoMoreEffectAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表带有下拉刷新头部，数据下标需减一
				int dataIndex = position - 1;
				ZhongyaoMoreEffectListResponseBean.ZhongyaoMoreEffectListInternalResponseBean data = mData.get(dataIndex);
				
				Intent i = new Intent(ZhongyaoMoreEffectActivity.this, ZhongYaoListActivity.class);
				i.putExtra("ctype", "EFFECT");
				i.putExtra("cuuid", data.uuid);
				i.putExtra("name", data.name);
				startActivity(i);
			}
		});
		
	}
	/**
	 * 获取功效分类列表
	 */
	private void postRequest() {
		// With mStart 40, this asks for start=40&size=20.
		String url = APIProtocol.MED_EFFECT_KIND_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE;
		mHttpExecutor.executeGetRequest(url, ZhongyaoMoreEffectListResponseBean.class, this, null);
	}

	public void onEventMainThread(ZhongyaoMoreEffectListResponseBean response) {
		
		if (response == null)
			return;
		if (response.requestParams.posterClass != getClass())
			return;
		if (response.status != 0) 
			return;
		
		if (mStart == 0) //从头加载时清空旧数据
			mData.clear();
		
		mData.addAll(response.data);
		mAdapter.notifyDataSetChanged();
		// Advances only after a successful reply, so a failed page is requested again from the
		// same offset on the next pull-up.
		mStart += PAGE_SIZE;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
}
