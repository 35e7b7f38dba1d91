/*
 * Common base for the app's screens: onCreate installs a container layout with a title bar and an
 * empty content frame, registers the activity with ActivityManager and the event bus, and takes
 * the shared HttpExecutor and FinalBitmap from VisitApp. Subclasses must call super.onCreate
 * before any setContentView overload, since those use the frame and title views found there.
 * Request status events for this class show or close a loading dialog and finish whichever refresh
 * widgets a subclass stored in the protected fields. onDestroy undoes both registrations.
 */
package com.rennevan.visit.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.rennevan.visit.app.ActivityManager;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.LoadingDialog;
import com.rennevan.visit.widget.swipeback.SwipeBackActivityBase;
import com.rennevan.visit.widget.swipeback.SwipeBackActivityHelper;
import com.rennevan.visit.widget.swipeback.SwipeBackLayout;
import com.rennevan.visit.widget.swipeback.Utils;

import de.greenrobot.event.EventBus;

import net.tsz.afinal.FinalBitmap;

public class BaseActivity extends AppCompatActivity implements SwipeBackActivityBase {

	protected Context mContext;
	public HttpExecutor mHttpExecutor;
	protected FinalBitmap mFinalBitmap;
	protected LoadingDialog mProgressDialog;
	protected PullToRefreshListView mPullToRefreshListView;
	protected PullToRefreshScrollView mPullToRefreshScrollView;
	protected RefreshLayout mRefreshLayout;
	public ImageView left_iv_base;
	protected View rootView;
	protected FrameLayout contentContainer;
	public ImageView searchBt;
    public TextView titleTextView;
	public TextView title_right_tv;
	protected View titlelayout = null;
    protected TextView emptyView;
    public ImageView title_btn_save;
	protected boolean fromNotification;
    private SwipeBackActivityHelper mHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the framework version directly, because this class's own setContentView(int) would
		// add into contentContainer, which is still null here.
		super.setContentView(R.layout.layout_base_container);
		ActivityManager.getInstance().addActivity(this);
		// Stays registered until onDestroy, so every onEventMainThread method here and in
		// subclasses receives events.
		EventBus.getDefault().register(this);
		mContext = this;
		mHelper = new SwipeBackActivityHelper(this);
		mHelper.onActivityCreate();
		// Swipe-back starts off; a subclass may call setSwipeBackEnable(true) to turn it on.
		setSwipeBackEnable(false);
		if(getIntent() != null) {
			// Records whether the launch intent carried from_push=true; false when the extra is
			// absent.
			fromNotification = getIntent().getBooleanExtra("from_push", false);
		}
		left_iv_base = (ImageView)findViewById(R.id.left_iv_base);
		findViewById(R.id.btnBack_base).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		searchBt = (ImageView)findViewById(R.id.searchBt_base);
		contentContainer = (FrameLayout)findViewById(R.id.content_FrameLayout);
		titleTextView = (TextView)findViewById(R.id.title_textView_base);
		title_right_tv = (TextView)findViewById(R.id.title_right_tv_base);
		titlelayout = findViewById(R.id.title_layout_base);
		VisitApp applicationContext = (VisitApp) getApplicationContext();
		mHttpExecutor = applicationContext.httpExecutor;
		mFinalBitmap = applicationContext.getFinalBitmap();
	}

	
    public void setContentView(int layoutId, String title) {
        titlelayout.setVisibility(View.VISIBLE);
        titleTextView.setText(title);

        // Each call adds another child, so calling these methods twice stacks two content views in
        // the frame.
        rootView = getLayoutInflater().inflate(layoutId, null);
        contentContainer.addView(rootView);
    }
    
	@Override
    public void setContentView(int layoutId) {
	    // This form hides the title bar, while setContentView(int, String) shows it and
	    // setContentView(int, int) leaves its visibility as it is.
	    titlelayout.setVisibility(View.GONE);
    	rootView = getLayoutInflater().inflate(layoutId, null);
    	contentContainer.addView(rootView);
    }
	
	public void setTitle(String title) {
	    // Overloads rather than overrides Activity.setTitle, and skips empty text and anything
	    // starting with http so a web address never replaces the title.
	    if(TextUtil.isEmpty(title) || title.startsWith("http")) {
	        return;
	    }
	    if(titleTextView != null) {
	        titleTextView.setText(title);
	    }
	}
	
	public void showContentView() {
	    // If rootView is already in the frame nothing changes; otherwise every other child is
	    // removed before rootView is put back.
	    if(contentContainer.indexOfChild(rootView) >= 0) {
	        return;
	    }
	    contentContainer.removeAllViews();
        contentContainer.addView(rootView);
	}
	
	public void setTitleLayoutEnable(boolean enable) {
        titlelayout.setVisibility(enable?View.VISIBLE:View.GONE);
    }
	
	public void setContentView(int layoutId, int titleId) {
	    rootView = getLayoutInflater().inflate(layoutId, null);
	    contentContainer.addView(rootView);
	    titleTextView.setText(titleId);
    }
	
	@Override
	protected void onDestroy() {
	    // Unregisters before the superclass teardown so no event reaches a destroyed activity.
	    EventBus.getDefault().unregister(this);
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}
	
	/**
	 * Not filtered by poster class, so every live BaseActivity closes its dialog and list refresh
	 * on a no-network event.
	 */
	public void onEventMainThread(NoNetworkEvent noNetworkEvent){
        closeLoadingDialog();
        if(mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
	}
	
	public void showLoadingDialog() {
		if(mProgressDialog == null) {
			mProgressDialog = new LoadingDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		// The dialog is created once and reused; it is not shown again while visible or once the
		// activity is finishing.
		if(!mProgressDialog.isShowing() && !isFinishing()) {
			mProgressDialog.show();
		}
	}

	public void closeLoadingDialog() {
		if(mProgressDialog != null) {
			mProgressDialog.close();
		}
	}
	
	public void onEventMainThread(RequestStatusEvent event) {
        // Status events go to all registered activities, so only those for requests posted by this
        // activity's class change its dialog.
        if(event.requestParams.posterClass != getClass()) {
            return;
        }
        // 0: request started; 1 and 2: request ended
        switch(event.requestStatus) {
        case 0:
            showLoadingDialog();
            break;
        case 1:
        case 2:
            closeLoadingDialog();
            // Both end states stop each refresh widget a subclass has assigned; null ones are
            // skipped.
            if(this.mPullToRefreshListView != null) {
                this.mPullToRefreshListView.onRefreshComplete();
            }
            if(this.mPullToRefreshScrollView != null) {
                this.mPullToRefreshScrollView.onRefreshComplete();
            }
            if(this.mRefreshLayout != null) {
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
            }
            break;
        }
    }

        @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        Utils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The helper's post-create step runs after the superclass one, once the content view
        // exists.
        mHelper.onPostCreate();
    }

    public <T> T getFragmentByTag(String tag, Class<T> clazz) {
        // Returns null when no fragment has the tag; otherwise the fragment is cast to T without a
        // check.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return (T)fragment;
    }

    public void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Nothing happens when no view has focus or the focused view has no window token,
            // since the keyboard is hidden through that token.
            if (getCurrentFocus() == null) {
                return;
            }
            if (getCurrentFocus().getWindowToken() == null) {
                return;
            }
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
