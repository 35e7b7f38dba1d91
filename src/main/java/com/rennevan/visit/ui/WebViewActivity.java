package com.rennevan.visit.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.VipCenterActivity;
import com.lannevo.zyzk.ui.WalletMainActivity;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.ShareUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.WebUtil;

public class WebViewActivity extends BaseActivity {
	/**
	 * Stored as ivReload's tag: LOADING means a tap stops the load, and LOADED means a tap
	 * reloads.
	 */
	public static final int TAG_LOADING = 0x01;
	public static final int TAG_LOADED = 0x02;
	
	
	private WebView mWebView;
	private String mUrl;
	private String mTitle;

	ProgressBar progressBar;

	// 后退
	ImageView ivBackward;
	// 前进
	ImageView ivForward;
	// 加载，停止，刷新
	ImageView ivReload;

	private boolean isShow;

	private WebApp mWebApp;

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
		setContentView(R.layout.webview, "");
		mUrl = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		initViews();
		initWebView();
		addListener();
	}

	private void initViews() {
		this.progressBar = (ProgressBar) findViewById(R.id.mProgress);
		this.mWebView = (WebView) findViewById(R.id.my_webwiew);
		
		//按比例显示网页  ，使网页全屏 排版 等
		this.mWebView.setInitialScale(25);
		//设置可以支持缩放  
        this.mWebView.getSettings().setSupportZoom(true); 
        //设置出现缩放工具  
        this.mWebView.getSettings().setBuiltInZoomControls(true); 
		this.mWebView.getSettings().setUseWideViewPort(true);		
		// wvcc is a field initialiser, so it already exists when onCreate calls initViews.
		this.mWebView.setWebChromeClient(wvcc);
		
		this.ivBackward = (ImageView) findViewById(R.id.ivBackward);
		this.ivForward = (ImageView) findViewById(R.id.ivForward);
		this.ivReload = (ImageView) findViewById(R.id.ivReload);

		// loadUrl follows straight away in initWebView, so the button starts in the stop state
		// with the close icon.
		this.ivReload.setTag(TAG_LOADING);
		this.ivReload.setImageResource(R.drawable.selector_webview_close);

	}
	
	private void addListener() {
		this.ivBackward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mWebView.canGoBack()) {
					mWebView.goBack();
				}
				// Called right after navigating; the page start and finish callbacks refresh the
				// same states again as the navigation proceeds.
				checkNavigationBtnEnabled();
			}
		});
		this.ivForward.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mWebView.canGoForward()) {
					mWebView.goForward();
				}
				checkNavigationBtnEnabled();
			}
		});
		this.ivReload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The tag is an Integer, unboxed for comparison with the int constants.
				Integer tag = (Integer) ivReload.getTag();
				if (tag == TAG_LOADING) {
					mWebView.stopLoading();
				} else if (tag == TAG_LOADED) {
					mWebView.reload();
				}
			}
		});
	}
	
	private void checkNavigationBtnEnabled() {
		if (mWebView.canGoBack()) {
			ivBackward.setEnabled(true);
		} else {
			ivBackward.setEnabled(false);
		}

		if (mWebView.canGoForward()) {
			ivForward.setEnabled(true);
		} else {
			ivForward.setEnabled(false);
		}
	}

	private void initWebView () {
		// JavaScript and the bridge are set up before loadUrl, so the first page can already reach
		// the bridge as window.Android.
		mWebView.getSettings().setJavaScriptEnabled(true);

		mWebApp = new WebApp();
		mWebView.addJavascriptInterface(mWebApp, WebApp.TAG);
		mWebView.loadUrl(mUrl);

		mWebView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				mWebView.requestFocus();
				// Returning false lets the WebView handle the touch as usual; focus simply moves
				// to it first on each touch.
				return false;
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.startsWith("zyccb://")){
					WebUtil.JSURI uri = WebUtil.getJSUrl(url);
					if(uri != null && uri.args != null){
						if("share".equals(uri.authority) || "cashreward".equals(uri.authority)){
							String title = uri.args.get("title");
							String msg = uri.args.get("content");
							String content_id = "e31bd00077dc7f12b1bca631699636db";
							String linkUrl = uri.args.get("url");

							ShareUtil.doShare(
									WebViewActivity.this, title, msg, content_id,
									linkUrl, null);

							// Returning true marks the URL as handled, so the WebView does not
							// load it.
							return true;
						}else if("vipcenter".equals(uri.authority)){
							Intent intent = new Intent();
							intent.setClass(WebViewActivity.this, VipCenterActivity.class);
							WebViewActivity.this.startActivity(intent);
							
							return true;
						}else if("cashdetail".equals(uri.authority)){
							Intent intent = new Intent();
							// Wallet details need a signed-in user; a null VisitApp.mUserInfo
							// sends the user to login instead.
							if (VisitApp.mUserInfo == null) {
								intent.setClass(WebViewActivity.this, LoginActivity.class);
							} else {
								intent.setClass(WebViewActivity.this, WalletMainActivity.class);
							}
							WebViewActivity.this.startActivity(intent);
							
							return true;
						}
					}	
				}
				return super.shouldOverrideUrlLoading(view, url);
			}
			
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				checkNavigationBtnEnabled();
				// Marks the page as loading, so a tap on ivReload now stops it.
				ivReload.setTag(TAG_LOADING);
				ivReload.setImageResource(R.drawable.selector_webview_close);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				checkNavigationBtnEnabled();
				ivReload.setTag(TAG_LOADED);
				ivReload.setImageResource(R.drawable.selector_webview_reload);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}


	WebChromeClient wvcc = new WebChromeClient() {
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Runs for every page title, so a non-empty title extra stays fixed across navigation.
			setTitle(TextUtil.isEmpty(mTitle) ? title : mTitle);
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// newProgress runs from 0 to 100 and is written straight to the bar.
			progressBar.setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Unless isShow is set, the back key walks the web history first. For example, after
		// visiting A then B, one press returns to A, and the next press falls through to the
		// default handling.
		if (isShow && keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		if (null != mWebView) {
			// The WebView is detached from its parent before teardown, then stopped, stripped of
			// JavaScript and history, and destroyed; anything thrown by destroy is caught so
			// super.onDestroy still runs.
			ViewParent parent = mWebView.getParent();
			if (parent != null) {
				((ViewGroup) parent).removeView(mWebView);
			}

			mWebView.stopLoading();
			mWebView.getSettings().setJavaScriptEnabled(false);
			mWebView.clearHistory();
			mWebView.clearView();
			mWebView.removeAllViews();

			try {
				mWebView.destroy();
			} catch (Throwable ex) {

			}
		}
		super.onDestroy();
	}

	class WebApp implements WebAppInterface {
		/**
		 * Name under which the bridge appears to page JavaScript, as window.Android.
		 */
		public static final String TAG = "Android";

		@Override
		@JavascriptInterface
		public void runAndroidMethod(final String urlstring) {
		}

	};
}
