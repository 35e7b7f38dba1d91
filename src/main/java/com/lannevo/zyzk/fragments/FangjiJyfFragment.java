/*
 * Loads one list from the server and shows it in a grid; tapping an entry opens
 * FangjiYanfangDetailActivity for that entry's uuid. The request goes out from onCreate and again
 * on pull-down. The reply arrives through onEventMainThread, which installs a fresh adapter and
 * makes this fragment its click listener.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.FangjiJyfMainGridAdapter;
import com.lannevo.zyzk.http.responsebean.FangjiJyfResponseBean;
import com.lannevo.zyzk.ui.FangjiYanfangDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

public class FangjiJyfFragment extends BaseFragment implements FangjiJyfMainGridAdapter.onDataClickListener {
	private GridViewForListView category_grid;
	FangjiJyfMainGridAdapter mFangjiCategoryMainGridAdapter;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fangji_yanfang_container);
		// Registered before the request so the reply's event reaches this fragment.
		EventBus.getDefault().register(this);
		initViews();
		//获取验方列表
		doGetCategory();
	}
	
	/**
	 * 获取验方列表数据
	 */
	private void doGetCategory()
	{
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_DOCTOR_ALL_LIST, FangjiJyfResponseBean.class, this, null);
	}
	
	private void initViews()
	{
		category_grid=(GridViewForListView) findViewById(R.id.category_grid);	
		mPullToRefreshScrollView= (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
	    mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				doGetCategory();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
			}
		});
	}
	
	/**
	 * 事件总线的回调方法
	 * 
	 * 处理验方列表的数据后台返回
	 * @param resp
	 */
	public void onEventMainThread(FangjiJyfResponseBean resp)
	{
		// Only successful, non-empty replies posted by this class are used; anything else leaves
		// the previous grid as it was.
		if (resp != null && resp.requestParams.posterClass == this.getClass()
				&& resp.status == 0 && resp.data!=null && !resp.data.isEmpty()) {
			// A new adapter per reply replaces the old list entirely, and the listener has to be
			// set on each new adapter for taps to reach onClick.
			mFangjiCategoryMainGridAdapter=new FangjiJyfMainGridAdapter(getActivity(), resp.data);
			mFangjiCategoryMainGridAdapter.setDataClickListener(this);
			category_grid.setAdapter(mFangjiCategoryMainGridAdapter);
		}
	}
	
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onClick(FangjiJyfResponseBean.FangjiJyfInternalResponseBean bean) {
		// The entry's uuid is passed under the extra key uuid.
		Intent intent=new Intent(getActivity(), FangjiYanfangDetailActivity.class);
		intent.putExtra("uuid", bean.uuid);
		startActivity(intent);
	}
}
