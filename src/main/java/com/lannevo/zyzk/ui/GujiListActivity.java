/*
 * Shows a paged list of records for the category id passed in the intent as "cuuid", fetched ten
 * at a time. Pull-down resets mStart to 0 and reloads, and pull-up asks for the page at the
 * current mStart. Each accepted response clears mData when mStart is 0 and appends otherwise, then
 * advances mStart by PAGE_SIZE. Tapping a row opens GujiDetailActivity with that row's uuid.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.GujiListAdapter;
import com.lannevo.zyzk.http.responsebean.GujiListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GujiListActivity extends BaseActivity {

	private String cuuid;
	private static final int PAGE_SIZE = 10;
	private ListView listview;
	private GujiListAdapter mAdapter;
	private int mStart;
	/**
	 * Backing list shared with mAdapter; it is changed only in onEventMainThread, followed by
	 * notifyDataSetChanged.
	 */
	private List<GujiListResponseBean.GujiListInternalResponseBean> mData = new ArrayList<GujiListResponseBean.GujiListInternalResponseBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cuuid = getIntent().getStringExtra("cuuid");
		String title = getIntent().getStringExtra("title");
		// Default title, used when the intent's "title" extra is null or empty.
		String mainTitle =  "明细";
		if(!TextUtils.isEmpty(title)){
			mainTitle = title;
		}
		setContentView(R.layout.layout_guji_list,mainTitle);
		initView();
		postRequest();
	}

	private void initView() {
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// BOTH enables pull-down and pull-up, which reach the two callbacks of
		// MyOnRefreshListener.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new GujiListAdapter(this, mData);
		listview.setAdapter(mAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position 0 is the pull-to-refresh header
				GujiListResponseBean.GujiListInternalResponseBean bean = mData.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(GujiListActivity.this, GujiDetailActivity.class);
				intent.putExtra("buuid", bean.uuid);
				startActivity(intent);
			}

		});
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting before the request matters: the response handler sees mStart == 0 and
			// replaces the list instead of appending.
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}
	}

	public void onEventMainThread(GujiListResponseBean responseBean) {
		// Only responses to requests posted by this class are handled; results of the same type
		// meant for other screens are ignored.
		if (responseBean != null
				&& responseBean.requestParams.posterClass == getClass()) {
			// A non-zero status leaves both mData and mStart as they were, so the next pull-up
			// asks for the same page again.
			if (responseBean.status != 0) {
				return;
			}
			if (mStart == 0) {
				mData.clear();
			}
			mData.addAll(responseBean.data);
			mAdapter.notifyDataSetChanged();
			// mStart grows by a whole page whatever the number of rows returned; after two loads
			// it is 20, so the next URL carries start=20&size=10.
			mStart += PAGE_SIZE;
		}
	}
	
	private void postRequest(){
		StringBuilder builder = new StringBuilder();
		builder.append(APIProtocol.L_GUJI_GROUP_BOOK_LIST).append("?")
				.append("start").append("=").append(mStart).append("&")
				.append("size").append("=").append(PAGE_SIZE).append("&")
				.append("cuuid").append("=").append(cuuid);
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				builder.toString(), GujiListResponseBean.class,
				this, null);
	}
}
