/*
 * Lets the user pick diet items across category tabs and submit them as one record. On start it
 * loads the tab categories, builds a ViewPager of pages from them and links the pager to the
 * TabLayout in both directions. Picks arrive and leave as EventBus events and are kept in a map
 * keyed by each item's yys uuid, and the map's size sets the select button's label. Submitting
 * turns the map into models, serializes them with Gson, Base64-encodes the JSON and posts it. Only
 * the matching success response closes the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YinshiEditStatePagerAdapter;
import com.lannevo.zyzk.http.responsebean.YinshiIndexListResponseBean;
import com.lannevo.zyzk.ui.YinshiSelectActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.YinshiInfoSelectSubmitBean;
import com.rennevan.visit.bean.YinshiSelectModel;
import com.rennevan.visit.bean.YundongInfoSelectSubmitBean1;
import com.rennevan.visit.eventbus.YinshiAddEvent;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 饮食记录
 * 随访记录--编辑
 */
public class YinshiInfoEditListActivity1 extends BaseActivity {

	private String title;

	private TextView btn_select,btn_ok;

	YinshiEditStatePagerAdapter mPagerAdapter;
	TabLayout tl_tab;
	private ViewPager vp_content;

	/**
	 * Current picks keyed by yys uuid, so picking the same item again replaces its earlier entry
	 * instead of adding a second one. HashMap order is unspecified, so lists built from it are not
	 * in pick order.
	 */
	private Map<String,YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean> map = new HashMap<>();

	private int recordtype;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		// recordtype falls back to 0 when the caller passes none, and it is sent unchanged with
		// the submit.
		recordtype = getIntent().getIntExtra("recordtype",0);
		setContentView(R.layout.layout_yinshi_edit, title);
		initViews();
		// Views are looked up before the request because the response handler fills vp_content and
		// tl_tab.
		postRequest();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(NewBaseResponseBean result){

		// Only a successful reply to this screen's own L_YINSHI_SHIWU_ADD request closes it. Other
		// NewBaseResponseBean events, including failures, return quietly and leave the screen
		// open.
		if (result == null){
			return;
		}
		if (result.requestParams.posterClass != getClass()){
			return;
		}
		if(result.status!=0){
			return;
		}
		if (!APIProtocol.L_YINSHI_SHIWU_ADD.equals(result.requestParams.url)){
			return;
		}

		ToastFactory.showToast(getApplicationContext(), "记录成功");
		finish();
	}

