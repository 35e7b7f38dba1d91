/*
 * Shows the results recorded for one smart device: a summary view of its latest single record and
 * a grid of its latest result categories, each opening a detail screen. onCreate reads the device
 * extras, builds the views and calls doGetCategory, which sends two GET requests. Responses come
 * back through the onEventMainThread overloads, picked by response class. Each handler ignores
 * results posted by another screen class. onResume separately asks whether training is finished,
 * and the answer decides which blood-sugar screen a 1002 grid item opens.
 */
package com.lannevo.zyzk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.RecordMainGridAdapter;
import com.lannevo.zyzk.http.responsebean.RecordLatestListResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.LatestSingleRecordResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.XunlianDialogResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.ui.YinshiEditActivity;
import com.rennevan.visit.ui.YundongInfoEditListActivity;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.GridViewForListView;

/**
 * 检测具体项目的结果列表
 */
public class DeviceRecordDetailActivity extends BaseActivity {

	/**
	 * Screen title from the launching intent; setContentView also shows it.
	 */
	private String	title;
	/**
	 * Device type; it is sent only with the category-list request, and defaults to 0 when the
	 * extra is missing.
	 */
	private int		smdvtype;
	/**
	 * Device token; it goes into both record requests and is passed on to the training, location
	 * and ECG screens.
	 */
	private String	smdvtoken;
	/**
	 * Device IMEI; used only by the unbind request.
	 */
	private String	imei;
	/**
	 * True when the latest training check returned finishflag 0; stays false until that response
	 * arrives.
	 */
	private boolean	needXunlian;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		smdvtype = getIntent().getIntExtra("smdvtype", 0);
		smdvtoken = getIntent().getStringExtra("smdvtoken");
		imei = getIntent().getStringExtra("imei");

		// Layout and title must be set before initViews, which looks up views in this layout.
		setContentView(R.layout.layout_device_record_detail, title);

