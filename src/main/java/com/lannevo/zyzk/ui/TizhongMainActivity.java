/*
 * Two-tab screen whose tab strip is hidden and driven by a radio group: a statistics tab
 * (TizhongIndexFragment) and an all-records tab (TizhongHistoryRecordAllFragment). The title-bar
 * button changes role with the tab. On the first tab it opens CommonInfoEditListActivity with the
 * title and fkind from the launching Intent. On the second it fetches a list of time ranges, shows
 * them in a dialog, and passes the chosen range's type to the history fragment's requestData.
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
import com.lannevo.zyzk.fragments.TizhongHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.TizhongIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

public class TizhongMainActivity extends BasePayActivity implements
		RadioGroup.OnCheckedChangeListener {

	/**
	 * Tags used both to create the tabs and to switch between them in onCheckedChanged.
	 */
	public static final String TAB_QUXIAN = "quxian";
	public static final String TAB_DATE = "date";
	private RadioGroup mRadioGroup;
	private RadioButton radio_quxian;
	private RadioButton radio_date;
	public FragmentTabHostEx mTabHost;

	/**
	 * Index matches tab index: 0 is the statistics radio, 1 the all-records radio.
	 */
	public RadioButton mRadios[];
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
		setupTabView();
		addListener();
	}

	private void initViews() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("添加");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Two checks keyed on the tab index: tab 0 opens the add screen, tab 1 starts the
				// filter flow.
				if (mTabHost.getCurrentTab() == 0) {
					Intent intent = new Intent();
					intent.putExtra("title", title);
					intent.putExtra("fkind", fkind);
					intent.setClass(TizhongMainActivity.this,
							CommonInfoEditListActivity.class);
					startActivity(intent);
				}

				if (mTabHost.getCurrentTab() == 1) {
					// No dialog yet; it is built when the response reaches onEventMainThread.
					mHttpExecutor.executeGetRequest(
							APIProtocol.USER_BASE_INFO_DICT_LIST_URL
									+ "?dictkind=cmsxsj",
							UserBaseInfoSelectDetailListResponseBean.class,
							TizhongMainActivity.this, null);

				}
			}
		});

		mTabHost = ((FragmentTabHostEx) findViewById(R.id.tabhost));
		mRadioGroup = ((RadioGroup) findViewById(R.id.main_radiogroup));
		radio_quxian = ((RadioButton) findViewById(R.id.radio_quxian));
		radio_quxian.setText("统计");
		radio_date = ((RadioButton) findViewById(R.id.radio_date));
		radio_date.setText("全部");
		mRadios = new RadioButton[2];
		mRadios[0] = radio_quxian;
		mRadios[1] = radio_date;
	}

	private void setupTabView() {
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// Tabs are switched only through the radio group, so the built-in tab widget is hidden.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		TabHost.TabSpec tabSpec = mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(
				TAB_QUXIAN);
		mTabHost.addTab(tabSpec, TizhongIndexFragment.class, null);
		tabSpec = mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
		mTabHost.addTab(tabSpec, TizhongHistoryRecordAllFragment.class, null);
		mTabHost.setCurrentTab(0);
		// Checked before addListener runs, so this does not fire onCheckedChanged; the "添加" label
		// set in initViews already matches tab 0.
		mRadios[0].setChecked(true);
	}

	private void addListener() {

		mRadioGroup.setOnCheckedChangeListener(this);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Label and tab change together so the button text always describes what a tap on it does
		// in the current tab.
		if (R.id.radio_quxian == checkedId) {
			title_right_tv.setText("添加");
			mTabHost.setCurrentTabByTag(TAB_QUXIAN);
		} else if (R.id.radio_date == checkedId) {
			title_right_tv.setText("筛选");
			mTabHost.setCurrentTabByTag(TAB_DATE);
		}
	}

	public void onEventMainThread(
			final UserBaseInfoSelectDetailListResponseBean event) {
		if (event == null) {
			return;
		}
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.data == null) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		List<String> list = new ArrayList<String>();
		for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean value : event.data) {
			list.add(value.name);
		}
		// items keeps the order of event.data, so the clicked position which maps straight back to
		// event.data.get(which).
		final String[] items = list.toArray(new String[list.size()]);
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					TizhongMainActivity.this);
			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Looks up the all-records fragment by its tab tag and has it reload for the
					// chosen range's type.
					TizhongHistoryRecordAllFragment fragment = (TizhongHistoryRecordAllFragment) getFragmentByTag(
							TAB_DATE, TizhongHistoryRecordAllFragment.class);
					fragment.requestData(event.data.get(which).type);
				}
			});
			builder.setTitle("选择数据筛选时间段");
			builder.create().show();
		} catch (Exception e) {

		}

	}

}
