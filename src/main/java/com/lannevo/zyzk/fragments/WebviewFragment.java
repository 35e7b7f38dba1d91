/*
 * Displays a web page in a WebView, with zoom and JavaScript enabled, using the URL passed in the
 * fragment arguments; newIns builds the fragment with that argument set.
 */
package com.lannevo.zyzk.fragments;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lannevo.lhjk.R;
import com.rennevan.visit.fragments.BaseFragment;

public class WebviewFragment extends BaseFragment {

	private WebView mWebView;
	private String url;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_webview);
		// Needs the "url" argument that newIns sets; a fragment created without arguments has none
		// to read here.
		url = getArguments().getString("url");
		initView();
	}

	public static WebviewFragment newIns(String url) {
		Bundle bundle = new Bundle();
		bundle.putString("url", url);

		WebviewFragment fragment = new WebviewFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	private void initView() {
		mWebView = (WebView) findViewById(R.id.my_webwiew);
		// Starts at 25 percent scale with a wide viewport, so wide pages open zoomed out and the
		// user can zoom in with the built-in controls.
		mWebView.setInitialScale(25);
		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The default result is false, so links load inside this WebView instead of being
				// handed to another app.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		mWebView.loadUrl(url);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