		initViews();
		doGetCategory();
	}

	/**
	 * Fires both record requests at once, so their responses can arrive in either order; each one
	 * fills its own view in its own handler.
	 */
	private void doGetCategory() {
		ConfigOption option = new ConfigOption();
		// Errors from the category list are not shown as a tip; the latest-record request passes
		// no option.
		option.showErrorTip = false;
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_BUSHU_RECORD_SMDV_DETAIL_LATEST + "?smdvtoken=" + smdvtoken,
				LatestSingleRecordResponseBean.class, this, null);
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_HEALTH_DATA_SMDV_RESULT_RECORD_DETAIL_LATEST + "?smdvtype=" + smdvtype
				+ "&smdvtoken=" + smdvtoken, RecordLatestListResponseBean.class, this, option);
	}

	/**
	 * Summary view and result grid; both are filled only after a successful response.
	 */
	private LinearLayout					ll;
	private LatestSingleRecordView			latest_single_record_view;
	GridViewForListView						grid;

	private void initViews() {
		ll = (LinearLayout) findViewById(R.id.container);
		latest_single_record_view = (LatestSingleRecordView) findViewById(R.id.latest_single_record_view);

		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		// Pulling down re-sends both record requests; pulling up does nothing.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				doGetCategory();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		grid = (GridViewForListView) findViewById(R.id.child_grid);

		// The header button opens a confirmation dialog for unbinding the device.
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final CustomDialog dialog = new CustomDialog(DeviceRecordDetailActivity.this);
				dialog.setTitle("设备解绑");
				dialog.setMessage("确定解绑此设备？");
				// The dialog cannot be dismissed by back or an outside tap; only its two buttons
				// close it.
				dialog.setCancelable(false);
				dialog.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.setPositiveButton("确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						// The result comes back to the NewBaseResponseBean handler below.
						VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_QINGE_SMDV_UNBIND_IMEI_URL + "?imei=" + imei,
								NewBaseResponseBean.class, DeviceRecordDetailActivity.this, null);
					}
				});
				dialog.show();
			}
		});
	}

	public void onEventMainThread(NewBaseResponseBean event) {
		if (event == null)
			return;
		// Results from requests sent by another screen class are ignored.
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		// A success toast shows only for the unbind request; other requests that return this type
		// do nothing here.
		if (event.requestParams.url.contains(APIProtocol.L_QINGE_SMDV_UNBIND_IMEI_URL)) {
			ToastFactory.showToast(getApplicationContext(), "解绑成功");
		}
	}

	public void onEventMainThread(final RecordLatestListResponseBean event) {
		if (event == null)
			return;
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		// The grid is filled only when the request succeeds with a non-empty list; otherwise it
		// keeps what it showed before.
		if (event.status == 0 && event.data != null && !event.data.isEmpty()) {
			grid.setAdapter(new RecordMainGridAdapter(DeviceRecordDetailActivity.this, event.data));
			grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes the same list the adapter was built from, so clicked
					// item and record line up.
					RecordLatestListResponseBean.RecordLatestListInternalResponseBean bean = event.data.get(position);
					Intent intent = new Intent();
					// Without a logged-in user, any item opens the login screen instead.
					if (VisitApp.mUserInfo == null) {
						intent.setClass(DeviceRecordDetailActivity.this, LoginActivity.class);
						startActivity(intent);
					} else {
						intent.putExtra("title", bean.sdetail.title);
						intent.putExtra("fkind", bean.sdetail.fkind);

						// An empty fkind marks a manual record. Only ktype 501, 502 and 504 open a
						// screen; any other ktype does nothing.
						if (TextUtil.isEmpty(bean.sdetail.fkind)) {// 手动记录
							switch (bean.sdetail.ktype) {
								case 501:
									intent.setClass(DeviceRecordDetailActivity.this, YinshiEditActivity.class);
									startActivity(intent);
									break;

								case 502:
									intent.setClass(DeviceRecordDetailActivity.this, YundongInfoEditListActivity.class);
									// For example, an empty fkind with ktype 502 opens the
									// exercise edit list with recordtype 10.
									intent.putExtra("recordtype", 10);
									startActivity(intent);
									break;
								case 504:
									intent.setClass(DeviceRecordDetailActivity.this, WeiduMainActivity.class);
									startActivity(intent);
									break;
							}
						} else {// 设备
							// A non-empty fkind marks a device record, chosen by ktype. Any ktype
							// not listed falls to default and opens nothing.
							switch (bean.sdetail.ktype) {
								case 1001:
									intent.setClass(DeviceRecordDetailActivity.this, TizhongMainActivity.class);
									startActivity(intent);
									break;

								case 1002:
									// For example, if the check returned finishflag 0, needXunlian
									// is true and ktype 1002 opens the training screen with the
									// token. Otherwise it opens the plain blood-sugar screen.
									if (needXunlian) {
										intent.setClass(DeviceRecordDetailActivity.this, XuetangxunlianMainActivity.class);
										intent.putExtra("smdvtoken", smdvtoken);
									} else {
										intent.setClass(DeviceRecordDetailActivity.this, XuetangMainActivity.class);
									}
									startActivity(intent);
									break;
								case 1003:
									intent.setClass(DeviceRecordDetailActivity.this, XueyaMainActivity.class);
									startActivity(intent);
									break;
								case 1004:
									intent.setClass(DeviceRecordDetailActivity.this, XiyanMainActivity.class);
									startActivity(intent);
									break;
								case 1005:
									intent.setClass(DeviceRecordDetailActivity.this, ShuimianMainActivity.class);
									startActivity(intent);
									break;

								case 1007:
									intent.setClass(DeviceRecordDetailActivity.this, XueyangMainActivity.class);
									startActivity(intent);
									break;
								case 10007:
									intent.setClass(DeviceRecordDetailActivity.this, BushuMainActivity.class);
									startActivity(intent);
									break;
								case 516:
									intent.setClass(DeviceRecordDetailActivity.this, XinlvMainActivity.class);
									startActivity(intent);
									break;
								case 515:
									intent.setClass(DeviceRecordDetailActivity.this, TiwenMainActivity.class);
									startActivity(intent);
									break;
								case 300060:
									intent.setClass(DeviceRecordDetailActivity.this, LocationMainActivity.class);
									intent.putExtra("smdvtoken", smdvtoken);
									startActivity(intent);
									break;
								case 508:
								{
									intent.setClass(DeviceRecordDetailActivity.this, HeshuiMainActivity.class);
									startActivity(intent);
									break;
								}
								case 506:
								{
									intent.setClass(DeviceRecordDetailActivity.this, YinjiuMainActivity.class);
									startActivity(intent);
									break;
								}
								case 200060:
								{
									intent.setClass(DeviceRecordDetailActivity.this, XindiantuListActivity.class);
									intent.putExtra("smdvtoken", smdvtoken);
									startActivity(intent);
									break;
								}

								default:
									break;
							}
						}
					}
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The training check is re-sent on every resume, so needXunlian is current when the user
		// returns from another screen.
		ConfigOption option = new ConfigOption();
		option.showErrorTip = false;
		mHttpExecutor.executeGetRequest(APIProtocol.L_XUETANG_SMDV_XUNLIAN_CHECK_URL, XunlianDialogResponseBean.class, this, option);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Binds the latest single record to the summary view. A tap on it opens the step screen with
	 * the record's title, or login when no user is signed in.
	 */
	public void onEventMainThread(final LatestSingleRecordResponseBean event) {
		if (event == null)
			return;
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status == 0 && event.data != null) {
			latest_single_record_view.bind(event.data);
			latest_single_record_view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					if (VisitApp.mUserInfo == null) {
						intent.setClass(DeviceRecordDetailActivity.this, LoginActivity.class);
					} else {
						intent.putExtra("title", event.data.sdetail.title);
						intent.setClass(DeviceRecordDetailActivity.this, BushuMainActivity.class);
					}
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Records whether training is still due: finishflag 0 sets needXunlian. A failed or empty
	 * response leaves the earlier value.
	 */
	public void onEventMainThread(XunlianDialogResponseBean event) {
		if (event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status == 0 && event.data != null) {
			needXunlian = event.data.finishflag == 0;
		}
	}
}
