/*
 * Lists registration notifications for the signed-in user. onCreate and each pull-down send the
 * same request for the first PAGE_SIZE rows from start 0, and the EventBus reply handler replaces
 * the list contents. Pull-up, row taps and onClick do nothing.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.NotiRegistrationAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NotificationRegistrationResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 挂号通知
 */
public class NoficationRegistrationInfoAcitivity extends BaseActivity implements View.OnClickListener {
	
	private List<NotificationRegistrationResponseBean.NotificationRegistrationInternResponseBean> mData = new ArrayList<NotificationRegistrationResponseBean.NotificationRegistrationInternResponseBean>();
	/**
	 * Only one page of 10 is ever requested, because start is fixed at 0.
	 */
	private static final int PAGE_SIZE = 10;//每页数量
	private NotiRegistrationAdapter mAdapter;
	private ListView listview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_noti_registration, "挂号通知");
		initView();
		mHttpExecutor.executeGetRequest(APIProtocol.NOTI_REGISTRATION_INFO+"?start=0&size="+PAGE_SIZE+"&uid="+VisitApp.getUserInfo().getUid(),
				NotificationRegistrationResponseBean.class, this, null);
	}
	
	private void initView(){
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// PULL_FROM_START enables only the pull-down gesture, which reloads the first page.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		
		mAdapter = new NotiRegistrationAdapter(NoficationRegistrationInfoAcitivity.this, mData);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
		
		
	}
	
	/**
	 * Replies posted for other screens, and replies with a non-zero status, are ignored. A
	 * successful reply replaces mData in place, so the adapter holding that list sees the new
	 * rows.
	 */
	public void onEventMainThread(NotificationRegistrationResponseBean result) {
		if (result != null && result.requestParams.posterClass == getClass()) {
			if (result.status != 0){
				return;
			}
			mData.clear();
			mData.addAll(result.data);
			mAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onDestroy() {
		// Unregistering stops EventBus from delivering further replies to this activity once it is
		// destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2{
		@Override
		public void onPullDownToRefresh(PullToRefreshBase arg0) {
			// Repeats the onCreate request, so a refresh discards the current rows and shows the
			// first 10 again.
			mHttpExecutor.executeGetRequest(APIProtocol.NOTI_REGISTRATION_INFO+"?start=0&size="+PAGE_SIZE+"&uid="+VisitApp.getUserInfo().getUid(),
					NotificationRegistrationResponseBean.class, NoficationRegistrationInfoAcitivity.this, null);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase arg0) {
		}

	}

	@Override
	public void onClick(View v) {

	}
	

}
