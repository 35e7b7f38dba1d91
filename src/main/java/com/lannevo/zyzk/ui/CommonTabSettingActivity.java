/*
 * Lets the user choose which tabs of one kind are shown or hidden, and which shown tab is selected
 * by default; the kind comes from the "tabkind" extra. The full tab list is fetched by a GET and
 * split into three lists, each backed by its own adapter. A button on any row posts a change
 * request, and the lists are not edited locally. Each successful change, and each sort event from
 * the sort screen, refetches the list and marks the screen changed. On destroy after any change, a
 * TabChangeEvent carrying the tabkind is posted.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.CommonTabSelectSettingAdapter;
import com.lannevo.zyzk.adapters.CommonTabSettingAdapter;
import com.lannevo.zyzk.eventbus.TabChangeEvent;
import com.lannevo.zyzk.eventbus.TabSortChangeEvent;
import com.lannevo.zyzk.http.requestbean.TabSettingSelectChangeRequestBean;
import com.lannevo.zyzk.http.requestbean.TabSettingShowHideChangeRequestBean;
import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean;
import com.lannevo.zyzk.http.responsebean.CommonTabListResponseBean.CommonTabListInternalResponseBean;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.ListViewForListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonTabSettingActivity extends BaseActivity {

	/**
	 * Set after any successful show/hide or default-select change, or after a sort event. It is
	 * never reset and is read only in onDestroy.
	 */
	private boolean change = false;

	private ListViewForListView lv_show, lv_hide, lv_select;

	private CommonTabSettingAdapter mShowAdapter, mHideAdapter;
	private CommonTabSelectSettingAdapter mSelectAdapter;

	/**
	 * The three lists are cleared and refilled in place, never replaced, because each adapter is
	 * given one of these list objects in initView.
	 */
	private List<CommonTabListInternalResponseBean> mShowData = new ArrayList<CommonTabListInternalResponseBean>();
	private List<CommonTabListInternalResponseBean> mHideData = new ArrayList<CommonTabListInternalResponseBean>();
	private List<CommonTabListInternalResponseBean> mSelectData = new ArrayList<CommonTabListInternalResponseBean>();

	private String tabkind;

	public static final String TAB_KIND_TOPIC = "topic";
	public static final String TAB_KIND_HEALTH = "health";
	public static final String TAB_KIND_RECORD = "record";
	public static final String TAB_KIND_SHOUYE = "shouye";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_tab_select_setting, "分类管理");
		// The tabkind must be read before initView and postRequest, since the click listeners and
		// the list request both send it.
		tabkind = getIntent().getStringExtra("tabkind");

		initView();

		postRequest();
	}

	private void initView() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("排序");
		title_right_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CommonTabSettingActivity.this,
						CommonTabSortActivity.class);
				// The sort screen is opened with the tabkind this screen was started with.
				intent.putExtra("tabkind", tabkind);
				startActivity(intent);
			}
		});
		lv_show = (ListViewForListView) findViewById(R.id.lv_show);
		lv_hide = (ListViewForListView) findViewById(R.id.lv_hide);
		lv_select = (ListViewForListView) findViewById(R.id.lv_select);

		mShowAdapter = new CommonTabSettingAdapter(CommonTabSettingActivity.this, mShowData);
		mShowAdapter.setListener(new CommonTabSettingAdapter.ButtonSelectListener() {
			
			@Override
			public void onSelect(CommonTabListInternalResponseBean b) {
				//隐藏
				if(mShowData.size()==1){
					ToastFactory.showToast(getApplicationContext(), "至少保留一个显示项");
					return;
				}
				TabSettingShowHideChangeRequestBean requestBean = new TabSettingShowHideChangeRequestBean();
				// Buttons in the shown list send xsycflag 0, and buttons in the hidden list send
				// 1. This activity is passed as the poster so that the reply reaches
				// onEventMainThread(NewBaseResponseBean).
				requestBean.xsycflag = 0;
				requestBean.tabkind = tabkind;
				requestBean.kuuid = b.uuid;
				VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_COMMON_KIND_XSFLAG_SETTING, requestBean, NewBaseResponseBean.class, CommonTabSettingActivity.this, null);
			}
		});
		lv_show.setAdapter(mShowAdapter);
		
		// The hidden list has no last-item guard, so any hidden tab can be moved back.
		mHideAdapter = new CommonTabSettingAdapter(CommonTabSettingActivity.this, mHideData);
		mHideAdapter.setListener(new CommonTabSettingAdapter.ButtonSelectListener() {
			
			@Override
			public void onSelect(CommonTabListInternalResponseBean b) {
				//显示
				TabSettingShowHideChangeRequestBean requestBean = new TabSettingShowHideChangeRequestBean();
				requestBean.xsycflag = 1;
				requestBean.tabkind = tabkind;
				requestBean.kuuid = b.uuid;
				VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_COMMON_KIND_XSFLAG_SETTING, requestBean, NewBaseResponseBean.class, CommonTabSettingActivity.this, null);
			}
		});
		lv_hide.setAdapter(mHideAdapter);
		
		mSelectAdapter = new CommonTabSelectSettingAdapter(CommonTabSettingActivity.this, mSelectData);
		mSelectAdapter.setListener(new CommonTabSelectSettingAdapter.ButtonSelectListener() {
			
			@Override
			public void onSelect(CommonTabListInternalResponseBean b) {
				//选中
				TabSettingSelectChangeRequestBean requestBean = new TabSettingSelectChangeRequestBean();
				// mrselected is copied from the bean the adapter passes in, so the adapter decides
				// which value is sent.
				requestBean.mrselected = b.mrselected;
				requestBean.tabkind = tabkind;
				requestBean.kuuid = b.uuid;
				VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.L_COMMON_KIND_MRSELECTED_SETTING, requestBean, NewBaseResponseBean.class, CommonTabSettingActivity.this, null);
			}
		});
		lv_select.setAdapter(mSelectAdapter);
	}

	/**
	 * @Description 请求元数据
	 */
	private void postRequest() {
		// The tabkind is appended unencoded as the only query parameter. The reply arrives as a
		// CommonTabListResponseBean event.
		mHttpExecutor.executeGetRequest(APIProtocol.L_COMMON_KIND_ALL_LIST+"?tabkind="+tabkind, CommonTabListResponseBean.class, this, null);
	}

	public void onEventMainThread(CommonTabListResponseBean bean) {
		// Replies posted for other screens are skipped by comparing the poster class recorded with
		// the request.
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}

		if (bean.status != 0) {
			return;
		}

		// A null or empty data list keeps the current rows on screen.
		if (bean.data != null && !bean.data.isEmpty()) {
			mHideData.clear();
			mShowData.clear();
			mSelectData.clear();
			for(CommonTabListInternalResponseBean b : bean.data){
				// A tab with xsflag 1 goes into both the shown list and the default-select list;
				// any other value puts it only in the hidden list. For example, tabs A(1), B(0),
				// C(1) give shown [A, C], select [A, C] and hidden [B].
				if(b.xsflag ==1){
					mShowData.add(b);
					mSelectData.add(b);
				}else{
					mHideData.add(b);
				}
			}
			
			mShowAdapter.notifyDataSetChanged();
			mHideAdapter.notifyDataSetChanged();
			mSelectAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		// The event is posted before super.onDestroy, and only if at least one change succeeded.
		if (change) {
			TabChangeEvent event = new TabChangeEvent();
			event.tabkind = tabkind;
			EventBus.getDefault().post(event);
		}
		super.onDestroy();
	}

	public void onEventMainThread(NewBaseResponseBean bean) {
		if (bean.requestParams.posterClass != getClass()) {
			return;
		}

		if (bean.status != 0) {
			return;
		}

		// The recorded URL is matched by prefix. Both change endpoints lead to the same refetch
		// and flag.
		if (bean.requestParams.url.startsWith(APIProtocol.L_COMMON_KIND_XSFLAG_SETTING)) {
			postRequest();
			change = true;
		}
		if (bean.requestParams.url.startsWith(APIProtocol.L_COMMON_KIND_MRSELECTED_SETTING)) {
			postRequest();
			change = true;
		}
	}
	/**
	 * Posted by the sort screen after it saves. The list is refetched to show the new order, and
	 * the screen is marked changed.
	 */
	public void onEventMainThread(TabSortChangeEvent bean) {
		postRequest();
		change = true;
	}

}
