/*
 * Shows a paged list of all doctors: each request asks for PAGE_SIZE entries from offset mStart,
 * and each successful reply is appended while mStart advances by PAGE_SIZE. Pulling down resets
 * mStart to 0, so the next reply replaces the list. Users of type "doc" get only pull-down, while
 * users of type "pat" can also pull up, and only they trigger further pages. Tapping a row opens
 * NewDocInfoActivity with the doctor's uid and name.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.FamousDoctorAllAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 医生全部页面
 * 
 */
public class FamousDocAllActivity extends BaseActivity implements View.OnClickListener{
	private ListView doctor_listview;
	/**
	 * Offset of the next page to request; 0 means the next successful reply replaces the list
	 * instead of extending it.
	 */
	private int mStart;
	private static final int PAGE_SIZE = 10;
	private FamousDoctorAllAdapter mAdapter;
	private List<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean> mData = new ArrayList<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean>();
	private TextView tv_title;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all,"全部医生");
		
		initView();
		postRequest();
	}
	
	private void initView() {
		// mPullToRefreshListView is an inherited field that this method fills.
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		//是否有下拉刷新，上拉加载
		if("doc".equals(VisitApp.getUserInfo().getType())){
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}else if("pat".equals(VisitApp.getUserInfo().getType())){
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
		
		doctor_listview = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		
		mAdapter = new FamousDoctorAllAdapter(this,mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The data index is position - 1, so position 1 maps to the first doctor.
				FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean curItem = mData.get(position - 1);
				String uid = curItem.docuid;
				Intent intent = new Intent(FamousDocAllActivity.this, NewDocInfoActivity.class);
				intent.putExtra("uid", uid);
				intent.putExtra("docname", curItem.docname);
				startActivity(intent);
				
			}
		});
	}
	
	 class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Restarts paging from the first page.
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Only patients load further pages; for other users a pull-up sends nothing.
			if("pat".equals(VisitApp.getUserInfo().getType())){
				postRequest();
			}
		}

}
	
	private void postRequest(){   	
		mHttpExecutor.executeGetRequest(APIProtocol.FAMOUS_DOC_ALL_LIST_URL + "?start=" + mStart + "&size="
				+ PAGE_SIZE, FamousDocAllListResponseBean.class,this,null);
	}

	public void onEventMainThread(FamousDocAllListResponseBean bean){
		if((bean == null) || (bean.requestParams.posterClass != getClass())){
			return;
		}
		if (bean.status != 0) {
			return;
		}
		// For example, the first reply (start 0) clears the list, adds up to 10 doctors and moves
		// mStart to 10, and the next pull-up requests start=10 and appends its entries.
		if (mStart == 0) {
			mData.clear();
		}
		if (bean.data != null) {
			mData.addAll(bean.data);
		}
		mAdapter.notifyDataSetChanged();
		// Advances even when the reply has no data or holds fewer than PAGE_SIZE entries.
		mStart += PAGE_SIZE;
		
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// No view ids are handled, so every click falls through to the default branch.
		switch (v.getId()) {
		
		default:
			break;
		}
	}

}
