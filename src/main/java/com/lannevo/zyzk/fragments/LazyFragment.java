/*
 * Defers data loading until the fragment is both resumed and visible to the user, then calls
 * loadData at most once per view lifetime. Visibility comes from setUserVisibleHint when a pager
 * calls it; otherwise it comes from isHidden and onHiddenChanged. The inflated root view is cached
 * and returned again, and initView/initData run once per instance. onDestroyView clears the load
 * flags, so a recreated view loads its data again.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.visit.fragments.BaseFragment;

public abstract class LazyFragment extends BaseFragment {
    public static String POSITION = "position";
    protected View mRootView = null;
    /**
     * Set true just before lazyInit runs. Clearing it with setIsLoaded(false) allows the next
     * visibility or resume check to load again.
     */
    private boolean isLoaded = false;
    private boolean isVisibleToUser = false;
    private boolean isCallResume = false;
    private boolean isCallUserVisibleHint = false;
    boolean hasInit = false;

    public void setIsLoaded(boolean isLoaded) {
        this.isLoaded = isLoaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first inflated view is reused when the view is recreated, so subclass view fields
        // stay valid.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), null);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasInit is never reset, so initView and initData run once per instance, even after
        // onDestroyView.
        if (!hasInit){
            hasInit = true;
            initView();
            initData();
        }
    }

    /**
     * 打印Logd需要的tag
     */
    protected String tag() {
        return this.getClass().getSimpleName() + ">>>";
    }

    /**
     * 标记已调用onResume，并在可见且未加载时触发懒加载
     */
    @Override
    public void onResume() {
        super.onResume();
        isCallResume = true;
        // 未调用过setUserVisibleHint时（如不在ViewPager中），按isHidden判断是否可见
        if (!isCallUserVisibleHint) {
            isVisibleToUser = !isHidden();
        }
        judgeLazyInit();
    }

    private void judgeLazyInit() {
        // All three conditions must hold. For example, a pager hint of true before onResume only
        // takes effect when onResume calls this method.
        if (!isLoaded && isVisibleToUser && isCallResume) {
            isLoaded = true;
            lazyInit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisibleToUser = !hidden;
        judgeLazyInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that a recreated view triggers loadData again after its next resume while
        // visible.
        isLoaded = false;
        isVisibleToUser = false;
        isCallUserVisibleHint = false;
        isCallResume = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // From here on, onResume no longer derives visibility from isHidden.
        isCallUserVisibleHint = true;
        judgeLazyInit();
    }

    /**
     * 默认调用loadData
     */
    public void lazyInit() {
        loadData();
    }

    public abstract int getLayoutRes();

    public abstract void initData();

    public abstract void initView();

    public abstract void loadData();

}
