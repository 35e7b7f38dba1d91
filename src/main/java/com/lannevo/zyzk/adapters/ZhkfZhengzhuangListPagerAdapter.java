/*
 * Supplies ViewPager pages whose count and titles come from a list of kind entries, but builds
 * content only for the page at currentPosition. That content is a grid of detail entries backed by
 * ZhkfZhengzhuangSelectListAdapter. Tapping an unselected grid entry marks it selected, redraws
 * the grid and posts the entry on the default EventBus. Because getItemPosition returns
 * POSITION_NONE, each notifyDataSetChanged makes the pager rebuild its pages, which is how a new
 * currentPosition takes effect.
 */
package com.lannevo.zyzk.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.viewpager.widget.PagerAdapter;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangKindResponseBean;
import com.rennevan.visit.widget.GridViewForListView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ZhkfZhengzhuangListPagerAdapter extends PagerAdapter {

    private List<ZhkfZhengzhuangKindResponseBean.ZhkfZhengzhuangKindInternalResponseBean> mAddressTitles;
    private List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> mJingdianList;

    /**
     * Index of the one page that receives a grid. It must be set before the pager instantiates its
     * pages.
     */
    private int currentPosition;

    private Activity mContext;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public ZhkfZhengzhuangListPagerAdapter(Activity context, List<ZhkfZhengzhuangKindResponseBean.ZhkfZhengzhuangKindInternalResponseBean> mAddressTitles, List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> jinBean) {
        this.mContext = context;
        this.mAddressTitles = mAddressTitles;
        this.mJingdianList = jinBean;
    }

    @Override
    public int getCount() {
        return mAddressTitles.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Any other position returns null and adds nothing to the container.
        if (position == currentPosition) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_zhengzhuang_container, null);
            final GridViewForListView lv = (GridViewForListView) view.findViewById(R.id.child_grid);
            // The grid adapter shares mJingdianList, so the selected flag flipped in the click
            // handler is what it reads when redrawing.
            final ZhkfZhengzhuangSelectListAdapter adapter = new ZhkfZhengzhuangSelectListAdapter(mContext, mJingdianList);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mJingdianList.size() < position) {
                        return;
                    }
                    ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean bean = mJingdianList.get(position);
                    if (bean == null) {
                        return;
                    }
                    // Selection only goes one way: tapping an entry that is already selected does
                    // nothing, and nothing here clears the flag.
                    if (!bean.selected) {
                        bean.selected = !bean.selected;
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(bean);
                    }
                }
            });
            container.addView(view);
            return view;
        }
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view added in instantiateItem. isViewFromObject relies on the page
        // object being that same view.
        container.removeView((View) object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read from the kind list at the same index, so that list decides both the page
        // count and the labels.
        return mAddressTitles.get(position).name;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
