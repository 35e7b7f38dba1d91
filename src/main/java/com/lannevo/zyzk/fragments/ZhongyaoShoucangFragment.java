/*
 * Shows the user's saved items in a pull-down list, loaded with one GET request. The request is
 * sent on create, on pull-down, and whenever a ShoucangRefreshEvent arrives on the EventBus. Each
 * successful reply replaces the whole list. Tapping a row opens the detail screen with that item's
 * uuid.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZhongyaoShoucangAdapter;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.responsebean.ShoucangResponseBean;
import com.lannevo.zyzk.ui.ZhongyaoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
* 收藏 药库
*/
public class ZhongyaoShoucangFragment extends BaseFragment {
	
	private ListView listview;
	private ZhongyaoShoucangAdapter mAdapter;
	/**
	 * The adapter reads this list instance, so every reply clears and refills it instead of
	 * replacing it.
	 */
	private List<ShoucangResponseBean.Meds> mData = new ArrayList<ShoucangResponseBean.Meds>();
	private TextView tv_title;
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.fragment_zhongyao);
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}

	private void initView() {
		 mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		 // Only pull-down is enabled, because the list loads in one request and has no paging.
		 mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		 listview = mPullToRefreshListView.getRefreshableView();
		 mPullToRefreshListView.setOnRefreshListener( new MyOnRefreshListener() );
		 mAdapter = new ZhongyaoShoucangAdapter(getActivity(), mData);
		 listview.setAdapter(mAdapter);
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Click positions here are one higher than the mData index, so position 1 maps to
				// mData.get(0).
				ShoucangResponseBean.Meds bean = mData.get(position - 1);
				Intent intent = new Intent();
				intent.setClass(getActivity(), ZhongyaoDetailActivity.class );
				intent.putExtra("muuid", bean.uuid);
				startActivity(intent);
			}
		});
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	};

	private void postRequest() {
		// No ConfigOption is passed, unlike the paged fragments, which pass one with error tips
		// turned off.
		VisitApp.getInstance().httpExecutor.executeGetRequest( APIProtocol.USER_SHOUCANG_LIST, ShoucangResponseBean.class, this , null );
	}

	public void onEventMainThread( ShoucangResponseBean  bean ) {
		// Replies to requests posted by other classes arrive through the same EventBus and are
		// skipped here.
		if ( bean == null || bean.requestParams.posterClass != getClass() ) {
			return;
		}
		
		if ( bean.status != 0 ) {
			return;
		}
		
		if ( bean.data == null ) {
			return;
		}
		
		// An empty or missing list clears the rows already shown when the server reports none.
		if ( bean.data.meds == null || bean.data.meds.isEmpty() ) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
			return;
		}
		// A successful non-empty reply replaces the list completely, so rows are never duplicated
		// across refreshes.
		mData.clear();
		mData.addAll(bean.data.meds);
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any other screen can post this event to make the saved list reload while this fragment is
	 * registered.
	 */
	public void onEventMainThread( ShoucangRefreshEvent event ) {
		postRequest();
	}
}
