/*
 * Shows a pull-to-refresh list of user-defined items fetched from the server, and lets the user
 * set a value on one item through a number dialog, after which the edited item is broadcast as a
 * YinshiAddEvent. onCreate registers with EventBus before calling initView and postRequest, so the
 * response reaches onEventMainThread. That handler refills mData, the same list the adapter reads.
 * The add button opens YinshiZidingyiAddActivity, and an AddYinshiZidingyiEvent runs the request
 * again so the new item appears.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YinshiEditInfoAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddYinshiZidingyiEvent;
import com.rennevan.visit.eventbus.YinshiAddEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.YinshiZidingyiAddActivity;
import com.rennevan.visit.widget.NumberPickDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

// 自定义
public class UserDefineFragment extends BaseFragment implements View.OnClickListener {

	private ListView doctor_listview;

	private YinshiEditInfoAdapter mAdapter;
	/**
	 * The adapter holds this exact list, so it is cleared and refilled in place rather than
	 * replaced, and notifyDataSetChanged is enough to show new rows.
	 */
	private List<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean> mData = new ArrayList<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean>();
	private TextView tv_zidingyi_add;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_define);
		// Registration must come before postRequest or the response event could arrive with no
		// subscriber; onDestroy undoes it.
		EventBus.getDefault().register(this);
		initView();
		postRequest();
	}

	private void initView() {
		tv_zidingyi_add = (TextView) findViewById(R.id.tv_zidingyi_add);
		tv_zidingyi_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), YinshiZidingyiAddActivity.class);
				startActivity(intent);
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pulling from the top is enabled, so onPullDownToRefresh is the only refresh path
		// used.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new YinshiEditInfoAdapter(getActivity(), mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// 列表带有下拉刷新头部，位置需减一
				final YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean bean = mData.get(position - 1);
				final NumberPickDialog dialog = new NumberPickDialog(getActivity());
				dialog.setNumber(bean);
				// The positive slot carries the 取消 label and only dismisses; the confirming action
				// is wired to the negative slot below.
				dialog.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An invalid value leaves the dialog open so the user can correct it.
						if (!dialog.isValueValid()) {
							return;
						}
						dialog.dismiss();
						// The value and summary are written into the bean that mData still holds,
						// so the list row and the posted event share the same changed object.
						bean.yys.selectedValue = dialog.getValue();
						bean.yys.selectSummary = dialog.getSubMsg();
						YinshiAddEvent event = new YinshiAddEvent();
						event.bean = bean;
						EventBus.getDefault().post(event);
					}
				});
				dialog.show();
			}
		});
	}

	private void postRequest() {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		// Asks for at most 100 items starting at offset 0, with error tips turned off for this
		// request.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_SHIWU_USER_DEFINE_LIST + "?start=0&size=100", YinshiEditInfoResponseBean.class, this, configOption);
	}

	public void onEventMainThread(YinshiEditInfoResponseBean configBean) {
		if (configBean == null) {
			return;
		}
		// Response events go to every subscriber, so only those whose request was posted by this
		// fragment class are handled.
		if (configBean.requestParams.posterClass != this.getClass()) {
			return;
		}
		// A non-zero status leaves the current rows untouched.
		if (configBean.status != 0) {
			return;
		}
		mData.clear();
		mData.addAll(configBean.data);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 列表下拉刷新监听
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		}

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Fired after an item is added elsewhere; reloading the list shows it.
	 */
	public void onEventMainThread(AddYinshiZidingyiEvent event) {
		postRequest();
	}

	@Override
	public void onClick(View v) {

	}
}
