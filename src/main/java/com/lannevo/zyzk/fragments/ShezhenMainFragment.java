/*
 * Builds a home screen with a rotating ad banner, an analysis entry card, an explanatory text and
 * the user's newest record, all filled from server responses. onCreate inflates the layout, sizes
 * and wires the banner, then calls postRequest. Responses arrive as EventBus events in the
 * onEventMainThread overloads, and each is dropped unless this class posted it and its status is
 * 0. The banner's views, its data list, the pager adapter and a Timer-driven Handler all share
 * mHeaderData and pageViews, so the two lists are rebuilt together. Tapping the analysis card
 * while logged in posts a create request, and its response opens the photo upload screen.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.Glide;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ShezhenListResponseBean;
import com.lannevo.zyzk.http.responsebean.ShezhenMainResponseBean;
import com.lannevo.zyzk.http.responsebean.ShezhenTemplateCreateResponseBean;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.ShezhenListActivity;
import com.lannevo.zyzk.ui.ShezhenPicUploadActivity;
import com.lannevo.zyzk.ui.ShezhenReportActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.adapters.ShezhenGridAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TopicAdBean;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.NewBaseRequestBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ImageListGestureUI;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.widget.CirclePageIndicator;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class ShezhenMainFragment extends BaseFragment{
	private ViewPager mViewPager;
	private MyPagerAdapter mPagerAdapter;
	private List<View> pageViews = new ArrayList<View>();
	private List<TopicAdBean> mHeaderData = new ArrayList<TopicAdBean>();
	private CirclePageIndicator mPageIndicator;
	private int mWidth;
	private RelativeLayout mViewPagerContainer;
	private RoundedImageView iv_content;
	private TextView tv_bangding_title;
	private TextView tv_bangding_summary;
	private TextView tv_shuoming;
	/**
	 * Used as both the first delay and the repeat period of the banner timer, in milliseconds, so
	 * the first page change comes 5 seconds after the timer starts.
	 */
	private static final int POLLING_INTERVAL = 5 * 1000;
	private Timer mTimer;
	private TimerTask mTask;
	private RelativeLayout rl_fenxi;
	private LinearLayout ll_latest;
	private LinearLayout ll_container_latest;
	private TextView tv_record_more;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_shezhen_main);
		// The screen width is kept in mWidth because initViewPagerScreen derives the banner height
		// from it.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;
		mWidth = width;
		
		EventBus.getDefault().register(this);
		
		// The order matters: initView looks up the views, initViewPagerScreen then resizes the
		// container found there, and initViewPagerData attaches the adapter before any response
		// can call notifyDataSetChanged.
		initView();
		initViewPagerScreen();
		initViewPagerData();
		// Passing false turns off error tips for the first load.
		postRequest(false);
	}
	
	private void initView() {
		mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
		MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
		header.setColorSchemeResources(R.color.orange);
		mRefreshLayout.setRefreshHeader(header);
		// Pull-to-refresh and load-more both rerun postRequest(false), which asks for the same
		// first page, so load-more does not fetch further records.
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				postRequest(false);
			}
		});
		mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				postRequest(false);
			}
		});
		
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mPageIndicator = (CirclePageIndicator)findViewById(R.id.pager_indicator);
		mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewpager_container);
		
		iv_content = (RoundedImageView) findViewById(R.id.iv_content);
		tv_bangding_summary = (TextView) findViewById(R.id.tv_bangding_summary);
		tv_bangding_title = (TextView) findViewById(R.id.tv_bangding_title);
		rl_fenxi = (RelativeLayout) findViewById(R.id.rl_fenxi);
		rl_fenxi.setVisibility(View.GONE);
		
		tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
		
		ll_latest = (LinearLayout) findViewById(R.id.ll_latest);
		ll_container_latest = (LinearLayout) findViewById(R.id.ll_container_latest);
		tv_record_more = (TextView) findViewById(R.id.tv_record_more);
		tv_record_more.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a logged-in user the tap on "more" does nothing.
				if (null != VisitApp.mUserInfo) {
					Intent intent = new Intent(getActivity(), ShezhenListActivity.class);
					getActivity().startActivity(intent);
				}
			}
		});
	}
	
	/**
	 * Shows the single newest record returned by the list request, or hides the section when the
	 * list is empty.
	 */
	public void onEventMainThread(final ShezhenListResponseBean responseBean) {
		if (responseBean != null) {
			// Events of this type reach every subscriber, so only responses whose request was
			// posted by this class are handled.
			if (responseBean.requestParams.posterClass != getClass()) {
				return;
			}
			if (responseBean.status != 0) {
				return;
			}
			if (responseBean.data == null || responseBean.data.isEmpty()) {
				ll_latest.setVisibility(View.GONE);
				return;
			}
			
			ll_latest.setVisibility(View.VISIBLE);
			// The container is cleared first, so a repeated refresh replaces the card instead of
			// stacking a second one.
			ll_container_latest.removeAllViews();
			View layout_shezhen = LayoutInflater.from(getActivity()).inflate(R.layout.item_shezhen, null);
			TextView tv_title = (TextView) layout_shezhen.findViewById(R.id.tv_title);
			TextView tv_summary = (TextView) layout_shezhen.findViewById(R.id.tv_summary);
			TextView tv_status = (TextView) layout_shezhen.findViewById(R.id.tv_status);
			TextView tv_desc = (TextView) layout_shezhen.findViewById(R.id.tv_desc);
			GridViewForListView grid_image = (GridViewForListView) layout_shezhen.findViewById(R.id.grid_image);
			// Only element 0 is shown, which matches the size=1 query used in postRequest and in
			// the EndRegistrationEvent handler.
			final ShezhenListResponseBean.ShezhenListInternalResponseBean bean = responseBean.data.get(0);

			// With images, the grid replaces the text description; without them, the description
			// is shown and the grid is hidden.
			if (null != bean.imgs && !bean.imgs.isEmpty()) {
				tv_desc.setVisibility(View.GONE);
				grid_image.setVisibility(View.VISIBLE);
				grid_image.setAdapter(new ShezhenGridAdapter(getActivity(), bean.imgs));
				grid_image.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						if (bean.imgs == null || bean.imgs.size() == 0) return;
						
						ArrayList<String> picUrls = new ArrayList<String>();
						for (int i=0; i< bean.imgs.size(); i++) {
							// Each image id becomes a full URL. For example, id "x" gives MAP_URL1
							// + "?id=x&s=0&w=200&h=200".
							picUrls.add(APIProtocol.MAP_URL1 + "?id="+bean.imgs.get(i) + "&s=0&w=200&h=200");
						}
						
						Intent intent = new Intent(mContext, ImageListGestureUI.class);
						intent.putExtra("picUrls", picUrls);
						// The tapped grid position is passed on, so the viewer opens at that same
						// image in the list.
						intent.putExtra("index", position);
						mContext.startActivity(intent);
					}
				});
			} else {
				tv_desc.setVisibility(View.VISIBLE);
				grid_image.setVisibility(View.GONE);
			}
			
			tv_title.setText(bean.title);
			tv_desc.setText(bean.descs);
			tv_summary.setText(bean.showtime);
			tv_status.setText(bean.showstatus);
			
			layout_shezhen.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// cstatus 3 opens the report, but only when successflag is 1. cstatus 1 or 2
					// opens the upload screen. Any other combination makes the tap do nothing.
					if (bean.cstatus == 3) {
						if (bean.successflag == 1) {
							Intent intent = new Intent(getActivity(), ShezhenReportActivity.class);
							intent.putExtra("uuid", bean.mduuid);
							startActivity(intent);
						}
					} else if (bean.cstatus == 1 || bean.cstatus == 2) {
						Intent intent = new Intent(getActivity(), ShezhenPicUploadActivity.class);
						intent.putExtra("uuid", bean.mduuid);
						startActivity(intent);
					}
				}
			});
			
			ll_container_latest.addView(layout_shezhen);
		}
	}
	
	/**
	 * Fills the banner, the analysis card and the explanation text from the main detail response.
	 */
	public void onEventMainThread(final ShezhenMainResponseBean responseBean) {
		if (responseBean != null) {
			if (responseBean.requestParams.posterClass != getClass()) {
				return;
			}
			if (responseBean.status != 0) {
				return;
			}
			if (responseBean.data == null) return;
			
			//头部广告
			if (responseBean.data.ads != null && !responseBean.data.ads.isEmpty()) {
				// The banner is rebuilt only when the response has ads. An empty or missing list
				// leaves the previous pages in place.
				mHeaderData.clear();
				mHeaderData.addAll(responseBean.data.ads);
				
				// pageViews is rebuilt in the same order as mHeaderData, because the adapter takes
				// its count from one list and its views from the other.
				pageViews.clear();
				
				for (final TopicAdBean info : mHeaderData) {
					ImageView iv = new ImageView(getActivity());
					// The grey background shows until the image from realpath has loaded.
					iv.setBackgroundColor(Color.parseColor("#b3b3b3"));
					iv.setScaleType(ScaleType.FIT_XY);
					iv.setTag(info);
					VisitApp.getInstance().getFinalBitmap().display(iv, info.realpath, new BitmapDisplayConfig());
					iv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Only the "G_WEB" op type opens a web page, using opdetail as the
							// URL. Other types ignore the tap.
							if ("G_WEB".equals(info.optype)) {
								Intent intent = new Intent(getActivity(), WebViewActivity.class);
								intent.putExtra("url", info.opdetail);
								startActivity(intent);
							}
						}
					});
					pageViews.add(iv);
				}
				// The adapter's getItemPosition returns POSITION_NONE, so this call replaces every
				// page with the new views.
				mPagerAdapter.notifyDataSetChanged();
				// Auto-advance starts only when there are at least two ads. initTimer cancels any
				// earlier timer before starting a new one.
				if (mHeaderData.size() > 1) {
					initTimer();
				}
				
				mPageIndicator.setOnPageChangeListener(new OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int arg0) {
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
						
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
						
					}
				});
			}
			
			//分析详情
			if (responseBean.data.opdetail != null) {
				// The card is shown only when opdetail is present and hidden otherwise, matching
				// the GONE default set in initView.
				rl_fenxi.setVisibility(View.VISIBLE);
				Glide.with(this).load(responseBean.data.opdetail.realpath)
				.centerCrop()
				.into(iv_content);
				tv_bangding_summary.setText(responseBean.data.opdetail.summary);
				tv_bangding_title.setText(responseBean.data.opdetail.title);
				
				rl_fenxi.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (VisitApp.mUserInfo != null) {
							// Posts an empty request with this fragment as poster, so the response
							// passes the posterClass check in
							// onEventMainThread(ShezhenTemplateCreateResponseBean).
							VisitApp.getInstance().httpExecutor.executePostRequest(
									APIProtocol.SHEZHEN_REGIS_CREATE_URL,
									new NewBaseRequestBean(),
									ShezhenTemplateCreateResponseBean.class, ShezhenMainFragment.this, null);
						} else {
							// A user who is not logged in is sent to the login screen instead.
							Intent intent = new Intent();
							intent.setClass(getActivity(), LoginActivity.class);
							startActivity(intent);
						}
					}
				});
			} else {
				rl_fenxi.setVisibility(View.GONE);
			}
			
			//说明
			tv_shuoming.setText(responseBean.data.sysm);
			
		}
	}
	
	/**
	 * Requests the main detail, and also the newest record when a user is logged in. When cache is
	 * false, error tips are turned off; otherwise the ConfigOption defaults apply. The same option
	 * object is used for both requests.
	 */
	private void postRequest(boolean cache) {
		final ConfigOption option = new ConfigOption();
		if (!cache) {
			option.showErrorTip = false;
		}
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.SHEZHEN_MAIN_DETAIL_URL,
				ShezhenMainResponseBean.class, this, option);
		
		if (VisitApp.mUserInfo != null) {
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					APIProtocol.SHEZHEN_LIST_URL + "?start=0&size=1",
					ShezhenListResponseBean.class, this, option);
		}
	}
	
	@Override
	public void onDestroy() {
		// Unregistering first stops new responses from touching views, and the timer and handler
		// are then cleared so no page change runs after destruction.
		EventBus.getDefault().unregister(this);
		destroyTimer();
		// This removes any advance message the timer has already queued.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	private void initViewPagerScreen() {
		ViewGroup.LayoutParams layoutParams = mViewPagerContainer
				.getLayoutParams();
		// Makes the banner half as tall as it is wide. For example, a 1080-pixel-wide screen gives
		// a height of 540.
		layoutParams.height = mWidth / 2;
		mViewPagerContainer.setLayoutParams(layoutParams);
	}

	private void initViewPagerData() {
		
		mPagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		// The indicator is bound to the pager, and the Handler later reads the current page back
		// from this indicator.
		mPageIndicator.setViewPager(mViewPager);
	}
	
	private void initTimer() {
		// Cancelling the old timer first keeps repeated responses from running two timers, which
		// would advance the pages twice as often.
		destroyTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				// The task runs on the Timer's own thread, so it only sends a message. The page
				// change itself happens in mHandler.
				mHandler.obtainMessage().sendToTarget();
			}
		};
		mTimer.schedule(mTask, POLLING_INTERVAL, POLLING_INTERVAL);
	}

	private void destroyTimer() {
		if (null != mTimer) {
			mTimer.cancel();
			mTimer = null;
		}
		
		if (null != mTask) {
			mTask.cancel();
			mTask = null;
		}
	}
	
	/**
	 * Pages are the ImageViews built in the main response handler. getCount uses mHeaderData, so
	 * pageViews must be kept the same length.
	 */
	final class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mHeaderData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is its own View, as returned by instantiateItem.
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild every page from the current list.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// The same prebuilt view is added and removed as the user scrolls, so each ImageView
			// is created only once per response.
			View v = pageViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	
	/**
	 * Advances the banner one page per timer tick and wraps around at the end. With 3 ads, page 2
	 * goes to 0 and page 0 goes to 1.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The current page is read from the indicator that is bound to mViewPager.
			int current = mPageIndicator.getmCurrentPage();
			if (current == mHeaderData.size() - 1) {
				mViewPager.setCurrentItem(0);
			} else {
				mViewPager.setCurrentItem(current + 1);
			}
		}
	};
	
	/**
	 * Handles the response to the analysis card's create request by opening the upload screen with
	 * the returned uuid.
	 */
	public void onEventMainThread(final ShezhenTemplateCreateResponseBean responseBean) {
		if (responseBean != null) {
			if (responseBean.requestParams.posterClass != getClass()) {
				return;
			}
			if (responseBean.status != 0) {
				return;
			}
			if (responseBean.data == null) {
				return;
			}
			
			Intent intent = new Intent(getActivity(), ShezhenPicUploadActivity.class);
			intent.putExtra("uuid", responseBean.data.uuid);
			startActivity(intent);
		}
	}
	
	/**
	 * Refreshes only the newest-record section, with error tips off, and only for a logged-in
	 * user.
	 */
	public void onEventMainThread(final EndRegistrationEvent event) {
		if (null != VisitApp.mUserInfo) {
			final ConfigOption option = new ConfigOption();
			option.showErrorTip = false;
			VisitApp.getInstance().httpExecutor.executeGetRequest(
					APIProtocol.SHEZHEN_LIST_URL + "?start=0&size=1",
					ShezhenListResponseBean.class, this, option);
		}
	}
}
