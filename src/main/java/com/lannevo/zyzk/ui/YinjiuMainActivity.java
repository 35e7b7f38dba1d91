/*
 * Hosts two fragment tabs, a statistics view and a full history list, switched by a radio group
 * rather than the tab host's own tab bar, which is hidden. The title bar's right button changes
 * role with the tab. On the first tab it opens an edit screen with the intent's title and fkind.
 * On the second it requests a time-period dictionary, whose reply arrives in onEventMainThread and
 * becomes a pick list that passes the chosen entry's type to the history fragment.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.fragments.YinjiuHistoryRecordAllFragment;
import com.lannevo.zyzk.fragments.YinjiuIndexFragment;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommonInfoEditListActivity;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.FragmentTabHostEx;

import java.util.ArrayList;
import java.util.List;

public class YinjiuMainActivity extends BasePayActivity implements RadioGroup.OnCheckedChangeListener
{

	public static final String TAB_QUXIAN = "quxian";
	public static final String TAB_DATE = "date";

	public RadioButton[] mRadios;

	private RadioButton radio_quxian;
	private RadioButton radio_date;
	
	private RadioGroup mRadioGroup;

	public FragmentTabHostEx mTabHost;
	
	private String fkind;
	private String title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// fkind and title come from the launching intent and are forwarded unchanged when the add
		// screen opens; either is null if its extra is absent.
		fkind = getIntent().getStringExtra("fkind");
		title = getIntent().getStringExtra("title");
		setContentView(R.layout.layout_record_add_item_main, title );
		setSwipeBackEnable(false);
		initViews();
		setupTabView();
		addListener();
	}

	private void initViews()
	{
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("添加");
		title_right_tv.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View arg0)
			{
				if(mTabHost.getCurrentTab() == 0 ){
					Intent intent = new Intent();
					intent.putExtra("title", title);
					intent.putExtra("fkind", fkind);
					intent.setClass(YinjiuMainActivity.this, CommonInfoEditListActivity.class);
					startActivity(intent);
				}
				if(mTabHost.getCurrentTab() == 1 ){
					// The reply is not handled here; it arrives in onEventMainThread, which builds
					// the filter dialog from it.
					mHttpExecutor.executeGetRequest(
							APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=cmsxsj",
							UserBaseInfoSelectDetailListResponseBean.class, YinjiuMainActivity.this, null);
				}
			}
		});
		
		mTabHost = (FragmentTabHostEx)findViewById(R.id.tabhost);
		mRadioGroup = (RadioGroup)findViewById(R.id.main_radiogroup);
		radio_quxian = (RadioButton)findViewById(R.id.radio_quxian);
		radio_quxian.setText("统计");
		radio_date = (RadioButton)findViewById(R.id.radio_date);
		radio_date.setText("全部");
		mRadios = new RadioButton[] {radio_quxian,radio_date};
	}

	private void setupTabView(){
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		// With the tab bar hidden, the radio group is the only way to switch tabs, and it selects
		// tabs by tag, so these tags must match those used in onCheckedChanged.
		mTabHost.getTabWidget().setVisibility(View.GONE);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_QUXIAN).setIndicator(TAB_QUXIAN), YinjiuIndexFragment.class, null);
		mTabHost.addTab(mTabHost.newTabSpec(TAB_DATE).setIndicator(TAB_DATE), YinjiuHistoryRecordAllFragment.class, null);
		mTabHost.setCurrentTab(0);
		// This runs before addListener attaches the group listener, so the initial check does not
		// trigger onCheckedChanged; the tab is already set explicitly above.
		mRadios[0].setChecked(true);
	}

	private void addListener(){
		mRadioGroup.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
			case R.id.radio_quxian:
				// The button text mirrors the role the click handler picks by tab index: add on
				// tab 0, filter on tab 1.
				title_right_tv.setText("添加");
				mTabHost.setCurrentTabByTag(TAB_QUXIAN);
				break;
			case R.id.radio_date:
				title_right_tv.setText("筛选");
				mTabHost.setCurrentTabByTag(TAB_DATE);
				break;
		}
	}
	
	public void onEventMainThread(final UserBaseInfoSelectDetailListResponseBean event){
		// The posterClass check ignores replies to requests made by other classes; a non-zero
		// status or null data leaves the screen unchanged.
		if(event != null && event.requestParams.posterClass == getClass()){
			if(event.status == 0){
				if(event.data != null){
					List<String> titles = new ArrayList<String>();
					for(UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean data : event.data){
						titles.add(data.name);
					}
					
					String[] str = new String[titles.size()];
					str = titles.toArray(str);
					
					try {
						CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
						// Dialog rows keep the order of event.data, so the clicked index picks the
						// matching entry: tapping the third name passes event.data.get(2).type to
						// the history fragment.
						builder.setItems(str, (new DialogInterface.OnClickListener()
						{
							@Override
							public void onClick(DialogInterface dialog, int which)
							{
								getFragmentByTag(TAB_DATE, YinjiuHistoryRecordAllFragment.class).requestData(event.data.get(which).type);
							}
						}));
						builder.setTitle("选择数据筛选时间段");
						builder.create().show();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
