/*
 * Lists the signed-in user's follow-up visit records ten at a time, in a list that can be pulled
 * both ways. postRequest sends a paged GET built from mStart. The filtered
 * DocVisitListResponseBean reply is appended to mData, which backs the adapter, or swapped in when
 * the offset is 0. Pulling down, or a DocVisitRefreshEvent posted on EventBus, resets mStart to 0
 * and reloads, while pulling up asks for the next page. The Add link opens the add screen and
 * tapping a row opens its detail screen.
 */
package com.rennevan.visit.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.DocVisitListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DocVisitRefreshEvent;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean;
import com.rennevan.visit.http.responseBean.DocVisitListResponseBean.DocVisitListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.DocVisitAddActivity;
import com.rennevan.visit.ui.DocVisitDetailActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DocVisitFragment extends BaseFragment implements OnClickListener {

	private TextView tv_title, right_tv;
	private ListView doctor_listview;
	private int mStart;
	private DocVisitListAdapter mAdapter;
	private static final int PAGE_SIZE = 10;

	private List<DocVisitListInternalResponseBean> mData = new ArrayList<DocVisitListResponseBean.DocVisitListInternalResponseBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor);
		// Registered before postRequest runs, so the first reply finds this subscriber.
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText("随访");
		right_tv = (TextView) findViewById(R.id.right_tv);
		right_tv.setVisibility(View.VISIBLE);
		right_tv.setText("添加");
		right_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), DocVisitAddActivity.class);
				startActivity(intent);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		doctor_listview = (ListView) mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new DocVisitListAdapter(getActivity(), mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts header rows ahead of the data, so one is subtracted to index
				// mData. The record's fdid is passed on to the detail screen.
				int fdid = mData.get(position - 1).fdid;
				Intent intent = new Intent(getActivity(), DocVisitDetailActivity.class);
				intent.putExtra("fdid", fdid);
				startActivity(intent);
			}
		});
	}

	private void postRequest() {
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.DOC_FM_LIST_URL + "?start=" + mStart + "&size=" + PAGE_SIZE + "&uid=" + VisitApp.getUserInfo().getUid(),
				DocVisitListResponseBean.class, this, null);
	}

	public void onEventMainThread(DocVisitListResponseBean responseBean) {
		if (responseBean == null) {
			return;
		}
		// Only replies to requests this class posted are used.
		if (responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}

		if (mStart == 0) {
			mData.clear();
		}

		mData.addAll(responseBean.data);
		mAdapter.notifyDataSetChanged();

		// Example: with pages of 10, successive pull-ups send start=0, then 10, then 20.
		mStart += PAGE_SIZE;
	}

	/**
	 * Posted from elsewhere when the visit list has changed. It restarts from the first page so
	 * the new state replaces the old rows.
	 */
	public void onEventMainThread(DocVisitRefreshEvent event) {
		mStart = 0;
		postRequest();
	}

	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Uses mStart as advanced by the last accepted reply, so this fetches the page after
			// the rows already shown.
			postRequest();
		}

	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
}
