/*
 * Hosts two tabs, a statistics fragment and an all-records fragment, switched by a radio group
 * while the tab widget itself stays hidden. The title-bar button changes role with the tab. On the
 * first tab it opens an edit screen with the title and fkind from the launching intent; on the
 * second it requests a list of filter periods. The reply arrives through an EventBus handler and
 * is shown as a dialog, and the chosen item's type is passed to the records fragment's
 * requestData.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.XinlvHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.XinlvIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

public class XinlvMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener{
	private RadioGroup mRadioGroup;

	public final static String TAB_QUXIAN = "quxian";
	public final static String TAB_DATE = "date";

	public FragmentTabHostEx mTabHost;
	public RadioButton[] mRadios;
	private RadioButton radio_quxian;
	private RadioButton radio_date;

	private String fkind;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView, which takes title as the page title.
		fkind = getIntent().getStringExtra("fkind");
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.layout_record_add_item_main,title);
		setSwipeBackEnable(false);
		// initViews must run before setupTabView because it assigns mTabHost and mRadios;
		// addListener runs last, so checking the first radio during setup does not trigger
		// onCheckedChanged.
		initViews();
		setupTabView();
		addListener();
	}

	private void initViews() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("添加");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab indexes follow the addTab order in setupTabView: 0 is TAB_QUXIAN and 1 is
				// TAB_DATE.
				if (mTabHost.getCurrentTab()==0) {
					//添加
					Intent intent = new Intent();
					intent.putExtra("title", title);
					intent.putExtra("fkind", fkind);
					intent.setClass(XinlvMainActivity.this, CommonInfoEditListActivity.class);
					startActivity(intent);
				}
				if (mTabHost.getCurrentTab()==1) {
					//筛选方式 请求接口
					mHttpExecutor.executeGetRequest(
							APIProtocol.USER_BASE_INFO_DICT_LIST_URL+"?dictkind=cmsxsj",
							UserBaseInfoSelectDetailListResponseBean.class,
							XinlvMainActivity.this,
							null
					);
				}
			}
		});
		mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		radio_quxian = (RadioButton) findViewById(R.id.radio_quxian);
		radio_quxian.setText("统计");
		radio_date = (RadioButton) findViewById(R.id.radio_date);
		radio_date.setText("全部");
		mRadios = new RadioButton[]{radio_quxian,radio_date};
	}

	private void setupTabView() {
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// Hidden so that the radio group is the only way to switch tabs.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		TabHost.TabSpec ts_health = mTabHost.newTabSpec(TAB_QUXIAN)
				.setIndicator(TAB_QUXIAN);
		mTabHost.addTab(ts_health, XinlvIndexFragment.class, null);

		TabHost.TabSpec ts_trends = mTabHost.newTabSpec(TAB_DATE)
				.setIndicator(TAB_DATE);
		mTabHost.addTab(ts_trends, XinlvHistoryRecordAllFragment.class, null);

		// Starts on the first tab, which matches the 添加 label set on the title button in
		// initViews.
		mTabHost.setCurrentTab(0);
		mRadios[0].setChecked(true);
	}

	private void addListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Keeps the title button's label in step with the tab index that its click handler checks.
		if (checkedId == R.id.radio_quxian) {
			title_right_tv.setText("添加");
			mTabHost.setCurrentTabByTag(TAB_QUXIAN);
		} else if (checkedId == R.id.radio_date) {
			title_right_tv.setText("筛选");
			mTabHost.setCurrentTabByTag(TAB_DATE);
		}
	}

	public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event) {
		if (event == null || event.requestParams.posterClass != this.getClass()) {//不是自己的消息不进行处理
			return;
		}
		//弹框
		List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> data = event.data;
		if (data == null || event.status != 0) {
			return;
		}

		// Names are added in the same order as data, so the dialog's which index selects the
		// matching element of data.
		List<String> nameList = new ArrayList<>();
		for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean dataBean: data) {
			nameList.add(dataBean.name);
		}
		String[] items = nameList.toArray(new String[nameList.size()]);
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Passes the selected entry's type to the fragment registered under TAB_DATE.
					getFragmentByTag(TAB_DATE,XinlvHistoryRecordAllFragment.class)
							.requestData(data.get(which).type);
				}
			});
			builder.setTitle("选择数据筛选时间段");
			builder.create().show();
		} catch (Exception e) {
		}
	}
}
