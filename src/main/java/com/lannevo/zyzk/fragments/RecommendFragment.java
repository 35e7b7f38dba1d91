/*
 * Shows a recommendation screen: it requests a recommendation list over HTTP and receives the
 * parsed response through EventBus on the main thread. The response fills two areas: a banner
 * ViewPager of ad images that advances itself every five seconds, and a vertical list of sections,
 * each with a featured book, a horizontal row of further books and two grids. Taps on banners,
 * section images and books start detail, list, search or web activities, chosen by the optype and
 * dtype strings in the data. The banner depends on mHeaderData and pageViews being filled together
 * so their sizes match. A Timer thread only posts a message, and the Handler changes the page.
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
import com.lannevo.zyzk.adapters.RecommendCategoryGridAdapter;
import com.lannevo.zyzk.adapters.RecommendImgGridAdapter;
import com.lannevo.zyzk.http.responsebean.RecommendResponseBean;
import com.lannevo.zyzk.model.Ads;
import com.lannevo.zyzk.model.Books;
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

public class RecommendFragment extends BaseFragment{

	private int mRefreshMode = PULL_DOWN_TO_REFRESH;

	public static final int PULL_DOWN_TO_REFRESH = 0;
	public static final int PULL_UP_TO_REFRESH = 1;

	
	private TextView tv_title;
	private ImageView btn_left, iv_new, addTopic_iv;

	private ViewPager mViewPager;
	private LinearLayout container_ll;
	private CirclePageIndicator mPageIndicator;
	private MyPagerAdapter mPagerAdapter;
	private RelativeLayout mViewPagerContainer;
	private int mWidth;
	
	/**
	 * Ads currently shown in the banner; getCount and the wrap-around check both read its size.
	 */
	private List<Ads> mHeaderData = new ArrayList<Ads>();

	private Timer mTimer;
	private TimerTask mTask;

	/**
	 * Image loader shared through the application instance; every banner, section and book image
	 * below goes through it.
	 */
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();

	private static final int POLLING_INTERVAL = 5000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Layout, EventBus registration and screen width must all be ready before initView and the
		// pager setup run, and the request is sent last so views exist when the response arrives.
		setContentView(R.layout.fragment_recommend);
		EventBus.getDefault().register(this);
		mWidth = getResources().getDisplayMetrics().widthPixels;
		initView();
		initViewPagerScreen();
		initViewPagerData();
		doGetTopicAdList();
	}

	private int mStart = 0;
	private final int PAGE_SIZE = 10;
	private void initView() {
		mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewpager_container);
		mViewPager = (ViewPager) findViewById(R.id.viewPager);
		mPageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
		container_ll = (LinearLayout) findViewById(R.id.container_ll);
		// A pull down re-sends the same request, and the response handler replaces the banner
		// pages and sections instead of appending to them.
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

		// The inner ScrollView is made focusable and asks for focus, so it takes focus in place of
		// one of its children.
		ScrollView scrollView = mPullToRefreshScrollView.getRefreshableView();
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.requestFocus();
	}
	
	private void initViewPagerScreen() {
		android.view.ViewGroup.LayoutParams params = mViewPagerContainer
				.getLayoutParams();
		// The banner is a quarter of the screen width tall, for example 270 px on a 1080 px wide
		// screen.
		params.height = mWidth / 4;
		mViewPagerContainer.setLayoutParams(params);
	}

	private void initViewPagerData() {
		mPagerAdapter = new MyPagerAdapter();
		mViewPager.setAdapter(mPagerAdapter);
		mPageIndicator.setViewPager(mViewPager);
	}

	private void doGetTopicAdList() {
		
		// The response is not returned here; it arrives later in onEventMainThread as a
		// RecommendResponseBean, with this fragment recorded as the poster.
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_GUJI_REC_LIST,
				RecommendResponseBean.class, this, null);
	}

	/**
	 * Every fragment registered on EventBus receives each RecommendResponseBean. The posterClass
	 * check drops responses requested by other classes, and a status other than 0 or a null data
	 * field changes nothing.
	 */
	public void onEventMainThread(RecommendResponseBean response) {
		if (response == null || response.requestParams.posterClass != getClass()) {
			return;
		}

		if (response.status == 0) {
			if (null != response.data) {
				// With an empty or missing ad list, the previous banner pages and timer stay as
				// they were.
				if (response.data.ads != null && !response.data.ads.isEmpty()) {
					mHeaderData.clear();
					mHeaderData.addAll(response.data.ads);

					// One ImageView is built per ad, so pageViews and mHeaderData stay the same
					// length and each index maps to the same ad.
					pageViews.clear();
					for (final Ads info : mHeaderData) {
						ImageView img = new ImageView(getActivity());
						// The grey background shows until the image loads, and FIT_XY stretches
						// the loaded bitmap to fill the page.
						img.setBackgroundColor(Color.parseColor("#b3b3b3"));
						img.setScaleType(ImageView.ScaleType.FIT_XY);
						img.setTag(info);
						String realpath = info.realpath;
						// The image URL takes the ad's realpath as id; the float 100f concatenates
						// as "100.0", giving "&w=100.0&h=100.0".
						finalBitmap.display(
								img,
								APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w="+100f+"&h="+100f, new BitmapDisplayConfig());
						
						img.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// For G_DETAIL, dtype picks the detail screen and the extra key,
								// e.g. D_YIAN sends opdetail as "auuid". A dtype matching none of
								// the six leaves intent null, and nothing starts.
								if("G_DETAIL".equals(info.optype)) {
									Intent intent = null;
									if("D_BOOK".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), GujiDetailActivity.class);
										intent.putExtra("buuid", info.opdetail);
									}
									if("D_YIAN".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), YianDetailActivity.class);
										intent.putExtra("auuid", info.opdetail);
									}
									if("D_FANGJI".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), FangjiDetailActivity.class);
										intent.putExtra("fuuid", info.opdetail);
									}
									if("D_MED".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), ZhongyaoDetailActivity.class);
										intent.putExtra("muuid", info.opdetail);
									}
									if("D_PFMF".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), PianfangDetailActivity.class);
										intent.putExtra("pmuuid", info.opdetail);
									}
									if("D_JINGLUO".equals(info.dtype)) {
										intent = new Intent();
										intent.setClass(getActivity(), JingluoDetailActivity.class);
										intent.putExtra("jluuid", info.opdetail);
									}
									if(null != intent) {
										startActivity(intent);
									}
								}
								if("G_KIND".equals(info.optype)) {
									Intent intent = null;
									intent = new Intent(getActivity(),GujiListActivity.class);
									intent.putExtra("cuuid", info.opdetail);
									startActivity(intent);
								}
								// Search banners carry their own tab index in sindex, and opdetail
								// is passed as the keywords.
								if("G_SEARCH".equals(info.optype)) {
									Intent intent = null;
									intent = new Intent(getActivity(), SearchMainActivity.class);
									int index = info.sindex;
									intent.putExtra("index", index);
									intent.putExtra("keywords", info.opdetail);
									startActivity(intent);
								}
								if("G_WEB".equals(info.optype)) {
									Intent intent = null;
									intent = new Intent(getActivity(), WebViewActivity.class);
									intent.putExtra("url", info.opdetail);
									startActivity(intent);
								}
							}
						});
						
						pageViews.add(img);
					}
					// The adapter returns POSITION_NONE, so this call rebuilds every page from the
					// new pageViews.
					mPagerAdapter.notifyDataSetChanged();

					// With a single ad there is nothing to rotate to, so no timer is started. With
					// two or more, initTimer replaces any timer left from an earlier response.
					if (mHeaderData.size() > 1) {
						initTimer();
					}

					mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

						@Override
						public void onPageSelected(int position) {

						}

						@Override
						public void onPageScrolled(int position,
								float positionOffset, int positionOffsetPixels) {

						}

						@Override
						public void onPageScrollStateChanged(int state) {

						}
					});
				}
				
				if(response.data.recommends != null && !response.data.recommends.isEmpty()) {
					// Old sections are removed first so a refresh does not stack a second copy
					// under the first.
					container_ll.removeAllViews();
					for (final RecommendResponseBean.Recommends recommend : response.data.recommends) {
						// Inflated with a null parent, so the layout_* attributes of the item's
						// root are not applied until addView gives it the container's default
						// layout params.
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_recommend_item, null);
						LinearLayout ll_top = (LinearLayout) view.findViewById(R.id.container_top);
						LinearLayout horizontal_ll = (LinearLayout) view.findViewById(R.id.horizontal_container);
						horizontal_ll.removeAllViews();
						
						LinearLayout container_book = (LinearLayout) view.findViewById(R.id.container_book);
						GridViewForListView container_category = (GridViewForListView) view.findViewById(R.id.container_category);
						GridViewForListView container_img = (GridViewForListView) view.findViewById(R.id.container_img);
						
						TextView tv1 = (TextView)view.findViewById(R.id.tv1);
						TextView tv2 = (TextView)view.findViewById(R.id.tv2);
						TextView tv3 = (TextView)view.findViewById(R.id.tv3);
						ImageView iv_book = (ImageView)view.findViewById(R.id.iv_book);
						TextView tv_free = (TextView)view.findViewById(R.id.tv_free);
						TextView tv_count = (TextView)view.findViewById(R.id.tv_count);
						TextView tv_new_book = (TextView)view.findViewById(R.id.tv_new_book);
						
						ImageView iv_recommend_img = (ImageView) view.findViewById(R.id.iv_recommend_img);
						TextView tv_recommend_title = (TextView) view.findViewById(R.id.tv_recommend_title);
						TextView tv_book_title = (TextView) view.findViewById(R.id.tv_book_title);
						
						tv_recommend_title.setText(recommend.kname);
						
						// The section image is shown only when the section has an ad with a
						// non-empty realpath.
						if(recommend.ad != null && !TextUtils.isEmpty(recommend.ad.realpath)) {
							iv_recommend_img.setVisibility(View.VISIBLE);
							String realpath = recommend.ad.realpath;
							finalBitmap.display(
									iv_recommend_img,
									APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w="+100f+"&h="+100f, new BitmapDisplayConfig());
							iv_recommend_img.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									// Unlike the banner, a section ad's G_DETAIL always opens a
									// book detail, and its G_SEARCH always opens the search screen
									// at index 0.
									if("G_DETAIL".equals(recommend.ad.optype)) {
										Intent intent = new Intent();
										intent.setClass(getActivity(), GujiDetailActivity.class);
										intent.putExtra("buuid", recommend.ad.opdetail);
										startActivity(intent);
									}
									if("G_SEARCH".equals(recommend.ad.optype)) {
										Intent intent = new Intent(getActivity(), SearchMainActivity.class);
										intent.putExtra("index", 0);
										intent.putExtra("keywords", recommend.ad.opdetail);
										startActivity(intent);
									}
									if("G_KIND".equals(recommend.ad.optype)) {
										Intent intent = new Intent(getActivity(), GujiListActivity.class);
										intent.putExtra("cuuid", recommend.ad.opdetail);
										startActivity(intent);
									}
									if("G_WEB".equals(recommend.ad.optype)) {
										Intent intent = new Intent(getActivity(), WebViewActivity.class);
										intent.putExtra("url", recommend.ad.opdetail);
										startActivity(intent);
									}
								}
							});
						}
						
						if(recommend.books != null && !recommend.books.isEmpty()) {
							container_book.setVisibility(View.VISIBLE);
							// The first book fills the featured block at the top of the section,
							// and the rest go into the horizontal row, e.g. four books give one
							// featured book and three row items.
							final Books books0 = recommend.books.get(0);
							String realpath = books0.realpath;
							finalBitmap.display(
									iv_book,
									APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w="+100f+"&h="+100f, new BitmapDisplayConfig());
							// Each flag sets the badge both ways, so a reused view never keeps a
							// badge from earlier data.
							tv_free.setVisibility(books0.free ? View.VISIBLE : View.GONE);
							tv_new_book.setVisibility(books0.newflag ? View.VISIBLE : View.GONE);
							tv_book_title.setText(books0.name);
							// The reader count appears only when positive, e.g. tnumber 12 shows
							// "12人在读"; zero or negative hides it.
							if(books0.tnumber > 0) {
								tv_count.setVisibility(View.VISIBLE);
								tv_count.setText(books0.tnumber+"人在读");
							}else {
								tv_count.setVisibility(View.GONE);
							}
							tv1.setText(books0.name);
							tv2.setText(books0.comment);
							tv3.setText(books0.summary);
							
							ll_top.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									Intent intent = new Intent();
									intent.setClass(getActivity(), GujiDetailActivity.class);
									intent.putExtra("buuid", books0.uuid);
									startActivity(intent);
								}
							});
						
							// Starts at 1 because index 0 is already shown as the featured book.
							for (int i = 1; i < recommend.books.size(); i++) {
								final Books book = recommend.books.get(i);
								View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_horizontal_item1, null);
								TextView tv_item_title = (TextView)itemView.findViewById(R.id.tv_item_title);
								ImageView iv_book_item = (ImageView)itemView.findViewById(R.id.iv_book);
								TextView tv_free_item = (TextView)itemView.findViewById(R.id.tv_free);
								TextView tv_count_item = (TextView)itemView.findViewById(R.id.tv_count);
								TextView tv_new_book_item = (TextView)itemView.findViewById(R.id.tv_new_book);
								
								TextView tv_book_title_item = (TextView) itemView.findViewById(R.id.tv_book_title);
								
								tv_book_title_item.setText(book.name);
								
								tv_item_title.setText(book.comment);
								String itemRealpath = book.realpath;
								finalBitmap.display(
										iv_book_item,
										APIProtocol.MAP_URL1 + "?id="+itemRealpath+"&s=0&w="+100f+"&h="+100f, new BitmapDisplayConfig());
								tv_free_item.setVisibility(book.free ? View.VISIBLE : View.GONE);
								if(book.tnumber > 0) {
									tv_count_item.setVisibility(View.VISIBLE);
									tv_count_item.setText(book.tnumber+"人在读");
								}else {
									tv_count_item.setVisibility(View.GONE);
								}
								tv_new_book_item.setVisibility(book.newflag ? View.VISIBLE : View.GONE);
								// Each row item opens the book detail screen with its own uuid,
								// captured through the final local book.
								itemView.setOnClickListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.setClass(getActivity(), GujiDetailActivity.class);
										intent.putExtra("buuid", book.uuid);
										startActivity(intent);
									}
								});
								
								horizontal_ll.addView(itemView);
							}
						}
						
						// The category and image grids are set visible only when their lists have
						// entries; otherwise the visibility from the inflated layout stands.
						if(recommend.avlables != null && !recommend.avlables.isEmpty()) {
							container_category.setVisibility(View.VISIBLE);
							container_category.setAdapter(new RecommendCategoryGridAdapter(getActivity(), recommend.avlables));
						}
						
						if(recommend.avimgs != null && !recommend.avimgs.isEmpty()) {
							container_img.setVisibility(View.VISIBLE);
							container_img.setAdapter(new RecommendImgGridAdapter(getActivity(), recommend.avimgs));
						}
						
						container_ll.addView(view);
					}
				}
			}
		}
	}

	// Advances the banner to the next page, wrapping around after the last one
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// The current page is read from the indicator. On the last ad it goes back to page 0,
			// otherwise it moves one ahead; with three ads, page 2 leads to 0 and page 0 to 1.
			int page = mPageIndicator.getmCurrentPage();
			if (page == mHeaderData.size() - 1) {
				mViewPager.setCurrentItem(0);
			} else {
				mViewPager.setCurrentItem(page + 1);
			}
		}
	};

	@Override
	public void onDestroy() {
		// 释放资源
		destroyTimer();
		// The timer is cancelled before pending messages are cleared, so no new page-change
		// message can be queued after the clear. Unregistering stops responses arriving after the
		// fragment is gone.
		mHandler.removeCallbacksAndMessages(null);
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Any running timer is cancelled first, so repeated refreshes leave only one timer posting
	 * messages.
	 */
	private void initTimer() {
		destroyTimer();
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				// Runs on the Timer's own thread and only posts a message. The Handler, built
				// without a Looper argument, takes the Looper of the thread that created the
				// fragment and changes the page there.
				mHandler.obtainMessage().sendToTarget();
			}
		};
		// The first switch comes after 5000 ms, then one every 5000 ms.
		mTimer.schedule(mTask, POLLING_INTERVAL, POLLING_INTERVAL);
	}

	/**
	 * Both the Timer and the task are cancelled and cleared, so calling this when nothing is
	 * scheduled does nothing.
	 */
	private void destroyTimer() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (mTask != null) {
			mTask.cancel();
			mTask = null;
		}
	}

	/**
	 * Pre-built banner pages, one per ad, filled in the same loop as mHeaderData; the adapter
	 * hands these views out instead of inflating new ones.
	 */
	private List<View> pageViews = new ArrayList<View>();

	/**
	 * Adapter whose page objects are the views themselves; it sizes itself from mHeaderData and
	 * takes views from pageViews by index.
	 */
	final class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mHeaderData.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the page view, so identity with the view
			// is the match.
			return view.equals(object);
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged destroy and re-create all
			// pages, so a new ad list replaces the old views.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same view object is added back each time its position comes into range;
			// destroyItem removes it from the container first, so it never has two parents.
			View view = pageViews.get(position);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
