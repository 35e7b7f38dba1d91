/*
 * Runs a keyword search across five pages, each holding a search fragment, and shows grids of hot
 * and history keywords. The word to search is kept in the shared field searchWord. It can come
 * from the "keywords" intent extra, from typing (spaces removed), from the keyboard's search
 * action (trimmed), or from tapping a grid item. Each path casts the current page's fragment to
 * SearchInterface and calls doSearch with that word. Keyword grids are filled from GET responses
 * that arrive in onEventMainThread. Only responses whose posterClass is this activity are used.
 */
package com.lannevo.zyzk.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dajie.official.widget.tablayout.CommonTabLayout;
import com.dajie.official.widget.tablayout.entity.TabEntity;
import com.dajie.official.widget.tablayout.listener.CustomTabEntity;
import com.dajie.official.widget.tablayout.listener.OnTabSelectListener;
import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.HotwordListGridAdapter;
import com.lannevo.zyzk.fragments.FangjiSearchFragment;
import com.lannevo.zyzk.fragments.GujiSearchFragment;
import com.lannevo.zyzk.fragments.PianfangSearchFragment;
import com.lannevo.zyzk.fragments.SearchInterface;
import com.lannevo.zyzk.fragments.YianSearchFragment;
import com.lannevo.zyzk.fragments.ZhongYaoSearchFragment;
import com.lannevo.zyzk.http.responsebean.HistoryWordListResponseBean;
import com.lannevo.zyzk.http.responsebean.HotWordListResponseBean;
import com.lannevo.zyzk.model.HotWord;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.widget.GridViewForListView;

import java.util.ArrayList;
import java.util.List;

public class SearchMainActivity extends BaseActivity implements View.OnClickListener {
	
	private EditText search_content;
	private View cancelLayout;//取消按钮
	private ImageView del_btn;

	//TabLayout
	private CommonTabLayout mTabLayout;
	private ViewPager mViewPager;
	/**
	 * Titles, tab entities and fragments are all added in this same order, so position i means the
	 * same category in mTitles, mTabEntities and mFragments.
	 */
	private String[] mTitles = {"古籍", "医案", "方剂", "中药", "秘方"};
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
	/**
	 * These indexes match the order in which tabs and fragments are added in initViews.
	 */
	public static final int TAB_INDEX_GUJI = 0;//古籍
	public static final int TAB_INDEX_YIAN = 1;//医案
	public static final int TAB_INDEX_FANGJI = 2;//方剂
	public static final int TAB_INDEX_ZHONGYAO = 3;//中药
	public static final int TAB_INDEX_PIANFANG = 4;//偏方

