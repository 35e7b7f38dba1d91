/*
 * Fetches one recommendation list and shows it as a rotating image banner on top, with one card
 * per recommended group below it. onCreate sizes the banner, attaches the pager adapter and
 * indicator, registers with EventBus and sends the request, and a pull-down sends it again. The
 * response arrives in onEventMainThread, which rebuilds mHeaderData and pageViews together,
 * because the pager adapter reads both by position. When there is more than one ad it starts a
 * timer whose thread only posts an empty message, and the handler on the main thread advances the
 * banner. onDestroy cancels the timer, drops pending messages and unregisters from EventBus.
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
import com.lannevo.zyzk.adapters.CjbDetailsGridAdapter;
import com.lannevo.zyzk.adapters.YianRecommendGridAdapter;
import com.lannevo.zyzk.http.responsebean.CjbResponseBean;
import com.lannevo.zyzk.model.Ads;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.lannevo.zyzk.ui.GujiListActivity;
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

public class YianCjbFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * The 5000 ms value is used as both the first delay and the repeat period in initTimer.
	 */
	private static final int POLLING_INTERVAL = 5 * 1000;

	private ImageView iv_new, addTopic_iv, btn_left;
	private TextView tv_title;
	public static final int PULL_DOWN_TO_REFRESH = 0;
	public static final int PULL_UP_TO_REFRESH = 1;
	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	/**
	 * Read once when the fragment object is constructed, and shared by the banner and card image
	 * loads.
	 */
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
	private int mStart = 0;
	private final int PAGE_SIZE = 10;

	private int mWidth;
	/**
	 * 图片显示模块
	 */
	private RelativeLayout mViewPagerContainer;
	private List<Ads> mHeaderData = new ArrayList<>();
	private MyPagerAdapter mPagerAdapter;
	private CirclePageIndicator mPageIndicator;
	private ViewPager mViewPager;
	/**
	 * viewpager的参数View集合
	 */
	private List<View> pageViews = new ArrayList<View>();

	/**
	 * 定时器模块
	 */
	private Timer mTimer;

	private TimerTask mTask;

	/**
	 * Created with no looper argument, so it handles messages on the thread that builds the
	 * fragment; timer ticks therefore touch the ViewPager on that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {

			// The page after the current one is chosen with a wrap, e.g. with 3 ads, page 2 goes
			// back to 0 and pages 0 and 1 step forward by one.
			int currentPosition =  mPageIndicator.getmCurrentPage();
			if (currentPosition == (mHeaderData.size() - 1)) { // 最后一张往前倒
				mViewPager.setCurrentItem(0);
			} else {
				mViewPager.setCurrentItem(currentPosition + 1);
			}
		}
	};
	private LinearLayout container_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_recommend);
		// Registration happens before the request is sent so the response event cannot arrive
		// unheard.
		EventBus.getDefault().register(this);
		mWidth = getResources().getDisplayMetrics().widthPixels;
		// initView must run first, because the next two calls use the container, pager and
		// indicator it looks up.
		initView();
		initViewPagerScreen();
		initViewPagerData();

		doGetTopicAdList();
	}

	/**
	 * 页面布局
	 */
	private void initView() {
		mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewpager_container);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mPageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);

		container_ll = (LinearLayout) findViewById(R.id.container_ll);
		
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_scrollview);
		mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				doGetTopicAdList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});
	}

	/**
	 * 图片view缩放
	 */
	private void initViewPagerScreen() {
		ViewGroup.LayoutParams params = mViewPagerContainer.getLayoutParams();
		// The banner is a quarter of the screen width tall, e.g. a 1080 px wide screen gives a 270
		// px banner.
		params.height = mWidth / 4;
		mViewPagerContainer.setLayoutParams(params);
	}

	private void initViewPagerData() {
		mPagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		// The indicator is bound only after the adapter is set, so it reads the pager's adapter.
		mPageIndicator.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		// Only the view with id searchBt is handled, and it opens TopicAddActivity; any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.searchBt:
			Intent intent = new Intent(getActivity(), TopicAddActivity.class);
			getActivity().startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void doGetTopicAdList() {
		// The parsed CjbResponseBean comes back through EventBus to onEventMainThread rather than
		// as a return value.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_YIAN_REC_LIST, CjbResponseBean.class, this, null);
	}

	public void onEventMainThread(CjbResponseBean bean) {
		// Other fragments can receive the same event type, so only responses whose posterClass is
		// this class are handled.
		if (bean == null || bean.requestParams.posterClass != getClass())
			return;

		// Only status 0 updates the screen; any other status leaves the banner and cards as they
		// were.
		if (bean.status == 0) {
			if (null != bean.data) {
				// A null or empty ad list keeps the previous banner pages and timer in place.
				if (null != bean.data.ads && !bean.data.ads.isEmpty()) {
					// Both lists are cleared and refilled in the same order, so index i of
					// pageViews always shows mHeaderData element i.
					mHeaderData.clear();
					mHeaderData.addAll(bean.data.ads);
					pageViews.clear();
					for (final Ads info : mHeaderData) {
						ImageView img = new ImageView(getActivity());
						img.setBackgroundColor(Color.parseColor("#b3b3b3"));
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						img.setTag(info);
						String request = info.realpath;
						// The numbers become text through string concatenation, e.g. realpath abc
						// gives MAP_URL1?id=abc&s=0&w=100.0&h=100.0.
						float w = 100;
						float h = 100;
						String url = APIProtocol.MAP_URL1 + "?id=" + request + "&s=0" + "&w=" + w + "&h=" + h;
						finalBitmap.display(img, url, new BitmapDisplayConfig());
						img.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// optype selects the action. For G_DETAIL, dtype selects the
								// detail screen and its extra key, and an unknown dtype leaves
								// intent null, so nothing starts.
								if ("G_DETAIL".equals(info.optype)) {
									Intent intent = null;
									if ("D_BOOK".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), GujiDetailActivity.class);
										intent.putExtra("buuid", info.opdetail);
									}
									if ("D_YIAN".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), YianDetailActivity.class);
										intent.putExtra("auuid", info.opdetail);
									}
									if ("D_FANGJI".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), FangjiDetailActivity.class);
										intent.putExtra("fuuid", info.opdetail);
									}
									if ("D_MED".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), ZhongyaoDetailActivity.class);
										intent.putExtra("muuid", info.opdetail);
									}
									if (intent != null) {
										startActivity(intent);
									}
								}
								// G_KIND opens the list screen with cuuid, G_SEARCH passes sindex
								// and the keywords, and G_WEB passes opdetail as the url.
								if ("G_KIND".equals(info.optype)) {
									Intent intent = new Intent(getActivity(), GujiListActivity.class);
									intent.putExtra("cuuid", info.opdetail);
									startActivity(intent);
								}
								if ("G_SEARCH".equals(info.optype)) {
									Intent intent = new Intent(getActivity(), SearchMainActivity.class);
									intent.putExtra("index", info.sindex);
									intent.putExtra("keywords", info.opdetail);
									startActivity(intent);
								}
								if ("G_WEB".equals(info.optype)) {
									Intent intent = new Intent(getActivity(), WebViewActivity.class);
									intent.putExtra("url", info.opdetail);
									startActivity(intent);
								}
							}
						});
						pageViews.add(img);
					}
					// getItemPosition returns POSITION_NONE, so this call makes the pager drop and
					// re-create every page from the new pageViews.
					mPagerAdapter.notifyDataSetChanged();

					// A single ad gets no timer. initTimer cancels any earlier timer first, so
					// repeated refreshes do not stack timers.
					if (mHeaderData.size() > 1) {
						initTimer();
					}

					mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {

						}

						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {

						}

						@Override
						public void onPageScrollStateChanged(int arg0) {

						}
					});
				}
				if (null != bean.data.recommends && !bean.data.recommends.isEmpty()) {
					// Each accepted response replaces all group cards. A null or empty list keeps
					// the old cards.
					container_ll.removeAllViews();
					for (final CjbResponseBean.Recommends r : bean.data.recommends) {
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cjb_item, null);
						GridViewForListView container_avlables = (GridViewForListView) view.findViewById(R.id.container_avlables);
						GridViewForListView container_details = (GridViewForListView) view.findViewById(R.id.container_details);
						ImageView iv_recommend_img = (ImageView) view.findViewById(R.id.iv_recommend_img);
						TextView tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
						tv_recommend_title.setText(r.kname);
						
						// The header image is shown and made clickable only when the group has an
						// ad with a non-empty realpath. Tapping it opens search with index 1 and
						// the ad's opdetail.
						if (null != r.ad && !TextUtils.isEmpty(r.ad.realpath)) {
							iv_recommend_img.setVisibility(View.VISIBLE);
							String request = r.ad.realpath;
							float w = 100;
							float h = 100;
							String url = APIProtocol.MAP_URL1 + "?id=" + request + "&s=0" + "&w=" + w + "&h=" + h;
							finalBitmap.display(iv_recommend_img, url, new BitmapDisplayConfig());
							iv_recommend_img.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), SearchMainActivity.class);
									intent.putExtra("index", 1);
									intent.putExtra("keywords", r.ad.opdetail);
									startActivity(intent);
								}
							});
						}
						// Each grid becomes visible and gets an adapter only when its list has
						// items.
						if (null != r.avlables && !r.avlables.isEmpty()) {
							container_avlables.setVisibility(View.VISIBLE);
							container_avlables.setAdapter(new YianRecommendGridAdapter(getActivity(), r.avlables));
						}
						
						if (null != r.details && !r.details.isEmpty()) {
							container_details.setVisibility(View.VISIBLE);
							container_details.setAdapter(new CjbDetailsGridAdapter(getActivity(), r.details));
						}
						container_ll.addView(view);
					}
				}
			}
		}
	}

	/**
	 * Serves the prebuilt pageViews as pages, while the count comes from mHeaderData, so the two
	 * lists must keep the same size.
	 */
	final class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mHeaderData.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page's key object is the view itself, which instantiateItem returns.
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same ImageView objects are reused. destroyItem detaches a view before it can be
			// added to the container again.
			View v = pageViews.get(position);
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that was added for this position, so it can be added again
			// later.
			container.removeView((View) object);
		}
	}

	@Override
	public void onDestroy() {
		destroyTimer();
		// Removing queued messages stops a tick already posted from moving the pager after
		// destruction.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 初始化定时器
	 */
	private void initTimer() {
		// Any earlier timer and task are cancelled before new ones are made.
		destroyTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {

			@Override
			public void run() {
				// run executes on the Timer's own thread, so it only sends a message and leaves
				// the page change to mHandler.
				mHandler.obtainMessage().sendToTarget();
			}
		};
		// The first switch comes 5 s after start, then one every 5 s.
		mTimer.schedule(mTask, POLLING_INTERVAL, POLLING_INTERVAL);
	}

	/**
	 * 销毁定时器
	 */
	private void destroyTimer() {
		// Both fields are nulled, so calling this again, or before any timer exists, does nothing.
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
