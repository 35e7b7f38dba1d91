package com.rennevan.visit.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.TopicListAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TopicAdBean;
import com.rennevan.visit.bean.TopicBean;
import com.rennevan.visit.eventbus.AddTopicEvent;
import com.rennevan.visit.http.requestBean.AnnoucementCloseRequestBean;
import com.rennevan.visit.http.responseBean.AnnoucemenResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TopicAdListResponseBean;
import com.rennevan.visit.http.responseBean.TopicListResponseBean;
import com.rennevan.visit.http.responseBean.TopicOperation;
import com.rennevan.visit.http.responseBean.TopicOperationResponseBean;
import com.rennevan.visit.http.responseBean.UnreadCountResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.CommentDetailActivity;
import com.rennevan.visit.ui.EssaysEditActivity;
import com.rennevan.visit.ui.NotificationActivity;
import com.rennevan.visit.ui.SfActivity;
import com.rennevan.visit.ui.TopicAddActivity;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.CirclePageIndicator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 首页的Fragment，主要进行了header的封装、事件的处理以及title的处理
 *
 */

public class MainFragment extends BaseFragment implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Values stored in mRefreshMode to tell whether the list response should replace or extend
     * mData.
     */
    public static final int PULL_DOWN_TO_REFRESH = 0;
    public static final int PULL_UP_TO_REFRESH = 1;

    private ImageView btn_left;
    private ImageView iv_new;

    private ImageView addTopic_iv;
    private TextView tv_title;
    private ListView mListView;
    private LinearLayout layout_s;
    private TextView tv_lunbo;
    private View layout_zoumadeng;
    private TextView tv_zoumadeng;
    private ImageView iv_close;
    /**
     * 轮播
     */
    private List<View> pageViews;
    private ViewPager mViewPager;
    private RelativeLayout mViewPagerContainer;
    private MyPagerAdapter mPagerAdapter;
    private CirclePageIndicator mPageIndicator;
    private TimerTask mTask;
    private Timer mTimer;
    /**
     * 上拉下拉刷新区分
     */
    private int mRefreshMode = PULL_DOWN_TO_REFRESH;
    /**
     * 话题帖子适配器
     */
    private TopicListAdapter mAdapter;
    // 轮播头数据
    private List<TopicAdBean> mHeaderData = new ArrayList<>();
    /**
     * 话题帖子列表对应的集合
     */
    private List<TopicBean> mData = new ArrayList<>();
    /**
     * 说明固定数据
     */
    private List<TopicOperation> mFixData = new ArrayList<>();
    /**
     * finalBitmap
     */
    private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
    /**
     * 屏幕宽度
     */
    private int mWidth;
    /**
     * 加载更多：分页起点和步长
     */
    private int mStart = 0;
    /**
     * Page step used both for the size parameter and to advance mStart.
     */
    private final int PAGE_SIZE = 10;

    /**
     * 轮询间隔
     */
    private static final int POLLING_INTERVAL = 5000;


    /**
     * Runs on the main thread so the timer's background messages can move the ViewPager; wraps
     * from the last banner back to the first.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int getmCurrentPage = mPageIndicator.getmCurrentPage();
            // With an empty mHeaderData this compares against -1, so the page simply advances.
            if (getmCurrentPage == mHeaderData.size() - 1) {
                mViewPager.setCurrentItem(0);
            } else
                mViewPager.setCurrentItem(getmCurrentPage + 1);
        }
    };

    private AnnoucemenResponseBean mAnnoucemenResponseBean;

    /**
     * 首页Fragment初始化信息
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_main);
        EventBus.getDefault().register(this);
        // Screen width is read before initViewPagerScreen, which derives the banner height from
        // it.
        mWidth = getResources().getDisplayMetrics().widthPixels;
        initView();
        initHeaderView();
        initViewPagerScreen();
        initViewPagerData();
        doGetTopicDetailList();
        doGetTopicAdList();
        doGetNoticeUnreadCount();
        doGetTopicOperationList();
        doGetAnnoucementCheck();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.title_name);
        tv_title.setText(getString(R.string.tab_main));
        layout_zoumadeng = findViewById(R.id.layout_zoumadeng);
        tv_zoumadeng = (TextView) findViewById(R.id.tv_zoumadeng);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this);
        addTopic_iv = (ImageView) findViewById(R.id.searchBt);
        addTopic_iv.setBackgroundResource(R.drawable.topbar_add);
        addTopic_iv.setVisibility(View.VISIBLE);
        addTopic_iv.setOnClickListener(this);
        btn_left = (ImageView) findViewById(R.id.btn_left);
        btn_left.setVisibility(View.VISIBLE);
        btn_left.setOnClickListener(this);
        iv_new = (ImageView) findViewById(R.id.iv_new);

        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_listview);
        mListView = mPullToRefreshListView.getRefreshableView();

        mAdapter = new TopicListAdapter(getActivity(), mData);
        mListView.setAdapter(mAdapter);
        // 设置上拉下拉刷新模式
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 添加刷新监听器
        mPullToRefreshListView.setOnRefreshListener(new MyOnRefreshListener());
        mListView.setOnItemClickListener(this);

        findViewById(R.id.sf_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SfActivity.class);
                getActivity().startActivity(intent);
            }
        });

        findViewById(R.id.essays_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EssaysEditActivity.class);
                getActivity().startActivity(intent);
            }
        });

    }

    private void initHeaderView() {
        View header = LayoutInflater.from(getActivity()).inflate(
                R.layout.layout_index_header, null);
        mViewPagerContainer = (RelativeLayout) header
                .findViewById(R.id.viewpager_container);
        mViewPager = (ViewPager) header.findViewById(R.id.viewPager);
        mPageIndicator = (CirclePageIndicator) header
                .findViewById(R.id.pager_indicator);
        layout_s = (LinearLayout) header.findViewById(R.id.layout_s);
        tv_lunbo = (TextView) header.findViewById(R.id.tv_lunbo);
        mListView.addHeaderView(header);

    }

    private void initViewPagerScreen() {
        ViewGroup.LayoutParams params = mViewPagerContainer.getLayoutParams();
        // 设置轮播图展示比例为 2 : 5
        params.height = mWidth * 2 / 5;
        mViewPagerContainer.setLayoutParams(params);
    }

    private void initViewPagerData() {
        mPagerAdapter = new MyPagerAdapter();
        mViewPager.setAdapter(mPagerAdapter);
        mPageIndicator.setViewPager(mViewPager);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.searchBt) {
            Intent intent = new Intent(getActivity(), TopicAddActivity.class);
            getActivity().startActivity(intent);
        } else if (id == R.id.btn_left) {
            Intent intent2 = new Intent(getActivity(), NotificationActivity.class);
            getActivity().startActivity(intent2);
        } else if (id == R.id.iv_close) {
            layout_zoumadeng.setVisibility(View.GONE);
            // Uses the aid from the last announcement response, so the close button expects that
            // response to have arrived with data.
            doPostAnnoucementClose();
        }
    }

    class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            mRefreshMode = PULL_DOWN_TO_REFRESH;
            // The offset is reset so the next list request fetches the first page.
            mStart = 0;
            doGetTopicDetailList(); // 刷新出发获取刷新列表
            doGetTopicAdList(); // 刷新获取广告数据
            doGetNoticeUnreadCount();// 刷新获取消息状态
            doGetTopicOperationList();// 刷新获取固定状态
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // 重置为加载更多
            mRefreshMode = PULL_UP_TO_REFRESH;
            // mStart is left as is, so the request continues from the next page.
            doGetTopicDetailList(); // 刷新出发获取刷新列表
        }
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Page count follows mHeaderData, while instantiateItem reads pageViews; both lists
            // must have the same size.
            return mHeaderData.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages are the views themselves, so a view matches its object only by identity
            // equality.
            return arg0.equals(arg1);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }
    }

    /**
     * 刷新跑马灯状态
     */
    private void refreshAnnoucemen(int flag) {
        // Flag 0 hides the marquee and 1 shows it; other values leave the visibility unchanged.
        switch (flag) {
            case 0:  //隐藏
                layout_zoumadeng.setVisibility(View.GONE);
                break;
            case 1:  //显示
                layout_zoumadeng.setVisibility(View.VISIBLE);
                tv_zoumadeng.setBackgroundColor(Color.YELLOW);
                // Selecting the TextView is what lets a marquee-style text start scrolling.
                tv_zoumadeng.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 打开帖子详情（列表前有两个头部视图）
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The list holds two header views before the topics, so the position is shifted by two to
        // index mData.
        TopicBean topic = mData.get(arg2 - 2);
        Intent intent = new Intent(getActivity(), CommentDetailActivity.class);
        intent.putExtra("detailid", topic.uuid);
        startActivity(intent);
    }

    /**
     * 获取话题帖子列表
     */
    private void doGetTopicDetailList() {
        // Built from the current mStart and the user's uid, so refresh handlers must set mStart
        // before calling.
        String requestUrl = APIProtocol.DO_GET_TOPIC_DETAIL_LIST + "?uid="
                + VisitApp.getUserInfo().getUid() + "&start=" + mStart
                + "&size=" + PAGE_SIZE;
        VisitApp.getInstance().httpExecutor.executeGetRequest(requestUrl, TopicListResponseBean.class, this, null);
    }

    /**
     * 获取话题广告数据
     */
    private void doGetTopicAdList() {
        String requestUrl = APIProtocol.DO_GET_TOPIC_ADLIST;
        VisitApp.getInstance().httpExecutor.executeGetRequest(requestUrl, TopicAdListResponseBean.class, this, null);
    }

    /**
     * 获取消息的状态
     */
    private void doGetNoticeUnreadCount() {
        String requestUrl = APIProtocol.DO_GET_NOTICE_UNREAD_COUNT + "?uid=" + VisitApp.getUserInfo().getUid();
        VisitApp.getInstance().httpExecutor.executeGetRequest(requestUrl, UnreadCountResponseBean.class, this, null);
    }


    /**
     * 获取说明数据
     */
    private void doGetTopicOperationList() {
        String requestUrl = APIProtocol.DO_GET_TOPIC_OPERATION_LIST;
        VisitApp.getInstance().httpExecutor.executeGetRequest(requestUrl, TopicOperationResponseBean.class, this, null);
    }

    /**
     * 获取跑马灯状态
     */
    private void doGetAnnoucementCheck() {
        String requestUrl = APIProtocol.DO_GET_ANNOUCEMENT_CHECK + "?uid=" + VisitApp.getUserInfo().getUid();
        VisitApp.getInstance().httpExecutor.executeGetRequest(requestUrl, AnnoucemenResponseBean.class, this, null);
    }

    /**
     * 关闭公告
     */
    private void doPostAnnoucementClose() {
        AnnoucementCloseRequestBean requestBean = new AnnoucementCloseRequestBean();
        requestBean.uid = VisitApp.getUserInfo().getUid();
        requestBean.aid = mAnnoucemenResponseBean.data.aid;
        VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.DO_POST_ANNOUCEMENT_CLOSE, requestBean, NewBaseResponseBean.class, this, null);
    }


    /**
     * 处理跑马灯状态
     */
    public void onEventMainThread(AnnoucemenResponseBean responseBean) {
        // Only responses posted by this class are handled, since other screens receive the same
        // bus events.
        if (responseBean == null
                || responseBean.requestParams.posterClass != this.getClass())
            return;
        if (responseBean.status != 0)
            return;
        // Kept even when data is null so the close request can read it later.
        mAnnoucemenResponseBean = responseBean;
        if (mAnnoucemenResponseBean.data == null) {
            return;
        }
        tv_zoumadeng.setText(mAnnoucemenResponseBean.data.msg);
        refreshAnnoucemen(mAnnoucemenResponseBean.data.flag);
    }


    public void onEventMainThread(TopicOperationResponseBean responseBean) {
        if (responseBean == null
                || responseBean.requestParams.posterClass != this.getClass())
            return;
        if (responseBean.status != 0)
            return;
        // The fixed entries are rebuilt from scratch each time, so repeated refreshes do not
        // duplicate views.
        mFixData.clear();
        mFixData.addAll(responseBean.data);
        layout_s.removeAllViews();
        for (final TopicOperation model : mFixData) {
            View contextView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.main_grid_item_layout, null);
            CircleImageView item_image = (CircleImageView) contextView
                    .findViewById(R.id.item_image);
            TextView item_text = (TextView) contextView
                    .findViewById(R.id.item_text);
            String realpath = model.realpath;
            finalBitmap
                    .display(item_image,
                            APIProtocol.MAP_URL1 + "?id="
                                    + realpath + "&s=0&w=200&h=200",
                            new BitmapDisplayConfig());
            // A weight of 1 spreads the entries evenly across the row.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            contextView.setLayoutParams(params);
            // The tag keeps the item's model with its view.
            contextView.setTag(model);
            contextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            layout_s.addView(contextView);
        }
    }


    public void onEventMainThread(TopicAdListResponseBean responseBean) {

    }

    /**
     * 获取帖子列表的获取
     */
    public void onEventMainThread(TopicListResponseBean responseBean) {
        if (responseBean == null
                || responseBean.requestParams.posterClass != this.getClass()) return;
        if (responseBean.status != 0) return;
        // A pull-down replaces the list; a pull-up appends the new page.
        if (mRefreshMode == PULL_DOWN_TO_REFRESH) {
            mData.clear();
        }
        mData.addAll(responseBean.data);
        mAdapter.notifyDataSetChanged();
        // The offset advances one full page after each success regardless of how many items came
        // back.
        mStart = mStart + PAGE_SIZE;
    }

    /**
     * 获取消息的状态
     */
    public void onEventMainThread(UnreadCountResponseBean responseBean) {
        if (responseBean == null
                || responseBean.requestParams.posterClass != this.getClass())
            return;
        if (responseBean.status != 0)
            return;
        // The new-message badge shows only for a positive unread count.
        if (responseBean.data.ncount > 0) {
            iv_new.setVisibility(View.VISIBLE);
        } else {
            iv_new.setVisibility(View.GONE);
        }

    }

    /**
     * 刷新页面
     */
    public void onEventMainThread(AddTopicEvent event) {
        // A new topic restarts paging at the first page, but mRefreshMode is not changed, so after
        // a pull-up the result is appended instead of replacing.
        mStart = 0;
        // 话题详情列表接口
        String requestUrl = APIProtocol.DO_GET_TOPIC_DETAIL_LIST + "?uid="
                + VisitApp.getUserInfo().getUid() + "&start=" + mStart
                + "&size=" + PAGE_SIZE;
        VisitApp.getInstance().httpExecutor.executeGetRequest(requestUrl, TopicListResponseBean.class, this, null);
    }


    /**
     * 释放定时器、消息和事件注册
     */
    @Override
    public void onDestroy() {
        // Timer, pending handler messages and bus registration are released before the base
        // teardown so no callback reaches destroyed views.
        destroyTimer();
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 定时器：循环切换滚动图片
     */
    private void initTimer() {
        // Any earlier timer is cancelled first so only one ever sends page-switch messages.
        destroyTimer();
        mTimer = new Timer();
        mTask = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on a background thread, so the page change is handed to mHandler.
                mHandler.obtainMessage().sendToTarget();
            }
        };
        // First switch after 5 seconds, then every 5 seconds.
        mTimer.schedule(mTask, POLLING_INTERVAL, POLLING_INTERVAL);
    }

    /**
     * 销毁定时器
     */
    private void destroyTimer() {
        // Both references are cleared so this is safe to call more than once.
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
