/*
 * Builds a recommendation page: an auto-rotating banner of ads at the top and a list of
 * recommendation sections below. onCreate sizes the banner, attaches an empty pager adapter and
 * sends the request, and the single reply drives both parts through onEventMainThread. Banner
 * pages are ImageViews kept in pageViews in the same order as mHeaderData. A Timer posts to
 * mHandler every five seconds to advance the pager on the main thread. Tapping a banner opens a
 * screen chosen from the ad's optype and dtype. Pulling down reloads everything, and onDestroy
 * stops the timer, drops queued messages and unregisters from EventBus.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.FangjiCyfDetailsGridAdapter;
import com.lannevo.zyzk.adapters.RecommendCategoryGridAdapter;
import com.lannevo.zyzk.http.responsebean.FangjiRecommendResponseBean;
import com.lannevo.zyzk.model.Ads;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.lannevo.zyzk.ui.GujiListActivity;
import com.lannevo.zyzk.ui.JingluoDetailActivity;
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.lannevo.zyzk.ui.SearchMainActivity;
import com.lannevo.zyzk.ui.YianDetailActivity;
import com.lannevo.zyzk.ui.ZhongyaoDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.TopicAddActivity;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.widget.CirclePageIndicator;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class FangjiCyfFragment extends BaseFragment implements View.OnClickListener {
	public static final int PULL_DOWN_TO_REFRESH = 0;// 下拉刷新
	public static final int PULL_UP_TO_REFRESH = 1;// 上拉
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	/**
	 * Shared image loader taken from the application object, used for both banner and section
	 * images.
	 */
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
	private int mWidth, mStart = 0;
	private final int PAGE_SIZE = 10;

	private ImageView btn_left, iv_new, addTopic_iv;
	private TextView tv_title;

	private MyPagerAdapter mPagerAdapter;
	private RelativeLayout mViewPagerContainer;
	private CirclePageIndicator mPageIndicator;
	private ViewPager mViewPager;
	/**
	 * mHeaderData and pageViews are refilled together in the same order, so page i shows ad i, and
	 * the adapter's count comes from mHeaderData.
	 */
	private List<Ads> mHeaderData = new ArrayList<Ads>();
	private List<View> pageViews = new ArrayList<View>();
	private LinearLayout container_ll;

	private Timer mTimer; // 计时器
	private TimerTask mTask; // TimerTask
	private static final int POLLING_INTERVAL = 5 * 1000; // 轮询间隔
	
	/**
	 * Created on the thread that builds the fragment, so handleMessage runs there and may move the
	 * pager; it is fed by the TimerTask, which runs on the Timer's own thread. Advancing wraps
	 * around: with 3 ads the pages go 0, 1, 2, then back to 0.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The current page is read from the indicator, which follows the pager after
			// setViewPager.
			int mCurrentPage = mPageIndicator.getmCurrentPage();
			if (mCurrentPage == (mHeaderData.size() - 1)) {
				mViewPager.setCurrentItem(0);
			} else {
				mViewPager.setCurrentItem(mCurrentPage + 1);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_recommend);
		EventBus.getDefault().register(this);

		// Kept so initViewPagerScreen can derive the banner height from the screen width.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		mWidth = screenWidth;
		
		// Order matters: views are found before the banner is sized, and the adapter is attached
		// before any reply can call notifyDataSetChanged.
		initView();
		initViewPagerScreen();
		initViewPagerData();
		// 获取广告数据
		doGetTopicAdList();
	}

	/**
	 * 初始化界面
	 */
	private void initView() {
		mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewpager_container);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mPageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
		container_ll = (LinearLayout) findViewById(R.id.container_ll);
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						doGetTopicAdList();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
					}
				});
	}

	/**
	 * 按比例4:1 初始化ViewPager高度
	 */
	private void initViewPagerScreen() {
		ViewGroup.LayoutParams layoutParams = mViewPagerContainer.getLayoutParams();
		// For example, a 1080 px wide screen gives a banner 270 px tall.
		layoutParams.height = mWidth / 4;
		mViewPagerContainer.setLayoutParams(layoutParams);
	}

	/**
	 * ViewPager初始化设置
	 */
	private void initViewPagerData() {
		mPagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		// Binds the indicator to the pager so it tracks page changes.
		mPageIndicator.setViewPager(mViewPager);
	}

	final class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mHeaderData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged rebuild pages already attached.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewGroup) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewGroup) container).removeView((View) object);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Only the view with id searchBt is acted on; it opens TopicAddActivity.
		if (id == R.id.searchBt) {
			Intent intent = new Intent(getActivity(), TopicAddActivity.class);
			getActivity().startActivity(intent);
		}
	}

	/**
	 * 获取专题广告信息
	 */
	private void doGetTopicAdList() {
		VisitApp.getInstance().httpExecutor
				.executeGetRequest(APIProtocol.L_FANGJI_REC_LIST,
						FangjiRecommendResponseBean.class, this, null);
	}

	/**
	 * 事件总线的回调方法，处理专题广告数据后台返回
	 * 
	 * @param resp
	 */
	public void onEventMainThread(FangjiRecommendResponseBean resp) {
		// Only data must be present; the ads and recommends parts are each applied only when
		// non-empty.
		if (resp != null && resp.requestParams.posterClass == this.getClass()
				&& resp.status == 0 && resp.data != null) {

			// 1、显示顶部ViewPager的广告数据
			if (resp.data.ads != null && !resp.data.ads.isEmpty()) {
				// The ad list is replaced only when the reply carries ads; otherwise the current
				// banner keeps showing.
				mHeaderData.clear();
				mHeaderData.addAll(resp.data.ads);
				pageViews.clear();
				for (final Ads info : mHeaderData) {
					ImageView adImageView = new ImageView(getActivity());
					// The gray background shows until the image loads, and FIT_XY stretches the
					// image to fill the 4:1 frame.
					adImageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
					adImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					adImageView.setTag(info);
					// 显示图片
					String imgUri = info.realpath;
					// The URL carries the ad's realpath as id plus fixed s, w and h parameters;
					// the float casts print as 100.0 in the string.
					finalBitmap
							.display(adImageView,
									APIProtocol.MAP_URL1 + "?id=" + imgUri + "&s=0&w="
											+ (float) 100.0 + "&h="
											+ (float) 100.0,
									new BitmapDisplayConfig());
					// 广告点击
					adImageView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击后，根据点击跳转的类型进入相应的界面
							if ("G_DETAIL".equals(info.optype)) {
								// Only G_DETAIL looks at dtype: each dtype maps to one detail
								// screen, which receives opdetail under its own extra key. An
								// unknown dtype leaves intent null, so nothing opens.
								Intent intent = null;
								if ("D_BOOK".equals(info.dtype)) {
									intent = new Intent();
									intent.setClass(getActivity(),
											GujiDetailActivity.class);
									intent.putExtra("buuid",
											info.opdetail);
								}

								if ("D_YIAN".equals(info.dtype)) {
									intent = new Intent();
									intent.setClass(getActivity(),
											YianDetailActivity.class);
									intent.putExtra("auuid", info.opdetail);
								}

								if ("D_FANGJI".equals(info.dtype)) {
									intent = new Intent();
									intent.setClass(getActivity(),
											FangjiDetailActivity.class);
									intent.putExtra("fuuid", info.opdetail);
								}

								if ("D_MED".equals(info.dtype)) {
									intent = new Intent();
									intent.setClass(getActivity(),
											ZhongyaoDetailActivity.class);
									intent.putExtra("muuid", info.opdetail);
								}

								if ("D_PFMF".equals(info.dtype)) {
									intent = new Intent();
									intent.setClass(getActivity(),
											PianfangDetailActivity.class);
									intent.putExtra("pmuuid", info.opdetail);
								}

								if ("D_JINGLUO".equals(info.dtype)) {
									intent = new Intent();
									intent.setClass(getActivity(),
											JingluoDetailActivity.class);
									intent.putExtra("jluuid", info.opdetail);
								}
								if (intent != null) {
									startActivity(intent);
								}
							}
							
							// The other optypes pass opdetail as a category id, as search keywords
							// with the ad's sindex, or as a URL; an optype matching none of the
							// four does nothing.
							if("G_KIND".equals(info.optype)){
								Intent intent=new Intent(getActivity(),GujiListActivity.class);
								intent.putExtra("cuuid", info.opdetail);
								startActivity(intent);
							}
							
							if("G_SEARCH".equals(info.optype))
							{
								Intent intent=new Intent(getActivity(),SearchMainActivity.class);
								intent.putExtra("index", info.sindex);
								intent.putExtra("keywords", info.opdetail);
								startActivity(intent);
							}
							
							if("G_WEB".equals(info.optype))
							{
								Intent intent=new Intent(getActivity(),WebViewActivity.class);
								intent.putExtra("url", info.opdetail);
								startActivity(intent);
							}
						}
					});
					pageViews.add(adImageView);
				}
				// Works with getItemPosition returning POSITION_NONE, so the pages are rebuilt
				// from the new pageViews.
				mPagerAdapter.notifyDataSetChanged();
				// A single ad does not rotate; initTimer cancels any earlier timer first, so a
				// refresh does not leave two timers running.
				if (mHeaderData.size() > 1) {
					initTimer();
				}
				// Each callback here is empty, so page changes trigger nothing extra.
				mPageIndicator
						.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

							@Override
							public void onPageSelected(int position) {

							}

							@Override
							public void onPageScrolled(int arg0, float arg1,
									int arg2) {

							}

							@Override
							public void onPageScrollStateChanged(int state) {

							}

						});
			}
			// 2、显示方剂推荐
			if (resp.data.recommends != null && !resp.data.recommends.isEmpty()) {
				// Sections are rebuilt from scratch only when the reply has recommendations; each
				// becomes one inflated block with a title, an optional image and two optional
				// grids.
				container_ll.removeAllViews();
				for (final FangjiRecommendResponseBean.Recommends recommend : resp.data.recommends) {
					View view = LayoutInflater.from(getActivity()).inflate(
							R.layout.layout_cjb_item, null);
					GridViewForListView avlablesGrid = (GridViewForListView) view
							.findViewById(R.id.container_avlables);
					GridViewForListView detailsGrid = (GridViewForListView) view
							.findViewById(R.id.container_details);
					ImageView recommendIv = (ImageView) view
							.findViewById(R.id.iv_recommend_img);

					TextView titleTv = (TextView) view
							.findViewById(R.id.tv_recommend_title);
					titleTv.setText(recommend.kname);
					// The image is shown only when the section's ad has a non-empty realpath;
					// tapping it opens search with a fixed index of 2 and the ad's opdetail as
					// keywords.
					if (recommend.ad != null
							&& !TextUtils.isEmpty(recommend.ad.realpath)) {
						recommendIv.setVisibility(View.VISIBLE);
						String realPath = recommend.ad.realpath;
						finalBitmap
								.display(recommendIv,
										APIProtocol.MAP_URL1 + "?id=" + realPath
												+ "&s=0&w=" + (float) 100.0
												+ "&h=" + (float) 100.0,
										new BitmapDisplayConfig());
						recommendIv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getActivity(),
										SearchMainActivity.class);
								intent.putExtra("index", 2);
								intent.putExtra("keywords",
										recommend.ad.opdetail);
								startActivity(intent);
							}
						});

					}
					
					// Each grid is made visible and given an adapter only when its list has
					// entries.
					if (recommend.avlables != null
							&& !recommend.avlables.isEmpty()) {
						avlablesGrid.setVisibility(View.VISIBLE);
						avlablesGrid
								.setAdapter(new RecommendCategoryGridAdapter(
										getActivity(), recommend.avlables));
					}
					if (recommend.details != null
							&& !recommend.details.isEmpty()) {
						detailsGrid.setVisibility(View.VISIBLE);
						detailsGrid.setAdapter(new FangjiCyfDetailsGridAdapter(
								getActivity(), recommend.details));
					}
					container_ll.addView(view);
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		// The timer is stopped first and queued messages are then removed, so no pending page
		// change reaches the pager after destruction.
		destroyTimer();
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 启动每次轮询任务
	 */
	private void initTimer() {
		// Cancels any previous timer before a new one is made.
		destroyTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				mHandler.obtainMessage().sendToTarget();
			}
		};
		// The first tick comes after five seconds and then every five seconds; each tick only
		// posts a message, because the Timer thread must not touch views.
		mTimer.schedule(mTask, POLLING_INTERVAL, POLLING_INTERVAL);
	}

	/**
	 * 销毁每次轮询任务
	 */
	private void destroyTimer() {
		// Both fields are nulled, so initTimer and onDestroy can call this repeatedly with no
		// further effect.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

}
