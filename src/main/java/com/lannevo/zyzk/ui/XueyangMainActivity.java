/*
 * Hosts two fragment tabs, a statistics view and an all-records list, and switches between them
 * with a radio group; the tab host's own widget stays hidden. The title bar's right button acts on
 * the current tab. On tab 0 it opens the record edit screen with this screen's title and fkind. On
 * tab 1 it requests a list of dictionary options, shows them in a dialog, and sends the chosen
 * option's type to the records fragment.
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
import com.lannevo.zyzk.fragments.XueyangHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.XueyangIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

public class XueyangMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener  {
	/**
	 * Tab tags used by addTab and by setCurrentTabByTag.
	 */
	public static final String TAB_DATE = "date";
	public static final String TAB_QUXIAN = "quxian";

	private RadioGroup mRadioGroup;


	/** 曲线图 */
	private RadioButton radio_quxian;
	/** 历史记录 */
	private RadioButton radio_date;


	public FragmentTabHostEx mTabHost;
	/**
	 * Indexes line up with tab order: 0 is the statistics tab and 1 is the all-records tab.
	 */
	public RadioButton[] mRadios;

	private String fkind;
	private String title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fkind = getIntent().getStringExtra("fkind");
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.layout_record_add_item_main, title);
		setSwipeBackEnable(false);
		initViews();
		// initViews must run first because it assigns mTabHost and mRadios, which setupTabView
		// uses.
		setupTabView();
		addListener();
	}

	private void initViews() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("添加");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tab indexes follow the addTab order in setupTabView, so 0 is the statistics tab
				// and 1 is the records tab.
				if (mTabHost.getCurrentTab() == 0) {
					Intent intent = new Intent();
					intent.putExtra("title", title);
					intent.putExtra("fkind", fkind);
					intent.setClass(XueyangMainActivity.this, CommonInfoEditListActivity.class);
					startActivity(intent);
				}
				if (mTabHost.getCurrentTab() == 1) {
					// The reply comes back through onEventMainThread, where its items become the
					// filter dialog.
					mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=" + "xueyanginfo", UserBaseInfoSelectDetailListResponseBean.class, XueyangMainActivity.this, null);
				}
			}
		});

		mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);

		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		radio_quxian = (RadioButton) findViewById(R.id.radio_quxian);
		radio_quxian.setText("统计");
		radio_date = (RadioButton) findViewById(R.id.radio_date);
		radio_date.setText("全部");


		mRadios = new RadioButton[2];
		mRadios[0] = radio_quxian;
		mRadios[1] = radio_date;
	}


	private void setupTabView() {
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		mTabHost.getTabWidget().setVisibility(View.GONE);

		TabHost.TabSpec tab1 = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(TAB_QUXIAN);
		mTabHost.addTab(tab1, XueyangIndexFragment.class, null);

		TabHost.TabSpec tab2 = mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
		mTabHost.addTab(tab2, XueyangHistoryRecordAllFragment.class, null);


		mTabHost.setCurrentTab(0);
		// This runs before addListener, so checking the button here does not reach
		// onCheckedChanged; the "添加" label already set in initViews matches tab 0.
		mRadios[0].setChecked(true);
	}

	private void addListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (checkedId == R.id.radio_quxian) {
			title_right_tv.setText("添加");
			mTabHost.setCurrentTabByTag(TAB_QUXIAN);
		} else if (checkedId == R.id.radio_date) {
			title_right_tv.setText("筛选");
			mTabHost.setCurrentTabByTag(TAB_DATE);
		}

	}


	/**
	 * Shows a dialog listing each option's name. Item order matches event.data, so the picked
	 * index selects the same entry's type for the records fragment.
	 */
	public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event){
		if (event == null || event.requestParams.posterClass != this.getClass()){
			return;
		}
		if (event.data == null || event.status != 0) {
			return;
		}

		List<String> items = new ArrayList<>();
		for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean b : event.data) {
			items.add(b.name);
		}

		String[] texts = items.toArray(new String[items.size()]);
		// Any exception thrown while building or showing the dialog is caught and discarded, so in
		// that case no dialog appears.
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
			builder.setItems(texts,new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					XueyangHistoryRecordAllFragment fragment = (XueyangHistoryRecordAllFragment) getFragmentByTag(TAB_DATE, XueyangHistoryRecordAllFragment.class);
					fragment.requestData(event.data.get(which).type);
				}
			});
			builder.setTitle("选择数据筛选时间段");
			builder.create().show();
		}catch (Exception e){
		}
	}
}
