/*
 * Shows the user's follow-ups as tabs in a ViewPager, one tab per visit type. onCreate first
 * requests the type titles. When they arrive, the adapter gets the new tabs and the list for the
 * first type is requested; selecting a tab later requests the list for that tab's temptype. Each
 * list response replaces the single shared mData, and the adapter is told the pager's current page
 * before it refreshes.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.VisitListPagerAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.PatientVisitListBean;
import com.rennevan.visit.bean.VisitTitleItemBean;
import com.rennevan.visit.http.responseBean.TypeVisitListResponseBean;
import com.rennevan.visit.http.responseBean.VisitListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.tabindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的随访
 */
public class MyVisitActivity extends BaseActivity {
    private static final int PAGE_SIZE = 10;
    private ViewPager mPager;
    private VisitListPagerAdapter mPagerAdapter;
    private List<PatientVisitListBean> mData = new ArrayList<>();
    /**
     * Never reassigned in this class, so every list request sends start=0 with size PAGE_SIZE.
     */
    private int mStart;
    TabPageIndicator mIndicator;
    List<VisitTitleItemBean> mVisitTitles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_visit, "我的随访");
        initView();
        addListener();
        // 首先显示医生设置的随访标题，再显示具体的随访详情
        doGetFmTypeDetail();
    }

    private void initView() {
        mPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new VisitListPagerAdapter(this, mVisitTitles, mData);
        mPager.setAdapter(mPagerAdapter);
        //Tab Indicator
        mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);
    }

    private void addListener() {
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }
            @Override
            public void onPageSelected(int i) {
                // The page index is also the index into mVisitTitles, which the adapter was built
                // over, so page i loads the list for title i's temptype.
                doGetFmTypeList(mVisitTitles.get(i).temptype);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 经过下面的详情，确定列表的标题
     */
    private void doGetFmTypeDetail() {
        mHttpExecutor.executeGetRequest(APIProtocol.DO_GET_FM_TYPE_DETAIL + "?uid=" + VisitApp.getUserInfo().getUid(), TypeVisitListResponseBean.class, this, null);
    }

    /**
     * 获取所有的随访
     */
    private void doGetFmTypeList(int tempType) {
        mHttpExecutor.executeGetRequest(APIProtocol.DO_GET_FM_TYPE_LIST + "?uid=" + VisitApp.getUserInfo().getUid() + "&temptype=" + tempType + "&start=" + mStart + "&size=" + PAGE_SIZE, VisitListResponseBean.class, this, null);
    }


    public void onEventMainThread(TypeVisitListResponseBean bean) {
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0)
                return;
            mVisitTitles.clear();
            mVisitTitles.addAll(bean.data);
            mPagerAdapter.notifyDataSetChanged();
            // When no types are returned, no list request is made.
            if (!mVisitTitles.isEmpty())
                doGetFmTypeList(mVisitTitles.get(0).temptype);
        }
    }

    public void onEventMainThread(VisitListResponseBean bean) {
        if (bean != null && bean.requestParams.posterClass == getClass()) {
            if (bean.status != 0)
                return;
            // The list is replaced rather than appended because all tabs share mData and each
            // response belongs to one type.
            mData.clear();
            mData.addAll(bean.data);
            // The adapter learns which page is showing before it is notified, and the indicator is
            // refreshed as well.
            mPagerAdapter.setCurrentPosition(mPager.getCurrentItem());  //当前页
            mPagerAdapter.notifyDataSetChanged();
            mIndicator.notifyDataSetChanged();
        }
    }
}
