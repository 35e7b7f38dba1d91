/*
 * Builds a screen with an auto-rotating image banner, an optional tappable card, and a text line,
 * all filled from one GET response. That response is requested on creation and again on
 * pull-to-refresh or load-more. The reply handler rebuilds the banner pages, shows or hides the
 * card, and sets the text. Banner rotation uses a java.util.Timer whose task only posts a message
 * to mHandler, which moves the ViewPager forward on the main thread; onDestroy stops the timer and
 * unregisters from EventBus. onCreate must run initView before the two banner setup calls because
 * they use the views it looks up.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ShezhenMainResponseBean;
import com.lannevo.zyzk.ui.LoginActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TopicAdBean;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.widget.CirclePageIndicator;
import com.rennevan.visit.widget.RoundedImageView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class GuanhuaiMainFragment extends BaseFragment {

    /**
     * Milliseconds, used both as the delay before the first rotation and as the period between
     * rotations.
     */
    private static final int POLLING_INTERVAL = 5000;

    private ViewPager mViewPager;
    private CirclePageIndicator mPageIndicator;
    private RelativeLayout mViewPagerContainer;

    private MyPagerAdapter mPagerAdapter;// viewpager
    /**
     * Banner pages kept in the same order and at the same size as mHeaderData. The adapter counts
     * mHeaderData but takes views from this list, so the two must always be rebuilt together.
     */
    private List<View> pageViews = new ArrayList<View>();
    private List<TopicAdBean> mHeaderData = new ArrayList<TopicAdBean>();

    private TimerTask mTask;
    private Timer mTimer;
    /**
     * Screen width in pixels, read once in onCreate; the banner height is derived from it.
     */
    private int mWidth;

    private RoundedImageView iv_content;
    private TextView tv_bangding_summary;
    private TextView tv_bangding_title;

    private TextView tv_shuoming;

    private RelativeLayout rl_fenxi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_guanhuai_main);
        mWidth = getResources().getDisplayMetrics().widthPixels;
        EventBus.getDefault().register(this);
        initView();
        initViewPagerScreen();
        initViewPagerData();
        postRequest(false);
    }

    private void initView() {
        // 下拉刷新
        mRefreshLayout = (RefreshLayout) findViewById(R.id.rfl_content);
        MaterialHeader header = new MaterialHeader(VisitApp.getInstance());
        header.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout
                .setOnRefreshListener(new OnRefreshListener() {

                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        postRequest(false);
                    }
                });
        mRefreshLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {

                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        postRequest(false);
                    }
                });

        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) findViewById(R.id.pager_indicator);
        mViewPagerContainer = (RelativeLayout) findViewById(R.id.viewpager_container);

        iv_content = (RoundedImageView) findViewById(R.id.iv_content);
        tv_bangding_summary = (TextView) findViewById(R.id.tv_bangding_summary);
        tv_bangding_title = (TextView) findViewById(R.id.tv_bangding_title);
        rl_fenxi = (RelativeLayout) findViewById(R.id.rl_fenxi);
        // The card stays hidden until a reply carries opdetail.
        rl_fenxi.setVisibility(View.GONE);

        tv_shuoming = (TextView) findViewById(R.id.tv_shuoming);
    }

    public void onEventMainThread(ShezhenMainResponseBean event) {
        if (null == event || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        if (event.data == null) {
            return;
        }
        // 广告栏
        if (null != event.data.ads && !event.data.ads.isEmpty()) {
            mHeaderData.clear();
            mHeaderData.addAll(event.data.ads);
            pageViews.clear();
            ImageView oneImageView;
            for (final TopicAdBean info : mHeaderData) {
                oneImageView = new ImageView(getActivity());
                oneImageView.setBackgroundColor(Color.parseColor("#b3b3b3"));
                oneImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each page view is tagged with its ad bean and loads its image from the bean's
                // realpath.
                oneImageView.setTag(info);
                VisitApp.getInstance().getFinalBitmap()
                        .display(oneImageView, info.realpath, new BitmapDisplayConfig());
                oneImageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only ads of type "G_WEB" react to taps, opening WebViewActivity with
                        // opdetail as the url; other types do nothing.
                        if ("G_WEB".equals(info.optype)) {
                            // 跳网页
                            Intent intent = new Intent(getActivity(),
                                    WebViewActivity.class);
                            intent.putExtra("url",
                                    info.opdetail);
                            startActivity(intent);
                        }
                    }
                });
                pageViews.add(oneImageView);
            }
            // Called after both mHeaderData and pageViews are rebuilt, so the adapter's count and
            // its views agree.
            mPagerAdapter.notifyDataSetChanged();
            // A single ad gets no timer and stays still; with two or more, initTimer starts
            // rotation.
            if (mHeaderData.size() > 1) {
                initTimer();
            }
            mPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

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
        // 分析报告
        if (event.data.opdetail != null) {
            // Shown only when opdetail is present. Glide center-crops the image into the card, and
            // the title and summary come from the same object.
            rl_fenxi.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(event.data.opdetail.realpath)
                    .centerCrop()
                    .into(iv_content);
            tv_bangding_summary.setText(event.data.opdetail.summary);
            tv_bangding_title.setText(event.data.opdetail.title);
            rl_fenxi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // When no user is logged in, a tap opens LoginActivity.
                    if (VisitApp.mUserInfo == null) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        return;
                    }
                }
            });

        } else {
            rl_fenxi.setVisibility(View.GONE);
        }
        // 顶部说明
        tv_shuoming.setText(event.data.sysm);
    }

    private void postRequest(boolean showErrorTip) {
        ConfigOption configOption = new ConfigOption();
        if (!showErrorTip)
            configOption.showErrorTip = false;
        VisitApp.getInstance().httpExecutor.executeGetRequest(
                APIProtocol.L_QINGE_ZNGH_MAIN_DETAIL_URL,
                ShezhenMainResponseBean.class, this, configOption);
    }

    @Override
    public void onDestroy() {
        // The timer is stopped before unregistering, so no further rotation messages are posted
        // once teardown begins.
        destroyTimer();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initViewPagerScreen() {
        ViewGroup.LayoutParams mlayoutParams = mViewPagerContainer.getLayoutParams();
        // The banner is kept at a 2:1 shape; a 1080 px wide screen gives a 540 px tall container.
        mlayoutParams.height = mWidth / 2;
        mViewPagerContainer.setLayoutParams(mlayoutParams);
    }

    /**
     * 初始化轮播
     */
    private void initViewPagerData() {
        mPagerAdapter = new MyPagerAdapter();
        // The adapter exists before the first request is sent, so the reply handler can always
        // call notifyDataSetChanged on it.
        mViewPager.setAdapter(mPagerAdapter);// 设置适配器
        mPageIndicator.setViewPager(mViewPager);// 将viewpager关联给指示器
    }

    /**
     * The Handler is created with the fragment on the main thread, so handleMessage can change the
     * ViewPager safely even though the Timer thread triggers it.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            int currentpos = mPageIndicator.getmCurrentPage();
            // Wraps around at the end; with 3 ads, the page order runs 0, 1, 2, then back to 0.
            if (currentpos == mHeaderData.size() - 1) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(currentpos + 1);
            }
        }
    };

    private void initTimer() {
        // Cancels any earlier timer first, so repeated replies never leave two timers rotating the
        // banner.
        destroyTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                // The Timer thread does not touch views; it only sends an empty message to
                // mHandler.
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
     * Serves the prebuilt banner views: each page's key object is the view itself, added to the
     * container when the page is created and removed when it is destroyed.
     */
    final class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mHeaderData.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // A page view is its own key, so identity against the object returned by
            // instantiateItem is enough.
            return arg0.equals(arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Reuses the prebuilt view for this position instead of inflating a new one, so the
            // click listener and image set in the reply handler stay attached.
            View view = pageViews.get(position);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object arg2) {
            container.removeView((View) arg2);
        }
    }

}