	/**
	 * afterTextChanged rewrites this on every edit. A page change therefore searches with what is
	 * typed, even if the search key was never pressed.
	 */
	private String searchWord;
	private GridViewForListView grid_hotword;
	private LinearLayout ll_hotword;
	private GridViewForListView grid_historyword;
	private LinearLayout ll_historyword;
	List<PatientListInternalResponseBean> mList = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search1);
		initViews();
		addListeners();
	}
	
	private void initViews() {
		cancelLayout=findViewById(R.id.cancelLayout);
		del_btn=(ImageView) findViewById(R.id.del_btn);
		search_content=(EditText) findViewById(R.id.search_content);
		// Requesting focus makes the text box the input target as soon as the screen opens.
		search_content.setFocusable(true);
		search_content.setFocusableInTouchMode(true);
		search_content.requestFocus();
		search_content.requestFocusFromTouch();

		mTabLayout = (CommonTabLayout)findViewById(R.id.tab_layout);
		// The tab bar stays hidden until a search has a word or the user changes page.
		mTabLayout.setVisibility(View.GONE);
		mViewPager = (ViewPager)findViewById(R.id.vp_job_field_secret);

		mTabEntities.add(new TabEntity(mTitles[0], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[1], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[2], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[3], 0, 0));
		mTabEntities.add(new TabEntity(mTitles[4], 0, 0));


		mFragments.add(new GujiSearchFragment());
		mFragments.add(new YianSearchFragment());
		mFragments.add(new FangjiSearchFragment());
		mFragments.add(new ZhongYaoSearchFragment());
		mFragments.add(new PianfangSearchFragment());

		// Keeps up to two pages on each side of the current page alive, so up to five fragments
		// can be kept at once.
		mViewPager.setOffscreenPageLimit(2);
		mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		mTabLayout.setTabData(mTabEntities);

		// The extra defaults to 0, the first category. It is used directly as an index into
		// mFragments, so it must be 0 to 4.
		int index=getIntent().getIntExtra("index", 0);
		mTabLayout.setCurrentTab(index);
		mViewPager.setCurrentItem(index, false);

		searchWord=getIntent().getStringExtra("keywords");
		// The pager listener is registered only further down, so setCurrentItem above does not
		// fire onPageSelected. This explicit doSearch is what runs the first search for a supplied
		// keyword.
		if(!TextUtils.isEmpty(searchWord)){
			mTabLayout.setVisibility(View.VISIBLE);
			search_content.setText(searchWord);
			((SearchInterface)mFragments.get(index)).doSearch(searchWord);
		}

		mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// A tab tap only moves the pager. The search then runs from onPageSelected.
				mViewPager.setCurrentItem(position, true);
			}

			@Override
			public void onTabReselect(int position) {

			}
		});
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Every page change shows the tabs and calls doSearch on the newly selected
				// fragment with searchWord as it currently stands.
				mTabLayout.setVisibility(View.VISIBLE);
				mTabLayout.setCurrentTab(position);
				((SearchInterface)mFragments.get(position)).doSearch(searchWord);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		ll_hotword = (LinearLayout) findViewById(R.id.ll_hotword);
		grid_hotword = (GridViewForListView) findViewById(R.id.grid_hotword);

		ll_historyword = (LinearLayout) findViewById(R.id.ll_historyword);
		grid_historyword = (GridViewForListView) findViewById(R.id.grid_historyword);

		// Hot words are fetched only when no keyword was passed in. History is fetched only when
		// VisitApp.mUserInfo is set; otherwise the history section is hidden.
		if(TextUtils.isEmpty(searchWord)){
			postHotWordRequest();
			//如果用户登录了，请求历史记录
			if (VisitApp.mUserInfo != null) {
				postHistoryWordRequest();
			} else{
				ll_historyword.setVisibility(View.GONE);
			}
		}else{
			ll_hotword.setVisibility(View.GONE);
		}
	}

	/**
	 * Ignores responses posted by other classes, a non-zero status, and null or empty data. In
	 * each of those cases the grid is left as it was. Tapping an item hides the hot-word section,
	 * puts the word in the box with the cursor at the end, and searches on the current page.
	 */
	public void onEventMainThread(final HotWordListResponseBean event){
		if (event == null) {
			return;
		}
		Class<?> cls = event.requestParams.posterClass;
		if (cls != getClass()) {
			return;
		}
		if (event != null && event.status != 0) {
			return;
		}
		if (event == null || event.data == null || event.data.isEmpty()) {
			return;
		}
		HotwordListGridAdapter adapter = new HotwordListGridAdapter(this, event.data);
		grid_hotword.setAdapter(adapter);
		grid_hotword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ll_hotword.setVisibility(View.GONE);
				HotWord hotWord = event.data.get(position);
				search_content.setText(hotWord.tjkey);
				search_content.setSelection(hotWord.tjkey.length());
				searchWord=hotWord.tjkey;
				if(!TextUtils.isEmpty(searchWord)){
					mTabLayout.setVisibility(View.VISIBLE);
					int currentItem=mViewPager.getCurrentItem();
					((SearchInterface)mFragments.get(currentItem)).doSearch(searchWord);

				}
			}
		});
	}

	/**
	 * Uses the same checks and the same adapter type as the hot-word handler, but fills the
	 * history grid. A tap also hides ll_hotword and searches the current page.
	 */
	public void onEventMainThread(final HistoryWordListResponseBean event){
		if (event == null) {
			return;
		}
		Class<?> cls = event.requestParams.posterClass;
		if (cls != getClass()) {
			return;
		}
		if (event != null && event.status != 0) {
			return;
		}
		if (event == null || event.data == null || event.data.isEmpty()) {
			return;
		}
		HotwordListGridAdapter adapter = new HotwordListGridAdapter(this, event.data);
		grid_historyword.setAdapter(adapter);
		grid_historyword.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ll_hotword.setVisibility(View.GONE);
				HotWord hotWord = event.data.get(position);
				search_content.setText(hotWord.tjkey);
				search_content.setSelection(hotWord.tjkey.length());
				searchWord=hotWord.tjkey;
				if(!TextUtils.isEmpty(searchWord)){
					mTabLayout.setVisibility(View.VISIBLE);
					int currentItem=mViewPager.getCurrentItem();
					((SearchInterface)mFragments.get(currentItem)).doSearch(searchWord);

				}
			}
		});
	}

	private void postHotWordRequest(){
		ConfigOption config = new ConfigOption();
		config.showErrorTip = false;

		String url = APIProtocol.L_SEARCH_HOTKEY_LIST+"?kindkey=searchkey&datetype=signalday&origin=all&zlnumber=16";
		// this is sent with the request. The response handler compares the response's posterClass
		// to getClass() to pick out its own replies.
		VisitApp.getInstance().httpExecutor.executeGetRequest(url, HotWordListResponseBean.class, this, config);
	}
	private void postHistoryWordRequest(){
		ConfigOption config = new ConfigOption();
		config.showErrorTip = false;

		String url = APIProtocol.L_SEARCH_HOTKEY_HISTORY_LIST+"?kindkey=searchkey&origin=all&zlnumber=16";
		VisitApp.getInstance().httpExecutor.executeGetRequest(url, HistoryWordListResponseBean.class, this, config);
	}

	private void addListeners() {
		cancelLayout.setOnClickListener(this);
		del_btn.setOnClickListener(this);
		search_content.setOnEditorActionListener(editorActionListener);
		search_content.addTextChangedListener(new TextWatcher() {
			private int searchWordLength;
			@Override
			public void onTextChanged(CharSequence text, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence text, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable editable) {
				// All spaces are removed, not just outer ones. For example, "  " becomes "", so
				// del_btn is hidden, and "a b" becomes "ab".
				searchWord=editable.toString().replace(" ","");
				searchWordLength=searchWord.length();
				if(searchWordLength>0){
					del_btn.setVisibility(View.VISIBLE);
				}else{
					del_btn.setVisibility(View.GONE);
				}

			}
		});


	}

	/**
	 * Only IME_ACTION_SEARCH is handled. It hides the keyboard, trims the text and searches the
	 * current page if anything is left. Trimming keeps inner spaces, so "a b" is searched here as
	 * "a b", even though the TextWatcher had stored "ab".
	 */
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// "input_method" is the value of Context.INPUT_METHOD_SERVICE.
				InputMethodManager imm = ((InputMethodManager) getSystemService("input_method"));
				if (imm.isActive())
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

				String keywords=search_content.getText().toString().trim();
				search_content.setSelection(keywords.length());
				searchWord=keywords;
				if(!TextUtils.isEmpty(searchWord)){
					ll_hotword.setVisibility(View.GONE);
					mTabLayout.setVisibility(View.VISIBLE);
					int currentItem=mViewPager.getCurrentItem();
					((SearchInterface)mFragments.get(currentItem)).doSearch(searchWord);
				}
			}
			// Returning false leaves the editor action marked as not handled.
			return false;

		}
	};


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.cancelLayout) {
			onBackPressed();
		} else if (id == R.id.del_btn) {
			// Clearing the text triggers the TextWatcher, which sets searchWord to "" and hides
			// del_btn.
			search_content.setText("");
		}
	}
	/**
	 * Serves the fragments already built in mFragments rather than creating new ones. The page
	 * count is the size of that list and the titles come from mTitles.
	 */
	private class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
	}
}
