/*
 * Hosts two fragment tabs, statistics and all records, switched by a radio group while the tab
 * widget itself is hidden. The title-bar right button changes role with the current tab. On tab 0
 * it opens an edit screen with the same title and fkind extras. On tab 1 it requests a dictionary
 * of time ranges, shows their names in a list dialog, and passes the chosen entry's type to the
 * history fragment. onCreate must call initViews before setupTabView, because setupTabView reads
 * mTabHost and mRadios.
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
import com.lannevo.zyzk.fragments.TiwenHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.TiwenIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

/**
 * 体温记录：统计与全部记录两个标签页
 */
public class TiwenMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener{

	public RadioButton[] mRadios;
	private RadioGroup mRadioGroup;
	public static final String TAB_QUXIAN = "quxian";
	public static final String TAB_DATE = "date";
	public FragmentTabHostEx mTabHost;
	private RadioButton radio_quxian;
	private RadioButton radio_date;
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
				// Tab index 0 is TAB_QUXIAN and index 1 is TAB_DATE, following the order the tabs
				// are added in setupTabView.
				if(mTabHost.getCurrentTab() == 0){
					Intent intent = new Intent();
	                intent.putExtra("title", title);
	                intent.putExtra("fkind", fkind);
	                intent.setClass(TiwenMainActivity.this, CommonInfoEditListActivity.class);
	                startActivity(intent);
				}
				if(mTabHost.getCurrentTab() == 1){//历史筛选
					mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=cmsxsj", UserBaseInfoSelectDetailListResponseBean.class, TiwenMainActivity.this, null);
				}
			}

		});
		
		mTabHost = (FragmentTabHostEx) findViewById(R.id.tabhost);
		
		mRadioGroup = (RadioGroup) findViewById(R.id.main_radiogroup);
		radio_quxian = (RadioButton) findViewById(R.id.radio_quxian);
		radio_quxian.setText("统计");
		radio_date = (RadioButton) findViewById(R.id.radio_date);
		radio_date.setText("全部");

		mRadios = new RadioButton[]{radio_quxian, radio_date};
	}
	
	
	private void setupTabView(){
		this.mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		
		// The tab widget is hidden, so tabs change only through onCheckedChanged.
		this.mTabHost.getTabWidget().setVisibility(View.GONE);
		
		TabHost.TabSpec healthcount = this.mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(TAB_QUXIAN);
		mTabHost.addTab(healthcount, TiwenIndexFragment.class, null);
	
		TabHost.TabSpec hally = this.mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE);
		this.mTabHost.addTab(hally, TiwenHistoryRecordAllFragment.class, null);
		
		mTabHost.setCurrentTab(0);
		// This runs before addListener registers the listener, so onCheckedChanged is not called
		// here and the button keeps the "添加" text set in initViews.
		mRadios[0].setChecked(true);
		
	}

	private void addListener() {
		mRadioGroup.setOnCheckedChangeListener(this);
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if(checkedId == R.id.radio_quxian){
			title_right_tv.setText("添加");
			mTabHost.setCurrentTabByTag(TAB_QUXIAN);
		}
		else if(checkedId == R.id.radio_date){
			// The label follows the button's role on this tab, where a tap requests the time-range
			// list.
			title_right_tv.setText("筛选");
			mTabHost.setCurrentTabByTag(TAB_DATE);
		}
	}
	
	public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean event){
        if(event == null || event.requestParams.posterClass != getClass()){
            return;
        }
        
        if(event.data == null || event.status != 0){
            return;
        }
        
        // Names are collected in response order, so the dialog's which index maps straight back to
        // event.data.get(which).
        List<String> list = new ArrayList<String>();
        for(UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean : event.data){
            list.add(bean.name);
        }
        
        String[] keys = (String[]) list.toArray(new String[list.size()]);
		// Any exception while building or showing the dialog is caught and ignored, so in that
		// case no dialog appears.
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(TiwenMainActivity.this);
			builder.setItems(keys, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Passes the chosen time range's type to requestData on the fragment
					// registered under TAB_DATE.
					getFragmentByTag(TAB_DATE, TiwenHistoryRecordAllFragment.class).requestData(event.data.get(which).type);
				}
			});
			builder.setTitle("选择数据筛选时间段");
			builder.create().show();
		} catch (Exception e) {
		}
    }
	

}
