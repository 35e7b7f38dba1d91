/*
 * Shows a titled screen with four tappable rows that all share one click handler, which picks what
 * to do from the tapped view's id. onCreate inflates the layout, then finds the views and then
 * attaches the listeners, so the listeners always have views to attach to. The fragment registers
 * on the default EventBus when created and unregisters when destroyed.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.WenzhangActivity;
import com.lannevo.zyzk.wabao.ui.WabaoMainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

public class MoheFragment extends BaseFragment implements View.OnClickListener{

	private TextView tv_title;
	
	private View layout_my_item_wb;
	private View layout_my_item_wz;
	private View layout_my_item_wh;
	private View layout_my_item_sc;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mohe);
		EventBus.getDefault().register(this);
		
		initView();
		addListener();
				
	}
	
	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_mohe));
		
		layout_my_item_wb = findViewById(R.id.layout_my_item_wb);
		layout_my_item_wz = findViewById(R.id.layout_my_item_wz);
		layout_my_item_wh = findViewById(R.id.layout_my_item_wh);
		layout_my_item_sc = findViewById(R.id.layout_my_item_sc);
		
		 mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		 mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}

			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		 });
		 
	}
	
	private void addListener() {
		layout_my_item_wb.setOnClickListener(this);
		layout_my_item_wz.setOnClickListener(this);
		layout_my_item_sc.setOnClickListener(this);
		layout_my_item_wh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The intent starts null and is built only in the cases that launch an activity; the two
		// toast cases never create one.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.layout_my_item_wb:
			intent = new Intent();
			// The wb row needs a signed-in user: while VisitApp.mUserInfo is null the tap opens
			// LoginActivity, not WabaoMainActivity.
			if(VisitApp.mUserInfo == null) {
				intent.setClass(getActivity(), LoginActivity.class);
			}else {
				intent.setClass(getActivity(), WabaoMainActivity.class);
			}			
			startActivity(intent);
			break;
		// The wz row opens WenzhangActivity whether or not anyone is signed in.
		case R.id.layout_my_item_wz:
			intent = new Intent();
			intent.setClass(getActivity(), WenzhangActivity.class);
			startActivity(intent);
			break;
		// The wh and sc rows launch nothing and only show the same coming-soon toast.
		case R.id.layout_my_item_wh:
			ToastFactory.showToast(getActivity(), "即将开启，敬请期待");
			break;
		case R.id.layout_my_item_sc:
			ToastFactory.showToast(getActivity(), "即将开启，敬请期待");
			break;
		}		
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the register call in onCreate; without it the bus would keep this fragment as
		// a subscriber after it is destroyed.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

}
