/*
 * Serves a fixed list of page views, made beforehand by the caller, to a ViewPager.
 * instantiateItem attaches the view at a position and returns that same view as the page key.
 * isViewFromObject matches keys to views by identity, and destroyItem detaches the view again.
 */
package com.rennevan.visit.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * 医生主页的两页资料：页面 View 由调用方事先创建好，这里只负责放入和移出 ViewPager。
 */
public class PersonalViewPagerAdapter extends PagerAdapter {
    private List<View> mViews;

    public PersonalViewPagerAdapter(List<View> views) {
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
