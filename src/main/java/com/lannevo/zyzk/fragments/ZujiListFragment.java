/*
 * Shows one day's list of location track points, paged 10 at a time, and lets the user step to the
 * previous or next day. On create it asks the server for the current display date. Every
 * ShowDateResponseBean reply, whether for that request or the before/after arrows, sets showdate,
 * resets mStart and requests the first page for that day. The detail request goes to one of two
 * endpoints, chosen by whether a device token was passed through newIns. Tapping a point opens the
 * map at its coordinates.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZujiListAdapter;
import com.lannevo.zyzk.http.responsebean.ShowDateResponseBean;
import com.lannevo.zyzk.http.responsebean.ZujiListResponseBean;
import com.lannevo.zyzk.ui.MapLocationActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
* 轨迹列表
*/
public class ZujiListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	private ListView mListView;
	private ZujiListAdapter mAdapter;
	/**
	 * Shared with the adapter, so it is cleared and appended in place.
	 */
	private List<ZujiListResponseBean.Detail> mData = new ArrayList<ZujiListResponseBean.Detail>();
	private int mStart = 0;
	private final int PAGE_SIZE = 10;
	private TextView tv_title;//轨迹标题
	private TextView tv_summary;
	LinearLayout ll_content;
	ImageView iv_image,iv_header_image;
	TextView tv_score,tv_rank;
	private View  rl_content;//头布局
	private static final String KEY_SMDV_TOKEN = "smdvtoken";
	/**
	 * Read from the arguments in onCreate. An empty value selects the all-locations endpoint, and
	 * a non-empty one selects the per-device endpoint.
	 */
	private String smdvtoken;//设备token
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.layout_zuji_list);
		EventBus.getDefault().register(this);
		// getArguments is read without a null check, so the fragment is expected to be created
		// through newIns, which always sets the arguments bundle.
		smdvtoken = getArguments().getString(KEY_SMDV_TOKEN);
		initView();
		postRequest();
	}
	
	/**
	 * Stores the device token under KEY_SMDV_TOKEN so onCreate can read it back.
	 */
	public static ZujiListFragment newIns(String sMDVToken) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_SMDV_TOKEN, sMDVToken);
		ZujiListFragment zujiListFragment = new ZujiListFragment();
		zujiListFragment.setArguments(bundle);
		return zujiListFragment;
	}

	private void initView() {
		iv_before = (ImageView) findViewById(R.id.iv_before);
		iv_before.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until the first date reply has set showdate there is no day to step from, so the
				// arrow does nothing.
				if (TextUtil.isEmpty(showdate)) {
					return;
				}
				// The reply comes back as a ShowDateResponseBean, which moves the view to the
				// returned day through the same handler used at startup.
				VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BEFORE_DAY_DETAIL + "?date=" + showdate, ShowDateResponseBean.class, ZujiListFragment.this, null);
			}
		});
		iv_after = (ImageView) findViewById(R.id.iv_after);
		iv_after.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtil.isEmpty(showdate)) {
					return;
				}
				VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_AFTER_DAY_DETAIL + "?date=" + showdate, ShowDateResponseBean.class, ZujiListFragment.this, null);
			}
		});
		tv_date = (TextView) findViewById(R.id.tv_date);

		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
		// header
		final MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
		header.setColorSchemeResources(R.color.orange);
		mRefreshLayout.setRefreshHeader(header);
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Refresh resets the offset so the reply replaces the current day's rows instead
				// of being appended.
				mStart = 0;
				postDetailRequest(false);
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshlayout) {
				postDetailRequest(false);
			}
		});

		mListView = (ListView) findViewById(R.id.lv_content);
		mAdapter = new ZujiListAdapter(getActivity(), mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		
		//头部标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_summary = (TextView) findViewById(R.id.tv_summary);
		//整个头布局显示与隐藏
		ll_content = (LinearLayout) findViewById(R.id.ll_content);
		
		iv_image = (ImageView) findViewById(R.id.iv_image);//健康领域图标
		tv_score = (TextView) findViewById(R.id.tv_score);//健康分数
		tv_rank = (TextView) findViewById(R.id.tv_rank);//排名
		iv_header_image = (ImageView) findViewById(R.id.iv_header_image);
		rl_content = findViewById(R.id.rl_content);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ZujiListResponseBean.Detail bean = mData.get(position);
		Intent intent = new Intent();
		intent.putExtra("lat", bean.lat);
		intent.putExtra("lng", bean.lng);
		intent.setClass(getActivity(), MapLocationActivity.class);
		startActivity(intent);
	}

	private ImageView iv_before;
	private ImageView iv_after;
	private TextView tv_date;
	/**
	 * The day being shown. It is used both as the base for the before/after requests and as the
	 * stime/etime range of the detail query.
	 */
	public String showdate;


	public void onEventMainThread(ShowDateResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}
		
		if (bean.status != 0) {
			return;
		}

		if (bean.data != null) {
			// Changing the day always restarts paging from offset 0 and reloads the list.
			showdate = bean.data.showdate;
			tv_date.setText(showdate);
			mStart = 0;
			postDetailRequest(false);
		}
  }

	public void onEventMainThread( ZujiListResponseBean  bean ) {
		if ( bean == null || bean.requestParams.posterClass != getClass() ) {
			return;
		}
		
		if ( bean.status != 0 ) {
			return;
		}
		
		if ( bean.data == null ) {
			return;
		}
		
		ConfigOption configOption = bean.requestParams.configOption;
	    
		// Offset 0 marks the first page of a day or a refresh, so earlier rows are removed first.
		if ( mStart ==0  ) {
			mData.clear();
		}
		if ( bean.data.detail != null ) {
			mData.addAll(bean.data.detail);
		}
		mAdapter.notifyDataSetChanged();
		// The offset advances by PAGE_SIZE after each applied page, whether or not a full page
		// arrived.
		mStart += PAGE_SIZE;
	}

	
	private void postRequest() {
		
		// No request is sent while VisitApp.mUserInfo is null.
		if ( VisitApp.mUserInfo != null ) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_CURRENT_DAY_DETAIL, ShowDateResponseBean.class, this, null);
		}
	}

	private void postDetailRequest(boolean isShowErrorTip) {
		ConfigOption option = new ConfigOption();
		// Every call in this class passes false, so error tips are always off for the detail
		// request.
		if ( !isShowErrorTip )
			option.showErrorTip = false;
		if ( VisitApp.mUserInfo != null  ) {
			if (TextUtil.isEmpty(smdvtoken)) {
				// stime and etime are both showdate, which limits the query to that single day.
				// Example: the first page asks for start=0&size=10, and the next one for start=10.
				VisitApp.getInstance().httpExecutor.executeGetRequest( APIProtocol.L_WEIZHI_DETAIL_PAGE_LIST_ALL_URL + "?stime=" + showdate + "&etime=" + showdate + "&start=" + mStart + "&size=" + PAGE_SIZE, ZujiListResponseBean.class, this , option );
			} else {
				VisitApp.getInstance().httpExecutor.executeGetRequest( APIProtocol.L_QINGE_SMDV_WEIZHI_DETAIL_PAGE_LIST_URL + "?smdvtoken=" + smdvtoken + "&stime=" + showdate + "&etime=" + showdate + "&start=" + mStart + "&size=" + PAGE_SIZE, ZujiListResponseBean.class, this , option );
			}
		}
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

 
}
