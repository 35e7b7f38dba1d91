/*
 * Shows a read-only copy of the application's shared yinshi list in a pull-to-refresh list whose
 * refresh and item-click handlers do nothing.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YinshiSelectAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class YinshiSelectActivity extends BaseActivity
{

	private TextView tv_title;

	private ListView doctor_listview;

	private YinshiSelectAdapter mAdapter;
	
	private List<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean> mData = new ArrayList<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean>();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_doctor_all, "选择");
		mData.clear();
		// addAll copies the element references into this activity's own list, so later additions
		// to or removals from the application's list are not reflected here. The list is filled
		// before initView hands it to the adapter.
		mData.addAll(((VisitApp) getApplication()).mYinshiList);
		initView();
	}

	private void initView()
	{
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-down is enabled, and the listener attached below has empty handlers, so
		// pulling loads no new data.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		// The adapter is bound to mData itself, so any later change to mData would need
		// notifyDataSetChanged before it shows.
		mAdapter = new YinshiSelectAdapter(this , mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
			}
		});
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2
	{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView)
		{

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView)
		{

		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
