/*
 * Hosts a view that loads its data under the key "tomorrow", passing the child fragment manager
 * along. The view loads once during onCreate and again on each login-success or logout-refresh
 * event delivered through EventBus. Registration is undone in onDestroy.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.LogoutRefreshEvent;
import com.lannevo.zyzk.ui.TaishiMainView;
import com.rennevan.visit.eventbus.LoginSuccessEvent;
import com.rennevan.visit.fragments.BaseFragment;

import de.greenrobot.event.EventBus;

public class TomorrowMainFragment extends BaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fragment_tomorrow);
		EventBus.getDefault().register(this);
		initViews();
	}

	/**
	 * Assigned in initViews during onCreate; both event handlers rely on it being set before any
	 * event arrives.
	 */
	private TaishiMainView v_taishi;

	private void initViews() {
		v_taishi=(TaishiMainView) findViewById(R.id.v_taishi);
		v_taishi.refreshData("tomorrow",getChildFragmentManager());
	}
	
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	public void onEventMainThread(LoginSuccessEvent event){
		v_taishi.refreshData("tomorrow",getChildFragmentManager());
	}
	
	public void onEventMainThread(LogoutRefreshEvent event){
		v_taishi.refreshData("tomorrow",getChildFragmentManager());
	}
}
