/*
 * A LinearLayout holding a tab strip and a pager, filled with one page per category fetched for a
 * date type. refreshData stores the date type and FragmentManager, then requests the category
 * list. The reply reaches onEventMainThread only while the view is attached, because EventBus
 * registration follows attach and detach. On success it builds the pager adapter, creates or
 * reuses one tab per category and links tabs and pager both ways. It then selects the first
 * category flagged mrselected == 1, or index 0 if none is.
 */
package com.lannevo.zyzk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.TaishiFragmentStatePagerAdapter;
import com.google.android.material.tabs.TabLayout;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.TaishiKindListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CompatViewPager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TaishiMainView extends LinearLayout {
    TabLayout tl_tab;
    private CompatViewPager vp_content;
    TaishiFragmentStatePagerAdapter mPagerAdapter;
    private String dateType;
    private FragmentManager fragmentManager;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from keeping a reference to a view that is off
        // screen; replies that arrive while detached are not delivered.
        EventBus.getDefault().unregister(this);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration here is what lets onEventMainThread receive the category reply, so
        // refreshData must be called while the view is attached.
        EventBus.getDefault().register(this);
    }

    public TaishiMainView(Context context) {
        super(context);
        initView();
    }

    public TaishiMainView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TaishiMainView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.layout_taishi_main, this);

        tl_tab = (TabLayout) findViewById(R.id.tl_tab);
        vp_content=(CompatViewPager)findViewById(R.id.vp_content);
    }

    /**
     * Must be called before any reply is handled, because the event handler passes the stored
     * fragmentManager and dateType to the pager adapter.
     */
    public void refreshData(String dateType, FragmentManager fragmentManager){
        this.dateType=dateType;
        this.fragmentManager=fragmentManager;
        postRequest();
    }

    private void postRequest() {
        //先要加载分类
        ConfigOption option = new ConfigOption();
        // Errors from this request are not shown to the user as a tip.
        option.showErrorTip = false;
        // The date type travels in the option's msg field rather than in the URL.
        option.msg=dateType;//传递日期
        VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_SHTSZS_KIND_LIST,
                TaishiKindListResponseBean.class, this, option);
    }

    public void initTabLayout(List<TaishiKindListResponseBean.TaishiKindListInternalResponseBean> data){

        if (data == null || data.isEmpty()) {
            return;
        }

        int size = data.size();
        for(int i=0;i<size;i++) {
            // Existing tabs are reused by index, so a second load only relabels them; a new tab is
            // inflated and added only where none exists yet.
            TabLayout.Tab tab = tl_tab.getTabAt(i);
            View tab_view;
            if(tab==null){
                //判断tab是否为空
                tab=tl_tab.newTab();
                tab_view=LayoutInflater.from(getContext()).inflate(R.layout.layout_home_tab_media1, null);
                tab.setCustomView(tab_view);
                tl_tab.addTab(tab);
            }else{
                tab_view=tab.getCustomView();
            }
            // Both new and reused tabs are relabeled, so every tab up to data.size() shows the
            // current category name.
            TextView tv_tab=(TextView)tab_view.findViewById(R.id.tv_home_vp_tab_title);
            tv_tab.setText(data.get(i).name);
        }

    }

    public void onEventMainThread(TaishiKindListResponseBean result) {

        if (result != null && result.requestParams.posterClass == getClass()) {

            if (result.status != 0) {
                return;
            }

            if (result.data == null || result.data.isEmpty()) {
                return;
            }

            vp_content.setOffscreenPageLimit(0);
            // The adapter gets the same list that labels the tabs, so page i and tab i refer to
            // the same category.
            mPagerAdapter=new TaishiFragmentStatePagerAdapter(fragmentManager,result.data);
            mPagerAdapter.setDateType(dateType);
            vp_content.setAdapter(mPagerAdapter);

            // This listener moves the tab indicator when the pager is swiped; the
            // ViewPagerOnTabSelectedListener added below moves the pager when a tab is tapped.
            vp_content.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));
            initTabLayout(result.data);


            tl_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    View view=(View)tab.getCustomView();
                    TextView tv_name=(TextView) view.findViewById(R.id.tv_home_vp_tab_title);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });

            //设置Tab的ViewPager
            tl_tab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(vp_content));
            //默认选中mrselected为1的分类
            int select=0;
            // The first entry with mrselected 1 wins; with flags 0, 1, 1 the index is 1, and if no
            // entry is flagged it stays 0.
            for(int i=0;i<result.data.size();i++){
                if(result.data.get(i).mrselected==1){
                    select=i;
                    break;
                }
            }
            select(select);


        }
    }
    /**
     * <p/>
     * 设置选择的Index
     * <p/>
     * @param selectIndex 下标(0开始)
     */
    public void select(int selectIndex) {
        // An out-of-range index falls back to 0, so selecting 5 with three pages shows page 0. It
        // reads mPagerAdapter, which exists only after a successful reply.
        if (selectIndex < 0 || selectIndex >= mPagerAdapter.getCount()) {
            selectIndex = 0;
        }
        vp_content.setCurrentItem(selectIndex);
    }
}
