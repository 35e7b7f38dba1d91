/*
 * Creates a SwipeBackLayout in onActivityCreate and moves the window content into it in
 * onPostCreate, once the content view exists. onActivityCreate must run first, because
 * onPostCreate uses the layout it creates. getSwipeBackLayout returns null until then.
 */
package com.rennevan.visit.widget.swipeback;

import android.app.Activity;

/**
 * 把 SwipeBackLayout 接到 Activity 上：onActivityCreate 里创建，onPostCreate（内容已设置）时
 * 把窗口内容移进它。
 */
public class SwipeBackActivityHelper {

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
