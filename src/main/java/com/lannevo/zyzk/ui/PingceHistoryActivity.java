/*
 * Lists history records for the template id given in the launching Intent. They are fetched on
 * create and on every pull-down. The adapter and the activity share mData, which the response
 * handler refills in place. Tapping a record that has a non-empty url opens that url in
 * WebViewActivity.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.PingceHistoryAdapter;
import com.lannevo.zyzk.http.responsebean.PingceHistoryListResponseBean;
import com.lannevo.zyzk.http.responsebean.PingceHistoryListResponseBean.PingceHistoryListInternalResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class PingceHistoryActivity extends BaseActivity {
	
	
	private TextView tv_title;

	private PingceHistoryAdapter mAdapter;
	private List<PingceHistoryListInternalResponseBean> mData = new ArrayList<PingceHistoryListInternalResponseBean>();
	
	private ListView doctor_listview;
	
	private int templateid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	    setContentView(R.layout.fragment_doctor_all, "测评历史");
	   
	    // The default is 0 when the extra is absent, and that value is still sent in the request.
	    templateid = getIntent().getIntExtra("templateid", 0);

	    
		initView();
		postRequest();
	}

	/**
	 * The unchecked warning comes from passing the raw-typed MyOnRefreshListener to
	 * setOnRefreshListener.
	 */
	@SuppressWarnings("unchecked")
	private void initView() {


		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Allows only the pull-down gesture, which is the one MyOnRefreshListener acts on.
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		
		// The adapter holds the same mData list, so changing mData and calling
		// notifyDataSetChanged is enough to update the rows.
		mAdapter = new PingceHistoryAdapter(this,mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position counts the pull-to-refresh header row, so position 1 is mData
				// index 0.
				PingceHistoryListInternalResponseBean currData = mData.get(position-1);
				// Records with an empty or null url do nothing on tap.
				if(!TextUtils.isEmpty(currData.url)){
					Intent intent = new Intent(PingceHistoryActivity.this, WebViewActivity.class);
					intent.putExtra("url", currData.url);
					startActivity(intent);
				}
			}
		});
	}

	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.FLLOW_ME_CEPING_HISTORY_LIST_URL
				+ "?templateid=" + templateid, PingceHistoryListResponseBean.class,
				this, null);
	}	

	
	public void onEventMainThread(PingceHistoryListResponseBean bean) { 			
		// Responses requested by other screens with the same bean type are ignored.
		if(bean == null || bean.requestParams.posterClass != getClass()){
			return;
		}
		if (bean.status == 0) {
			// A failed or empty response keeps the rows already shown.
			if (bean.data == null || bean.data.isEmpty()) {
				return;
			}
			// Clears mData before adding, so a refresh replaces the list instead of adding to it.
			mData.clear();
			mData.addAll(bean.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Raw-typed listener. Pull-down re-sends the same request, and pull-up is empty because only
	 * PULL_FROM_START is enabled.
	 */
	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {			
		}

	}
}
