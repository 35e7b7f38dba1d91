/*
 * Serves a fixed list of question page views to a ViewPager. Each view is attached on
 * instantiateItem and returned as its own page key. isViewFromObject matches keys by identity, and
 * destroyItem detaches the view, which stays in the list for reuse.
 */
package com.rennevan.visit.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 问卷分页：每页一道题的 View（由 PageViewFactory 生成），这里只负责放入和移出 ViewPager。
 */
public class VisitPageAdapter extends PagerAdapter {
    private List<View> mViews;

    public VisitPageAdapter(List<View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return mViews == null ? 0 : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mViews.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
