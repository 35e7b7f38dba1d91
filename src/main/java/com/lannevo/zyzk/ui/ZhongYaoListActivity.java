/*
 * Pages through the medicines of one category, chosen by the intent's ctype and cuuid, ten at a
 * time. The list supports pull-down refresh and pull-up to load more. Each reply updates the
 * header title and summary and adds that page's entries; tapping a row opens the detail screen
 * with the entry's muuid.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhongYaoListAdapter;
import com.lannevo.zyzk.http.responsebean.ZhongyaoListResponseBean;
import com.lannevo.zyzk.model.ZhongyaoInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ZhongYaoListActivity extends BaseActivity
{

	private String ctype;
	private String cuuid;
	private String name;
	
	private TextView tv_title;
	private TextView tv0;
	private TextView tv1;
	
	private ListView listview;
	
	private ZhongYaoListAdapter mAdapter;
	
	private List<ZhongyaoInternalResponseBean> mData = new ArrayList<ZhongyaoInternalResponseBean>();
	
	private static final int PAGE_SIZE = 10;
	/**
	 * Offset of the next page to request. It starts at 0, grows by PAGE_SIZE after each non-empty
	 * page and is reset to 0 by pull-down.
	 */
	private int mStart;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ctype = getIntent().getStringExtra("ctype");
		cuuid = getIntent().getStringExtra("cuuid");
		name = getIntent().getStringExtra("name");
		setContentView(R.layout.fragment_zhongyao_list, name);
		initView();
		postRequest();
	}

	private void initView()
	{
		tv0 = (TextView) findViewById(R.id.tv_0);
		tv1 = (TextView) findViewById(R.id.tv_1);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new ZhongYaoListAdapter(this , mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Positions are shifted by one because the pull-to-refresh list places a header
				// row ahead of the data, so position 1 maps to mData index 0.
				ZhongyaoInternalResponseBean bean = mData.get(arg2 - 1);
				Intent intent = new Intent();
				intent.setClass(ZhongYaoListActivity.this, ZhongyaoDetailActivity.class);
				intent.putExtra("muuid", bean.muuid);
				startActivity(intent);
			}
		});
	}
	
	private void postRequest(){
		// Example: after two loaded pages mStart is 20, so the URL asks for start=20&size=10.
		mHttpExecutor.executeGetRequest(
				APIProtocol.MED_CATEGORY_DETAIL_URL + "?start=" + mStart
						+ "&size=" + PAGE_SIZE + "&ctype=" + ctype + "&cuuid=" + cuuid , ZhongyaoListResponseBean.class, this, null);
	}
	
	public void onEventMainThread(ZhongyaoListResponseBean event){
		if(event != null && event.requestParams.posterClass == getClass()){
			if(event.status != 0){
				return;
			}
			if(event.data == null){
				return;
			}
			// The title and summary are refreshed on every successful reply, even one that carries
			// no entries.
			tv0.setText("「" + event.data.title + "」");
			tv1.setText(event.data.summary);
			if(event.data.meds == null || event.data.meds.isEmpty()){
				return;
			}
			// A start of 0 means a fresh load, so old rows are dropped before the first page is
			// added; later pages are appended.
			if (mStart == 0) {
				mData.clear();
			}
			mData.addAll(event.data.meds);
			mAdapter.notifyDataSetChanged();
			// The offset advances only after entries arrive, so an empty page leaves it unchanged
			// and the next pull-up asks for the same page again.
			mStart += PAGE_SIZE;
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2
	{

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView)
		{
			mStart = 0;
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView)
		{
			postRequest();
		}
	}

}
