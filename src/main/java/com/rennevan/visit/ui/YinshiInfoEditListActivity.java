/*
 * Lets the user pick foods and amounts for one meal record and submit them. A refreshable list
 * shows up to 100 common foods. Tapping one opens NumberPickDialog, and a valid amount is stored
 * on the food's yys part, with the food kept in map under its yys uuid. The select button hands
 * the chosen beans to YinshiSelectActivity through VisitApp.mYinshiList, and a
 * YinshiEditInfoInternalResponseBean event drops an entry from map. The OK button turns map into a
 * Gson-serialized, Base64-encoded submission, and a successful reply from the add endpoint closes
 * the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YinshiEditInfoAdapter;
import com.lannevo.zyzk.ui.YinshiSelectActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.YinshiInfoSelectSubmitBean;
import com.rennevan.visit.bean.YinshiSelectModel;
import com.rennevan.visit.bean.YundongInfoSelectSubmitBean1;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.NumberPickDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YinshiInfoEditListActivity extends BaseActivity implements View.OnClickListener {

	private String title;
	private ListView doctor_listview;
	/**
	 * Meal type received from the caller and sent unchanged in the submission.
	 */
	private int recordtype;
	private String fkind;

	private TextView btn_select;
	private TextView btn_ok;

	private YinshiEditInfoAdapter mAdapter;
	private List<YinshiEditInfoInternalResponseBean> mData = new ArrayList<YinshiEditInfoInternalResponseBean>();
	/**
	 * Chosen foods keyed by yys.uuid, so picking the same food again replaces its amount instead
	 * of adding a second entry; its size drives the btn_select label.
	 */
	private Map<String, YinshiEditInfoInternalResponseBean> map = new HashMap<String, YinshiEditInfoInternalResponseBean>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		recordtype = getIntent().getIntExtra("recordtype", 0);
		setContentView(R.layout.layout_yundong_edit_info, title);
		initView();
		// The food list is fetched once here; after that, only pull-down reloads it.
		postRequest();
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event != null) {
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.status != 0) {
				return;
			}
			// NewBaseResponseBean is a generic reply type, so only the add endpoint's reply shows
			// the toast and closes the screen.
			if (!APIProtocol.L_YINSHI_SHIWU_ADD.equals(event.requestParams.url)) {
				return;
			}
			ToastFactory.showToast(getApplicationContext(), "记录成功");
			finish();
		}
	}

	private void initView() {
		btn_select = (TextView) findViewById(R.id.btn_select);
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Publishes the current selection through VisitApp.mYinshiList before starting
				// YinshiSelectActivity; the new list holds the same bean objects as map.
				List<YinshiEditInfoInternalResponseBean> temp = new ArrayList<YinshiEditInfoInternalResponseBean>();
				for (String key : map.keySet()) {
					temp.add(map.get(key));
				}
				((VisitApp) getApplication()).mYinshiList = temp;
				Intent intent = new Intent(YinshiInfoEditListActivity.this, YinshiSelectActivity.class);
				startActivity(intent);
			}
		});
		btn_ok = (TextView) findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty selection is rejected before any request is built.
				if (map.isEmpty()) {
					ToastFactory.showToast(getApplicationContext(), "还未选择");
					return;
				}
				List<YinshiSelectModel> details = new ArrayList<YinshiSelectModel>();
				for (String key : map.keySet()) {
					YinshiEditInfoInternalResponseBean bean = map.get(key);
					YinshiSelectModel detail = new YinshiSelectModel();
					// Each selected food becomes one detail holding its yys uuid, its main uuid,
					// the fixed datatype yys and the amount picked in the dialog.
					detail.recorduuid = bean.yys.uuid;
					detail.swuuid = bean.main.uuid;
					detail.datatype = "yys";
					detail.shuliang = bean.yys.selectedValue;
					details.add(detail);
				}
				YinshiInfoSelectSubmitBean b = new YinshiInfoSelectSubmitBean();
				b.details = details;
				b.recordtype = recordtype;
				// The record date comes from the current time, not from the intent.
				b.recorddate = DateUtil.getDateYMD(System.currentTimeMillis());

				String json = new Gson().toJson(b);
				YundongInfoSelectSubmitBean1 param = new YundongInfoSelectSubmitBean1();
				// The JSON is Base64-encoded with DEFAULT flags, which wrap long output with line
				// breaks, and sent as the details field.
				param.details = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
				mHttpExecutor.executePostRequest(APIProtocol.L_YINSHI_SHIWU_ADD, param,	NewBaseResponseBean.class, YinshiInfoEditListActivity.this, null);
			}
		});

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Pull from the start only, so the list refreshes but never loads more.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new YinshiEditInfoAdapter(this, mData);
		doctor_listview.setAdapter(mAdapter);
		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The pull-to-refresh list counts its own header row as position 0, so one is
				// subtracted to index mData.
				final YinshiEditInfoInternalResponseBean bean = mData.get(position-1);
				final NumberPickDialog dialog = new NumberPickDialog(mContext);
				dialog.setNumber(bean);
				dialog.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An invalid value keeps the dialog open.
						if (!dialog.isValueValid()) {
							return;
						}
						dialog.dismiss();
						bean.yys.selectedValue = dialog.getValue();
						bean.yys.selectSummary = dialog.getSubMsg();
						// Putting by uuid replaces an earlier pick of the same food, so the count
						// grows only for new foods.
						map.put(bean.yys.uuid, bean);
						btn_select.setText("已选" + map.size() + "个");
					}
				});
				dialog.show();
			}
		});
	}

	private void postRequest() {
		 // Fetches the first 100 common foods in a single page; no later page is requested.
		 mHttpExecutor.executeGetRequest(APIProtocol.L_SHIWU_CHANGJIAN_LIST + "?start=0&size=100",
		 YinshiEditInfoResponseBean.class, this, null);
	}

	public void onEventMainThread(YinshiEditInfoResponseBean event) {
		if (event != null) {
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.status != 0) {
				return;
			}
			// Replaces the whole list, while map keeps the bean objects chosen before the refresh.
			mData.clear();
			mData.addAll(event.data);
			mAdapter.notifyDataSetChanged();
		}
	}

	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			postRequest();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Removes the entry whose key equals the event bean's yys uuid, then updates the label. The
	 * loop stops right after the removal, because iterating keySet further after map.remove would
	 * throw ConcurrentModificationException. Unlike the other handlers, this one applies no
	 * posterClass or status filter.
	 */
	public void onEventMainThread(YinshiEditInfoInternalResponseBean bean) {
		for (String key : map.keySet()) {
			if (key.equals(bean.yys.uuid)) {
				map.remove(key);
				break;
			}
		}
		btn_select.setText(map.isEmpty() ? "还未选择" : "已选" + map.size() + "个");
	}
}
