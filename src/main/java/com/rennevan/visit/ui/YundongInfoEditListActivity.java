/*
 * Shows a list of common exercises and submits the ones the user has given an amount. It loads up
 * to 100 entries into mData behind a pull-to-refresh list. Tapping a row opens a NumberPickDialog,
 * and a confirmed value and summary are written into that row's ydfl, after which the row is
 * stored in a map keyed by ydfl uuid. Submitting turns the map into models, Gson-serializes and
 * Base64-encodes them and posts the result. Only the matching success response closes the screen.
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
import com.lannevo.zyzk.adapters.YundongEditInfoAdapter;
import com.lannevo.zyzk.ui.YundongSelectActivity;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.YundongInfoSelectSubmitBean;
import com.rennevan.visit.bean.YundongInfoSelectSubmitBean1;
import com.rennevan.visit.bean.YundongSelectModel;
import com.rennevan.visit.eventbus.UserBaseInfoEditRefreshEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.YundongEditInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.NumberPickDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 运动记录
 * 随访记录--编辑
 */
public class YundongInfoEditListActivity extends BaseActivity implements View.OnClickListener {

	private String title;

	private TextView btn_select,btn_ok;

	private ListView doctor_listview;

	private String fkind;

	private YundongEditInfoAdapter mAdapter;
	/**
	 * This same list object is passed to the adapter, so it is refilled in place rather than
	 * replaced.
	 */
	private List<YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean> mData = new ArrayList<>();
	/**
	 * Picks keyed by ydfl uuid, so re-picking a row overwrites its entry and leaves the count
	 * unchanged.
	 */
	private Map<String,YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean> map = new HashMap<>();

	private int recordtype;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		recordtype = getIntent().getIntExtra("recordtype",0);
		setContentView(R.layout.layout_yundong_edit_info, title);
		initView();
		postRequest();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(NewBaseResponseBean result){

		// Only a successful reply to this screen's own L_YUNDONG_ADD request closes it, and any
		// other reply is ignored.
		if (result == null){
			return;
		}
		if (result.requestParams.posterClass != getClass()){
			return;
		}
		if(result.status!=0){
			return;
		}
		if (!APIProtocol.L_YUNDONG_ADD.equals(result.requestParams.url)){
			return;
		}

		ToastFactory.showToast(getApplicationContext(), "记录成功");
		finish();
	}

	private void initView() {

		//选择
		btn_select = (TextView) findViewById(R.id.btn_select);
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the current picks into the application object's mYundongList before
				// opening YundongSelectActivity.
				List<YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean> list = new ArrayList<>();
				for (String key : map.keySet()) {
					list.add(map.get(key));
				}

				((VisitApp)getApplication()).mYundongList = list;

				Intent intent = new Intent(YundongInfoEditListActivity.this, YundongSelectActivity.class);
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

				// Each model takes its datatype from the item's own ydfl, not a fixed value. The
				// amount is the selectedValue set in the dialog.
				List<YundongSelectModel> list = new ArrayList<>();
				YundongSelectModel model;
				for (String key : map.keySet()) {
					YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean bean = map.get(key);
					model = new YundongSelectModel();
					model.recorduuid = bean.ydfl.uuid;
					model.yduuid = bean.main.uuid;
					model.datatype = bean.ydfl.datatype;

					model.shuliang = bean.ydfl.selectedValue;

					list.add(model);
				}

				YundongInfoSelectSubmitBean requestBean = new YundongInfoSelectSubmitBean();
				requestBean.details = list;
				requestBean.recordtype = recordtype;
				requestBean.recorddate = DateUtil.getDateYMD(System.currentTimeMillis());

				Gson gson = new Gson();
				String json = gson.toJson(requestBean);

				YundongInfoSelectSubmitBean1 requestBean1 = new YundongInfoSelectSubmitBean1();
				// The JSON is Base64-encoded into one details string, and the default flags wrap
				// long output into lines.
				requestBean1.details = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);

				mHttpExecutor.executePostRequest(APIProtocol.L_YUNDONG_ADD, requestBean1, NewBaseResponseBean.class, YundongInfoEditListActivity.this, null);
			}
		});




		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.doctor_pull_listview);
		// Only pull-down is enabled, and it reloads the list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		doctor_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new YundongEditInfoAdapter(this,mData);
		doctor_listview.setAdapter(mAdapter);


		doctor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions count the list's pull-to-refresh header row, so position 1 maps to
				// mData index 0.
				final YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean bean = mData.get(position-1);

				final NumberPickDialog dialog = new NumberPickDialog(mContext);
				dialog.setNumber(bean.ydfl);
				dialog.setPositiveButton("取消", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						dialog.dismiss();
					}
				});
				dialog.setNegativeButton("确定", new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An invalid value returns early and keeps the dialog open so the user can
						// correct it.
						if (!dialog.isValueValid()){
							return;
						}
						dialog.dismiss();

						// The amount and its summary are stored on the bean itself, the same
						// object kept in mData, before the bean is added to the map.
						bean.ydfl.selectedValue = dialog.getValue();
						bean.ydfl.selectSummary = dialog.getSubMsg();

						map.put(bean.ydfl.uuid,bean);

						// The count is of distinct ydfl uuids, so confirming the same row twice
						// still shows 已选1个.
						btn_select.setText("已选"+map.size()+"个");
					}
				});

				dialog.show();
			}
		});
	}

	private void postRequest() {
		// Only the first 100 entries are requested. Pull-down refresh and
		// UserBaseInfoEditRefreshEvent both rerun this same request.
		mHttpExecutor.executeGetRequest(APIProtocol.L_YUNDONG_CHANGJIAN_LIST+"?start=0&size=100", YundongEditInfoResponseBean.class, this, null);
	}
	@SuppressWarnings("unused")
	public void onEventMainThread(YundongEditInfoResponseBean result){
		if (result == null) {
			return;
		}
		if (result.requestParams.posterClass != getClass()) {
			return;
		}
		if(result.status!=0){
			return;
		}
		// Clears and refills the list the adapter was given, then redraws. The map is not touched,
		// so earlier picks stay selected after a reload.
		mData.clear();
		mData.addAll(result.data);
		mAdapter.notifyDataSetChanged();
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(UserBaseInfoEditRefreshEvent event) {
		postRequest();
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

	/**
	 * Drops a pick when the row bean itself is posted as an event, matched by ydfl uuid. Breaking
	 * right after the removal stops the loop from going on over the changed keySet.
	 */
	public void onEventMainThread(YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean bean){
		//移除事件
		for (String key : map.keySet()) {
			if (key.equals(bean.ydfl.uuid)){
				map.remove(key);
				break;
			}
		}
		btn_select.setText(map.isEmpty() ? "还未选择" : "已选"+map.size()+"个");
	}

	@Override
	public void onClick(View v) {

	}

}
