/*
 * Shows the visible tabs of one kind in a drag-sort list and saves their order. The tab list is
 * fetched with the same GET as the setting screen. Visible tabs fill the draggable list, while
 * hidden ones are kept only as uuids. The title button sends both groups as a Base64-encoded JSON
 * body; on success a TabSortChangeEvent is posted and the screen closes.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CommonTabSortAdapter;
import com.lannevo.zyzk.eventbus.TabSortChangeEvent;
import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean;
import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean.CommonTabListInternalResponseBean;
import com.google.gson.Gson;
import com.mobeta.android.dslv.DragSortListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.SortSubmitModel;
import com.rennevan.visit.http.requestBean.SortSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonTabSortActivity extends BaseActivity{

	private DragSortListView lv_show;

	private CommonTabSortAdapter mShowAdapter;

	private List<CommonTabListInternalResponseBean> mShowData = new ArrayList<CommonTabListInternalResponseBean>();
	/**
	 * Uuids of tabs whose xsflag is not 1. They are never displayed here and are resent in the
	 * submit exactly as fetched.
	 */
	private List<String> hideUuids = new ArrayList<String>();

	private String tabkind;

	private boolean change = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_select_sort, "拖拽排序");
		tabkind = getIntent().getStringExtra("tabkind");

		initView();

		postRequest();
	}

	private void initView() {

		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("完成");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SortSubmitModel s = new SortSubmitModel();
				// ycresult carries the hidden uuids, and xsresult carries the shown uuids in the
				// order of mShowData at click time.
				s.ycresult = hideUuids;
				List<String> xs = new ArrayList<String>();
				for(CommonTabListInternalResponseBean b : mShowData){
					xs.add(b.uuid);
				}
				s.xsresult = xs;
				
				String content=new Gson().toJson(s);
				// Base64.DEFAULT inserts line breaks into long output, and getBytes uses the
				// platform default charset.
				String cc= android.util.Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
				SortSubmitRequestBean req = new SortSubmitRequestBean();
				req.details = cc;
				req.tabkind = tabkind;
				// The reply is handled in onEventMainThread(NewBaseResponseBean), which closes the
				// screen only on success.
				VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_COMMON_KIND_LIST_USER_REL_SORT, req, NewBaseResponseBean.class, CommonTabSortActivity.this, null);
				
			}
		});
		lv_show = (DragSortListView) findViewById(R.id.lv_show);

		lv_show.setDragListener(new DragSortListView.DragListener() {
			@Override
			public void drag(int i, int j) {

			}
		});

		lv_show.setDragSortListener(new DragSortListView.DragSortListener() {

			@Override
			public void remove(int arg0) {
				
			}
			
			@Override
			public void drop(int from, int to) {
				// A drop onto the starting index does nothing. Otherwise the item at from is
				// removed through the adapter and reinserted at to; for example, moving from 0 to
				// 2 in [A, B, C] removes A to leave [B, C], then inserts at 2 to give [B, C, A].
				if (from != to) {
					CommonTabListInternalResponseBean item = (CommonTabListInternalResponseBean)mShowAdapter.getItem(from); // get item
					mShowAdapter.notifyDataSetChanged();
					mShowAdapter.remove(from);
					mShowAdapter.insert(item, to);
				}
			}
			
			@Override
			public void drag(int arg0, int arg1) {
				
			}
		});

		mShowAdapter = new CommonTabSortAdapter(CommonTabSortActivity.this, mShowData);
		lv_show.setAdapter(mShowAdapter);
	}

	/**
	 * @Description 请求元数据
	 */
	private void postRequest() {
		mHttpExecutor.executeGetRequest(APIProtocol.L_COMMON_KIND_ALL_LIST+"?tabkind="+tabkind, CommonTabListResponseBean.class, this, null);
	}

	public void onEventMainThread(CommonTabListResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}

		if (bean.status != 0) {
			return;
		}
		// A null or empty list keeps the current rows. Otherwise both groups are cleared first, so
		// a refetch never duplicates entries.
		if (bean.data != null && !bean.data.isEmpty()) {

			hideUuids.clear();
			mShowData.clear();
			for (CommonTabListInternalResponseBean b : bean.data) {
				if (b.xsflag == 1) {
					mShowData.add(b);
				}else{
					hideUuids.add(b.uuid);
				}
			}
			mShowAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void onEventMainThread(NewBaseResponseBean bean) {
		if (bean.requestParams.posterClass != getClass()) {
			return;
		}

		if (bean.status != 0) {
			return;
		}
		// The setting screen listens for this event to refetch and mark itself changed. finish
		// then returns the user to that screen.
		if (bean.requestParams.url.startsWith(APIProtocol.L_COMMON_KIND_LIST_USER_REL_SORT)) {
			TabSortChangeEvent event = new TabSortChangeEvent();
			EventBus.getDefault().post(event);
			finish();
		}
	}

}
