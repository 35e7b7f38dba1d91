/*
 * Shows the user's registration records in a pull-to-refresh list, paged by offset. mStart is the
 * offset of the next page. Pulling down resets it to 0, while pulling up requests the page at the
 * current mStart. The response handler replaces the list when mStart is 0 and appends otherwise,
 * then advances mStart by PAGE_SIZE. Tapping a row opens its detail screen with the record id.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.RegistrationRecordAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.RegistrationRecordResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import java.util.ArrayList;
import java.util.List;

/**
 * 预约记录
 */
public class RegistrationRecordActivity extends BaseActivity {

	private ListView listview;
	private static final int PAGE_SIZE = 10;
	/**
	 * Offset sent as "start"; it begins at 0 and grows by PAGE_SIZE after each successful
	 * response.
	 */
	private int mStart;
	
	/**
	 * The adapter is given this same list, so clear/addAll followed by notifyDataSetChanged
	 * updates the rows.
	 */
	private List<RegistrationRecordResponseBean.RegistrationRecordInternResponseBean> mData = new ArrayList<RegistrationRecordResponseBean.RegistrationRecordInternResponseBean>();
	private RegistrationRecordAdapter mAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_registration_record,"挂号纪录");
		
		initView();
		
		// The first load asks for start=0&size=10.
		mHttpExecutor.executeGetRequest(APIProtocol.REGISTRATION_RECORD_LIST + "?start=" + mStart + "&size=" + PAGE_SIZE +"&uid="+VisitApp.getUserInfo().getUid(), RegistrationRecordResponseBean.class, this, null);
		
	}
	
	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
		// BOTH enables pull-down for a refresh and pull-up for the next page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		
		mAdapter = new RegistrationRecordAdapter(this,mData);
		
		listview.setAdapter(mAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the pull-to-refresh header occupies position 0
				RegistrationRecordResponseBean.RegistrationRecordInternResponseBean internResponseBean = mData.get(position - 1);
				Intent intent = new Intent(RegistrationRecordActivity.this, NotiRegistrationSymptomDetailActivity.class);
				intent.putExtra("mcaseid", internResponseBean.id);
				startActivity(intent);
			}
		});
	}


	public void onEventMainThread(RegistrationRecordResponseBean bean)
	{
		if (bean == null) return;
		// Replies to requests posted by other classes are ignored, and so are non-zero statuses;
		// in either case mStart stays unchanged.
		if (bean.requestParams.posterClass != getClass())
			return;
		
		if (bean.status != 0)
		{
			return;
		}
		// mStart of 0 marks a first-page reply, from the initial load or a pull-down, so the old
		// rows are dropped. For example, after two pages mStart is 20; a pull-down sets it to 0,
		// this reply clears the list, adds 10 rows and leaves mStart at 10.
		if (mStart == 0)
			mData.clear();
		
		mData.addAll(bean.data);
		mAdapter.notifyDataSetChanged();
		// Advances by a full page even when fewer rows came back.
		mStart += PAGE_SIZE;
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Reset before the URL is built, so the request asks for start=0 and its reply clears
			// the list.
			mStart = 0;
			mHttpExecutor.executeGetRequest(APIProtocol.REGISTRATION_RECORD_LIST + "?start=" + mStart + "&size=" + PAGE_SIZE +"&uid="+VisitApp.getUserInfo().getUid(), RegistrationRecordResponseBean.class, RegistrationRecordActivity.this, null);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Uses mStart unchanged; it only moves once this page's response arrives.
			mHttpExecutor.executeGetRequest(APIProtocol.REGISTRATION_RECORD_LIST + "?start=" + mStart + "&size=" + PAGE_SIZE +"&uid="+VisitApp.getUserInfo().getUid(), RegistrationRecordResponseBean.class, RegistrationRecordActivity.this, null);

		}
	}
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
	}

}
