/*
 * Base fragment that reapplies the subclass's status and navigation bar setup when its view is
 * created and again whenever it is shown after being hidden.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.View;

import com.rennevan.visit.fragments.BaseFragment;

/**
 * 沉浸式状态栏的Fragment：视图创建后和重新显示时调用initImmersionBar()
 */
public abstract class ImmersionFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initImmersionBar();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a fragment transaction calls onHiddenChanged but not
        // onViewCreated, so the bar is set again here only when the fragment becomes visible.
        if (!hidden) {
            initImmersionBar();
        }
    }

    /**
     * 设置状态栏、导航栏，如 ImmersionBar.with(this)...init()
     */
    public abstract void initImmersionBar();
}