	private void initViews() {
		tl_tab=findViewById(R.id.tl_tab);
		vp_content=findViewById(R.id.vp_content);

		//选择
		btn_select = (TextView) findViewById(R.id.btn_select);
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the current picks into a new list and stores it on the application object
				// as mYinshiList before opening YinshiSelectActivity.
				List<YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean> list = new ArrayList<>();
				for (String key : map.keySet()) {
					list.add(map.get(key));
				}

				((VisitApp)getApplication()).mYinshiList = list;

				Intent intent = new Intent(YinshiInfoEditListActivity1.this, YinshiSelectActivity.class);
				startActivity(intent);
			}
		});


		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (map.isEmpty()){
					ToastFactory.showToast(getApplicationContext(), "还未选择");
					return;
				}

				// Each pick becomes one model: the yys uuid is the record id, the main uuid is the
				// food id, selectedValue is the amount, and datatype is always the fixed value
				// yys.
				List<YinshiSelectModel> list = new ArrayList<>();
				YinshiSelectModel model;
				for (String key : map.keySet()) {
					YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean bean = map.get(key);
					model = new YinshiSelectModel();
					model.recorduuid = bean.yys.uuid;
					model.swuuid = bean.main.uuid;
					model.datatype = "yys";

					model.shuliang = bean.yys.selectedValue;

					list.add(model);
				}

				YinshiInfoSelectSubmitBean requestBean = new YinshiInfoSelectSubmitBean();
				requestBean.details = list;
				requestBean.recordtype = recordtype;
				// The record is dated with the moment of submitting, formatted by DateUtil.
				requestBean.recorddate = DateUtil.getDateYMD(System.currentTimeMillis());

				Gson gson = new Gson();
				String json = gson.toJson(requestBean);

				YundongInfoSelectSubmitBean1 requestBean1 = new YundongInfoSelectSubmitBean1();
				// The whole JSON goes out as one Base64 string. getBytes uses Android's default
				// UTF-8, and Base64.DEFAULT wraps long output and ends it with a newline.
				requestBean1.details = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);

				mHttpExecutor.executePostRequest(APIProtocol.L_YINSHI_SHIWU_ADD, requestBean1, NewBaseResponseBean.class, YinshiInfoEditListActivity1.this, null);
			}
		});
	}

	@Override
	public void onDestroy() {

		// Unregisters from EventBus before the base teardown so that events posted later are not
		// delivered to the destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Tab i shows the name of list item i. An existing tab at that index is reused with its custom
	 * view, and a missing one is inflated from layout_home_tab_media and appended. A null or empty
	 * list leaves the tabs as they are.
	 */
	public void initTabLayout(List<YinshiIndexListResponseBean.YinshiIndexListInternalResponseBean> list) {
		if (list == null || list.isEmpty()){
			return;
		}
		int cnt=list.size();
		for (int i=0;i<cnt;i++){
			TabLayout.Tab tab = tl_tab.getTabAt(i);
			View view;
			if (tab == null){
				tab=tl_tab.newTab();
				view= LayoutInflater.from(this).inflate(R.layout.layout_home_tab_media, null);
				tab.setCustomView(view);
				tl_tab.addTab(tab);
			}else{
				view=tab.getCustomView();
			}
			TextView tv_name=view.findViewById(R.id.tv_home_vp_tab_title);
			tv_name.setText(list.get(i).name);
		}
	}

	/**
	 * Errors on this load show no tip. A failed reply is dropped by the handler, which leaves the
	 * pager without pages.
	 */
	private void postRequest() {
		ConfigOption option = new ConfigOption();
		option.showErrorTip = false;
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(
						APIProtocol.L_HEALTH_RECORD_TAB_KIND_LIST,
						YinshiIndexListResponseBean.class, this, option);
	}
	@SuppressWarnings("unused")
	public void onEventMainThread(YinshiIndexListResponseBean result) {
		if (result == null) {
			return;
		}
		if (result.requestParams.posterClass != getClass()) {
			return;
		}
		if (result.status != 0) {
			return;
		}
		// With no categories, no adapter is created and no tabs are built.
		if (result.data==null || result.data.isEmpty()){
			return;
		}
		vp_content.setOffscreenPageLimit(0);
		mPagerAdapter = new YinshiEditStatePagerAdapter(getSupportFragmentManager(),result.data) ;
		vp_content.setAdapter(mPagerAdapter);
		// This listener moves the tab indicator on swipes, and the ViewPagerOnTabSelectedListener
		// added below turns pages on tab taps, so the two stay in step.
		vp_content.addOnPageChangeListener(
				new TabLayout.TabLayoutOnPageChangeListener(tl_tab));
		initTabLayout(result.data);
		tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				TextView tv_name=tab.getCustomView().findViewById(R.id.tv_home_vp_tab_title);
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabReselected(TabLayout.Tab tab) {

			}
		});
		tl_tab.addOnTabSelectedListener(
				new TabLayout.ViewPagerOnTabSelectedListener(vp_content));
		// The first category with mrselected equal to 1 opens first. For example, flags 0,1,1
		// select index 1, and if no category is flagged, index 0 opens.
		int cnt=result.data.size();
		int selectIndex=0;
		for (int i=0;i<cnt;i++){
			if (result.data.get(i).mrselected==1){
				selectIndex=i;
				break;
			}
		}
		select(selectIndex);
	}
	/**
	 * 选中tab
	 */
	public void select(int id) {
		select(id, "");
	}

	public void select(int id, String kind) {
		// An out-of-range index falls back to the first page; for example, 5 with three pages
		// becomes 0.
		if (id<0 || id>=mPagerAdapter.getCount()){
			id=0;
		}
		vp_content.setCurrentItem(id);
	}

	/**
	 * Removes a pick when an item bean itself is posted as an event, matched by its yys uuid. The
	 * loop breaks right after the removal so the keySet is not iterated further once the map has
	 * changed.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean bean){
		//移除事件
		for (String key : map.keySet()) {
			if (key.equals(bean.yys.uuid)){
				map.remove(key);
				break;
			}
		}
		// The label shows the remaining count, such as 已选2个, or 还未选择 once the map is empty.
		btn_select.setText(map.isEmpty() ? "还未选择" : "已选"+map.size()+"个");
	}


	/**
	 * Adds or replaces the pick carried by YinshiAddEvent under its yys uuid, so only a new uuid
	 * raises the count on the label.
	 */
	@SuppressWarnings("unused")
	public void onEventMainThread(YinshiAddEvent event){
		//添加事件
		map.put(event.bean.yys.uuid,event.bean);
		btn_select.setText(map.isEmpty() ? "还未选择" : "已选"+map.size()+"个");
	}
}
