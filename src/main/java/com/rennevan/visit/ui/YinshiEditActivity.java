/*
 * Shows one day's diet and exercise record: a header of calorie and nutrient totals above a list
 * of meal and exercise sections. Each part is loaded by its own GET request for the selected date.
 * postRequest empties the container and fires the three requests. The matching onEventMainThread
 * handlers skip replies from other screens or with non-zero status, then either fill the header
 * TextViews or append section views to ll. Buttons open an entry screen for each meal type or for
 * exercise. The data reloads on resume, on pull-down and after a new date is picked, and the
 * analysis button opens the returned result page in a web view.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.YinshiDisplayAdapter;
import com.lannevo.zyzk.http.responsebean.FenxiResultResponseBean;
import com.lannevo.zyzk.http.responsebean.YinshiDisplayListInternalResponseBean;
import com.lannevo.zyzk.http.responsebean.YinshiDisplayListResponseBean;
import com.lannevo.zyzk.http.responsebean.YinshiDisplayResponseBean;
import com.lannevo.zyzk.http.responsebean.YinshiHeaderResponseBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.ListViewForListView;
import com.rennevan.visit.widget.PageViewFactory1;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class YinshiEditActivity extends BaseActivity {

	/**
	 * Sent as recorddate in all three queries; it starts as today and is replaced by the picker's
	 * unpadded y-m-d string.
	 */
	private String date; // 选择的日期
	private String title; // 传过来的标题
	private int recordtype;
	/**
	 * Container that every section view is appended to; postRequest empties it, and each section
	 * handler removes only its own earlier views.
	 */
	private LinearLayout ll;

	private TextView btn_zaocan;
	private TextView btn_wucan;
	private TextView btn_wancan;
	private TextView btn_jiacan;
	private TextView btn_yundong;

	// header
	private TextView tv_yssr;
	private TextView tv_tip_top;
	private TextView tv_tip_mid;
	private TextView tv_tip_bottom;
	private TextView tv_ydxh;
	private TextView tv_tshhw;
	private TextView tv_dbz;
	private TextView tv_zhifang;
	
	private Button btn_fenxi;

	// Views added by the latest response of each section type, replaced by the next response.
	private final List<View> listSectionViews = new ArrayList<View>();
	/**
	 * Holds at most one view, because the single exercise reply goes through handleSingleData once
	 * and that adds no more than one section.
	 */
	private final List<View> singleSectionViews = new ArrayList<View>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		title = getIntent().getStringExtra("title");
		recordtype = getIntent().getIntExtra("recordtype", 0);
		// Defaults to the current day, so the screen opens on today's records.
		date = DateUtil.getDateYMD(System.currentTimeMillis());
		setContentView(R.layout.layout_yinshi_edit_info, date);
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads whenever the screen comes to the foreground, including right after onCreate,
		// which sends no request itself.
		postRequest();
	}

	/**
	 * The list is cleared once, then three independent requests each add their own views as
	 * their responses arrive, replacing the views of the previous response of the same type, so
	 * on-screen order follows arrival order, not call order. Runs on
	 * every resume so records added in the child screens show up on return.
	 */
	private void postRequest() {
		ll.removeAllViews();
		// The header reply only fills fixed TextViews and adds nothing to ll.
		mHttpExecutor.executeGetRequest(APIProtocol.L_JSRESULT_RELIANG_DETAIL_SIGNAL + "?recorddate=" + date,
				YinshiHeaderResponseBean.class, this, null);
		// This reply carries a list of record groups and may add several sections.
		mHttpExecutor.executeGetRequest(APIProtocol.L_RECORD_YINSHI_DETAIL_LIST + "?recordtype=99&recorddate=" + date,
				YinshiDisplayListResponseBean.class, this, null);
		// Uses recordtype 10, the same value the exercise button passes to its entry screen; the
		// reply holds one group and adds at most one section.
		mHttpExecutor.executeGetRequest(APIProtocol.L_RECORD_YUNDONG_DETAIL_LIST + "?recordtype=10&recorddate=" + date,
				YinshiDisplayResponseBean.class, this, null);
	}

	private void initView() {
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("选择日期");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePickerDialog(YinshiEditActivity.this, "选择日期", new PageViewFactory1.DateSelectedListener() {
					@Override
					public void onDateSelected(String dateStr, long millis) {
						// Only the date changes; the requests are rebuilt from it, so the sections
						// for the new day replace the old ones.
						date = dateStr;
						titleTextView.setText(date);
						postRequest();
					}
				});
			}
		});

		ll = (LinearLayout) findViewById(R.id.container);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		// Pull-down reloads everything for the current date; pull-up does nothing.
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				postRequest();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});

		// 早餐
		btn_zaocan = (TextView) findViewById(R.id.btn_zaocan);
		btn_zaocan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YinshiEditActivity.this, YinshiInfoEditListActivity1.class);
				intent.putExtra("recordtype", 1);
				intent.putExtra("title", "添加早餐");
				startActivity(intent);
			}
		});

		// 午餐
		btn_wucan = (TextView) findViewById(R.id.btn_wucan);
		btn_wucan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YinshiEditActivity.this, YinshiInfoEditListActivity1.class);
				intent.putExtra("recordtype", 2);
				intent.putExtra("title", "添加午餐");
				startActivity(intent);
			}
		});

		// 晚餐
		btn_wancan = (TextView) findViewById(R.id.btn_wancan);
		btn_wancan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YinshiEditActivity.this, YinshiInfoEditListActivity1.class);
				intent.putExtra("recordtype", 3);
				intent.putExtra("title", "添加晚餐");
				startActivity(intent);
			}
		});

		// 加餐
		btn_jiacan = (TextView) findViewById(R.id.btn_jiacan);
		btn_jiacan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String mPermissionsItem[] = new String[] { "上午加餐", "下午加餐", "晚上加餐" };
				try {
					CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(YinshiEditActivity.this);
					builder.setItems(mPermissionsItem, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(YinshiEditActivity.this, YinshiInfoEditListActivity1.class);
							// The chosen item's index is shifted by four, so 上午加餐 gives recordtype
							// 4, 下午加餐 5 and 晚上加餐 6, after 1 to 3 used by the three main meals.
							intent.putExtra("recordtype", which + 4);
							intent.putExtra("title", "选择加餐");
							startActivity(intent);
						}
					});
					builder.setTitle("您可以根据实际情况选择要加餐的种类");
					builder.create().show();
				} catch (Exception e) {

				}
			}
		});

		// 运动
		btn_yundong = (TextView) findViewById(R.id.btn_yundong);
		btn_yundong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YinshiEditActivity.this, YundongInfoEditListActivity.class);
				intent.putExtra("recordtype", 10);
				intent.putExtra("title", "记运动");
				startActivity(intent);
			}
		});

		tv_yssr = (TextView) findViewById(R.id.tv_yssr);
		tv_tip_mid = (TextView) findViewById(R.id.tv_tip_mid);
		tv_tip_top = (TextView) findViewById(R.id.tv_tip_top);
		tv_tip_bottom = (TextView) findViewById(R.id.tv_tip_bottom);
		tv_ydxh = (TextView) findViewById(R.id.tv_ydxh);
		tv_tshhw = (TextView) findViewById(R.id.tv_tshhw);
		tv_dbz = (TextView) findViewById(R.id.tv_dbz);
		tv_zhifang = (TextView) findViewById(R.id.tv_zhifang);

		btn_fenxi = (Button) findViewById(R.id.btn_fenxi);
		btn_fenxi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The reply goes to the FenxiResultResponseBean handler, which opens the returned
				// url.
				mHttpExecutor.executeGetRequest(APIProtocol.L_YINSHI_YYFX_RESULT, FenxiResultResponseBean.class,
						YinshiEditActivity.this, null);
			}
		});
	}

	/**
	 * Builds one section for a record group: a title over a list of its details, with 运动 as the
	 * title when recordname is empty. Groups whose recorddetail is null or empty add nothing. Any
	 * non-empty group enables the analysis button, and nothing here disables it again.
	 */
	private void handleSingleData(YinshiDisplayListInternalResponseBean bean) {
		if (null != bean.recorddetail && !bean.recorddetail.isEmpty()) {
			btn_fenxi.setEnabled(true);
			View childView = LayoutInflater.from(this).inflate(R.layout.layout_yinshi_display_item, null);
			ListViewForListView lv_grid = (ListViewForListView) childView.findViewById(R.id.child_grid);
			TextView title_textView = (TextView) childView.findViewById(R.id.tv_title);
			title_textView.setText(TextUtil.isEmpty(bean.recordname) ? "运动" : bean.recordname);
			YinshiDisplayAdapter adapter = new YinshiDisplayAdapter(this, bean.recorddetail);
			lv_grid.setAdapter(adapter);
			lv_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				}
			});
			ll.addView(childView);
		}
	}

	/**
	 * Adds one section per group in response order.
	 */
	private void handleData(List<YinshiDisplayListInternalResponseBean> data) {
		for (YinshiDisplayListInternalResponseBean bean : data) {
			handleSingleData(bean);
		}
	}

	/**
	 * Handles the meal list reply. It first removes the views left by the previous meal reply. The
	 * child count before and after handleData then marks exactly the views this reply appended:
	 * with 1 child present and 3 groups added, children 1 to 3 are saved for the next replacement.
	 * This relies on handleSingleData appending at the end of ll.
	 */
	public void onEventMainThread(YinshiDisplayListResponseBean event) {
		if (event != null) {
			// Replies to requests sent by other screens reach this handler too, and they are
			// ignored.
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			// A non-zero status leaves the current sections on screen.
			if (event.status != 0) {
				return;
			}
			for (View v : listSectionViews) {
				ll.removeView(v);
			}
			listSectionViews.clear();
			int start = ll.getChildCount();
			if (null != event.data && !event.data.isEmpty()) {
				handleData(event.data);
			}
			for (int i = start; i < ll.getChildCount(); i++) {
				listSectionViews.add(ll.getChildAt(i));
			}
		}
	}

	public void onEventMainThread(FenxiResultResponseBean event) {
		if (event != null) {
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.status != 0) {
				return;
			}
			// The web view opens only when the reply has data; otherwise the click has no visible
			// effect.
			if (event.data != null) {
				Intent intent = new Intent(YinshiEditActivity.this, WebViewActivity.class);
				intent.putExtra("url", event.data.url);
				intent.putExtra("title", "营养分析");
				startActivity(intent);
			}
		}
	}

	public void onEventMainThread(YinshiHeaderResponseBean event) {
		if (event != null) {
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.status != 0) {
				return;
			}
			if (null != event.data) {
				tv_tip_top.setText(event.data.tips);
				// The two values are joined with no separator.
				tv_tip_bottom.setText(event.data.dyrltname + event.data.dyztrl);
				// Appending an empty string makes the argument a String, so setText shows it as
				// text instead of resolving it as a resource id.
				tv_yssr.setText(event.data.tysrl + "");
				tv_tip_mid.setText(event.data.rjgrl + "");
				tv_ydxh.setText(event.data.tydrl + "");
				// Each nutrient line shows the first value, a slash and the second value with a 克
				// suffix; for example, 30 and 50 give 30/50克.
				tv_tshhw.setText(event.data.ttshhw + "/" + event.data.dytshhw + "克");
				tv_dbz.setText(event.data.tdbz + "/" + event.data.dydbz + "克");
				tv_zhifang.setText(event.data.tzf + "/" + event.data.dyzf + "克");
			}
		}
	}

	/**
	 * Uses the same replace-and-record steps as the list handler, but for the single exercise
	 * group.
	 */
	public void onEventMainThread(YinshiDisplayResponseBean event) {
		if (event != null) {
			if (event.requestParams.posterClass != this.getClass()) {
				return;
			}
			if (event.status != 0) {
				return;
			}
			for (View v : singleSectionViews) {
				ll.removeView(v);
			}
			singleSectionViews.clear();
			int start = ll.getChildCount();
			if (null != event.data) {
				handleSingleData(event.data);
			}
			for (int i = start; i < ll.getChildCount(); i++) {
				singleSectionViews.add(ll.getChildAt(i));
			}
		}
	}

	/**
	 * Shows a DatePicker inside an alert dialog and passes the chosen day to the listener only if
	 * it parses.
	 */
	private void showDatePickerDialog(Context context, String title, final PageViewFactory1.DateSelectedListener listener) {
		DatePicker mDatePicker;
		mDatePicker = new DatePicker(context);
		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setIcon(null);
		builder.setView(mDatePicker);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				int y = mDatePicker.getYear();
				// DatePicker months are zero-based, so one is added to get the calendar month.
				int m = mDatePicker.getMonth() + 1;
				int d = mDatePicker.getDayOfMonth();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Parts are joined without zero padding, so month index 2 and day 5 end in -3-5.
				// yyyy-MM-dd still parses this, and the unpadded string is what the listener
				// receives.
				String dateStr = "" + y + "-" + m + "-" + d;
				Date date = null;
				try {
					date = sdf.parse(dateStr);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// If parsing fails, the listener is not called and the current date stays.
				if (null != date) {
					listener.onDateSelected(dateStr, date.getTime());
				}
			}
		});
		builder.create();
		builder.show();

	}

}
