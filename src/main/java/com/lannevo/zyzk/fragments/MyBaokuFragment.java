/*
 * Builds a personal library screen with five shortcut entries, a grid of library categories and a
 * grid of liked items, both grids filled from HTTP responses. onCreate registers on the EventBus
 * first, then finds views, attaches listeners and fires two GET requests. The results come back as
 * posted events handled by the two onEventMainThread overloads, which rebuild each grid on the
 * main thread. A pull on the refresh layout sends both requests again. Taps on shortcuts, category
 * cards or liked items each map a type string to an Intent for a target activity, and some
 * shortcuts send signed-out users to LoginActivity.
 */
package com.lannevo.zyzk.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.adapters.ZyMainGridAdapter;
import com.lannevo.zyzk.http.responsebean.BaokuListResponseBean;
import com.lannevo.zyzk.http.responsebean.LikeResponseBean;
import com.lannevo.zyzk.model.Item;
import com.lannevo.zyzk.ui.BodanMainActivity;
import com.lannevo.zyzk.ui.FangjiDetailActivity;
import com.lannevo.zyzk.ui.FangjiMainActivity;
import com.lannevo.zyzk.ui.GujiDetailActivity;
import com.lannevo.zyzk.ui.GujiListActivity;
import com.lannevo.zyzk.ui.GujiMainActivity;
import com.lannevo.zyzk.ui.JbDetailActivity;
import com.lannevo.zyzk.ui.JbbkMainActivity;
import com.lannevo.zyzk.ui.JingluoDetailActivity;
import com.lannevo.zyzk.ui.JingluoMainActivity;
import com.lannevo.zyzk.ui.LoginActivity;
import com.lannevo.zyzk.ui.MyBuyMainActivity;
import com.lannevo.zyzk.ui.MyShelfActivity;
import com.lannevo.zyzk.ui.PianfangDetailActivity;
import com.lannevo.zyzk.ui.PianfangMainActivity;
import com.lannevo.zyzk.ui.RecentBrowseMainActivity;
import com.lannevo.zyzk.ui.SearchMainActivity;
import com.lannevo.zyzk.ui.ShoucangMainActivity;
import com.lannevo.zyzk.ui.YianDetailActivity;
import com.lannevo.zyzk.ui.YianMainActivity;
import com.lannevo.zyzk.ui.ZhongyaoDetailActivity;
import com.lannevo.zyzk.ui.ZyMainActivity;
import com.lannevo.zyzk.ui.ZzDetailActivity;
import com.lannevo.zyzk.ui.ZzbkMainActivity;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.fragments.BaseFragment;
import com.rennevan.visit.http.ConfigOption;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.WebViewActivity;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

public class MyBaokuFragment extends BaseFragment implements View.OnClickListener{

	private TextView tv_title;

	private int width;
    private int space;
    private int padding;
    /**
     * Gap in dip between category cards and around their container, converted to pixels in
     * initView.
     */
    private static final int GRID_SPACE_DIP = 20;
    private static final int GRID_PADDING_DIP = 5;
    
	private View layout_my_item_wdsj;//我的书架
	private View layout_my_item_wdsc;//我的收藏
	private View layout_my_item_zjll;//最近浏览
	private View layout_my_item_wdtq;
	private View layout_my_item_wdbd;
	
	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;
		
	
	private GridViewForListView like_grid;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_my_baoku);
		// Registering before getShelf and postRequest below means no response can be posted before
		// this fragment is subscribed to receive it.
		EventBus.getDefault().register(this);
		
		initView();
		addListener();
		getShelf();
		postRequest();
		
	}
	
	/**
	 * Fetches the liked-item list as a LikeResponseBean, handled by the matching
	 * onEventMainThread. Its ConfigOption sets showErrorTip to false, while getShelf passes no
	 * options at all.
	 */
	private void postRequest() {
		ConfigOption configOption = new ConfigOption();
		configOption.showErrorTip = false;
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.NL_USER_LIKE_URL, LikeResponseBean.class, this,configOption);
	}
	

	/**
	 * Fetches the category list as a BaokuListResponseBean. This fragment is passed with the
	 * request, and the handler later checks requestParams.posterClass against getClass() to pick
	 * out its own response.
	 */
	private void getShelf() {
		VisitApp.getInstance().httpExecutor.executeGetRequest(APIProtocol.L_BAOKU_KIND_LIST,BaokuListResponseBean.class,this,null);
	}

	private void initView() {
		tv_title = (TextView) findViewById(R.id.title_name);
		tv_title.setText(getString(R.string.tab_my_baoku));
		
		layout_my_item_wdsj = findViewById(R.id.layout_my_item_wdsj);
		layout_my_item_wdsc = findViewById(R.id.layout_my_item_wdsc);
		layout_my_item_zjll = findViewById(R.id.layout_my_item_zjll);
		layout_my_item_wdtq = findViewById(R.id.layout_my_item_wdtq);
		layout_my_item_wdbd = findViewById(R.id.layout_my_item_wdbd);
		
		like_grid = (GridViewForListView)findViewById(R.id.like_grid);
		
		mRefreshLayout = (RefreshLayout)findViewById(R.id.rfl);
        // The header is built with the application instance as its context and takes the orange
        // colour scheme.
        MaterialHeader mMaterialHeader = new MaterialHeader(VisitApp.getInstance());
        mMaterialHeader.setColorSchemeResources(R.color.orange);
        mRefreshLayout.setRefreshHeader(mMaterialHeader);
        
        // A pull repeats both requests; the results arrive through the same two handlers, which
        // replace the grid contents instead of adding to them.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				getShelf();
				postRequest();
			}

        });
        
        int screen_width = getResources().getDisplayMetrics().widthPixels;
        
        mCardContainer1=(LinearLayout)findViewById(R.id.cardContainer1);
        mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
        
        // The 20 dip converted to pixels serves as both the container padding on all four sides
        // and the default gap inside the grid.
        space = DensityUtil.dip2px(getActivity(), GRID_SPACE_DIP);  
        padding = DensityUtil.dip2px(getActivity(), GRID_PADDING_DIP);
        width = (screen_width - (space * (mGridLayout1.getColumnCount() + 1))) / mGridLayout1.getColumnCount();
        
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();  
        layoutParams.width = width;  
        layoutParams.height = width - padding * 2;
        // Clears any children from the layout so the grid only ever holds cards added by the
        // category handler.
        mGridLayout1.removeAllViews();
        
        mCardContainer1.setPadding(space, space, space, space);
        mGridLayout1.setDefaultGap(space);
	}
	
	/**
	 * All five shortcut entries share the onClick below.
	 */
	private void addListener() {
		layout_my_item_wdsj.setOnClickListener(this);
		layout_my_item_wdsc.setOnClickListener(this);
		layout_my_item_zjll.setOnClickListener(this);
		layout_my_item_wdtq.setOnClickListener(this);
		layout_my_item_wdbd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		
		// The shelf, favourites and wdtq entries need a signed-in user and go to LoginActivity
		// while VisitApp.mUserInfo is null; the zjll and wdbd entries open directly.
		case R.id.layout_my_item_wdsj:
			intent = new Intent();
			if(VisitApp.mUserInfo == null) {
				intent.setClass(getActivity(), LoginActivity.class);
			}else {
				intent.setClass(getActivity(), MyShelfActivity.class);
			}
			
			startActivity(intent);
			break;
		case R.id.layout_my_item_wdsc:
			intent = new Intent();
			if(VisitApp.mUserInfo == null) {
				intent.setClass(getActivity(), LoginActivity.class);
			}else {
				intent.setClass(getActivity(), ShoucangMainActivity.class);
			}
			
			startActivity(intent);
			break;
		case R.id.layout_my_item_zjll:
			intent = new Intent();
			intent.setClass(getActivity(), RecentBrowseMainActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.layout_my_item_wdtq:
			intent = new Intent();
			if(VisitApp.mUserInfo == null) {
				intent.setClass(getActivity(), LoginActivity.class);
			}else {
				intent.setClass(getActivity(), MyBuyMainActivity.class);
			}
			getActivity().startActivity(intent);
			break;
		case R.id.layout_my_item_wdbd:
			intent = new Intent();
			intent.setClass(getActivity(), BodanMainActivity.class);
			getActivity().startActivity(intent);
			break;
		}
		
	}
	
	public void onEventMainThread(final LikeResponseBean event) {
		// Any LikeResponseBean whose posterClass is another class is ignored. The check compares
		// classes, not instances, so any MyBaokuFragment instance would accept the response.
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;// 网络请求失败
		}
		// Missing or empty data returns early, so the grid keeps whatever adapter it showed
		// before.
		if (event.data == null || event.data.isEmpty()) {
			return;// 没有数据了！
		}
		
		// The adapter and the click listener are replaced together. The listener captures this
		// event, so a position always indexes the same list the adapter is showing.
		like_grid.setAdapter(new ZyMainGridAdapter(getActivity(), event.data));
		like_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
						
				Item item = event.data.get(position);
				Intent intent = null;
				// For G_DETAIL, dtype selects the detail activity, and each one receives opdetail
				// under its own extra key, for example D_BOOK uses "buuid" and D_MED uses "muuid".
				if("G_DETAIL".equals(item.optype)) {
					
					if("D_BOOK".equals(item.dtype)) {
						intent = new Intent();
						intent.setClass(getActivity(),GujiDetailActivity.class);
						intent.putExtra("buuid", item.opdetail);
					}
					if("D_YIAN".equals(item.dtype)) {
						intent = new Intent();
						intent.setClass(getActivity(),YianDetailActivity.class);
						intent.putExtra("auuid", item.opdetail);						
					}
					if("D_FANGJI".equals(item.dtype)) {
						intent = new Intent();
						intent.setClass(getActivity(),FangjiDetailActivity.class);
						intent.putExtra("fuuid", item.opdetail);
					}
					if("D_MED".equals(item.dtype)) {
						intent = new Intent();
						intent.setClass(getActivity(),ZhongyaoDetailActivity.class);
						intent.putExtra("muuid", item.opdetail);
					}
					if("D_PFMF".equals(item.dtype)) {
						intent = new Intent();
						intent.setClass(getActivity(),PianfangDetailActivity.class);
						intent.putExtra("pmuuid", item.opdetail);						
					}
					if("D_JINGLUO".equals(item.dtype)) {
						intent = new Intent();
						intent.setClass(getActivity(),JingluoDetailActivity.class);
						intent.putExtra("jluuid", item.opdetail);						
					}
					// D_ZHENGZHUANG and D_DISEASE start their activity right here through intent2
					// and leave intent null. The optype checks below cannot match G_DETAIL, so the
					// final null check does not launch a second time.
					if("D_ZHENGZHUANG".equals(item.dtype)) {
						Intent intent2 = new Intent();
						intent2.setClass(getActivity(), ZzDetailActivity.class);
						intent2.putExtra("zzuuid", item.opdetail);
						startActivity(intent2);					
					}
					if("D_DISEASE".equals(item.dtype)) {
						Intent intent2 = new Intent();
						intent2.setClass(getActivity(), JbDetailActivity.class);
						intent2.putExtra("jbuuid", item.opdetail);
						startActivity(intent2);					
					}
				}
				// G_KIND opens the book list for the category id in opdetail, passed as "cuuid".
				if("G_KIND".equals(item.optype)) {
					intent = new Intent(getActivity(),GujiListActivity.class);
					intent.putExtra("cuuid", item.opdetail);
				}
				// G_SEARCH passes the item's sindex as "index" and opdetail as the search
				// keywords.
				if("G_SEARCH".equals(item.optype)) {
					intent = new Intent(getActivity(),SearchMainActivity.class);
					intent.putExtra("index", item.sindex);
					intent.putExtra("keywords", item.opdetail);
				}
				if("G_WEB".equals(item.optype)) {
					intent = new Intent(getActivity(),WebViewActivity.class);
					intent.putExtra("url", item.opdetail);
				}
				
				// An unknown optype, or a G_DETAIL item with an unmatched dtype, leaves intent
				// null, so the tap does nothing.
				if(intent != null) {
					startActivity(intent);
				}
			}

		});

	}
	
	public void onEventMainThread(BaokuListResponseBean event) {
		// Uses the same filtering as the liked-items handler: it skips other posters, a nonzero
		// status and empty data, and on empty data the existing cards stay in place.
		if (event == null || event.requestParams.posterClass != getClass()) {
			return;
		}
		if (event.status != 0) {
			return;// 网络请求失败
		}
		if (event.data == null || event.data.isEmpty()) {
			return;// 没有数据了！
		}
		
		// Clearing before adding makes a refresh replace the cards. With 8 kinds, the grid still
		// holds 8 cards after any number of refreshes, not 16 or 24.
		mGridLayout1.removeAllViews();
			
		for(final BaokuListResponseBean.BaokuListInternalResponseBean kindBean : event.data) {
			
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_baoku, null);

			TextView tv1 = (TextView)view.findViewById(R.id.tv1);
			TextView tv2 = (TextView)view.findViewById(R.id.tv2);
			TextView tv3 = (TextView)view.findViewById(R.id.tv3);
			
			tv1.setText(kindBean.kname + " ");
			tv2.setText(kindBean.knumber);
			tv3.setText(kindBean.ktip);			
			
			// kindBean is final and captured by this listener, so each card opens its own kind,
			// not the last one in the loop.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = null;
					// Each ktype maps to its main activity. GUJI, YIAN and FANGJI pass index 1,
					// and the other kinds pass index 0. An unmatched ktype leaves intent null and
					// the card does nothing.
					if("BAOKU_GUJI".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),GujiMainActivity.class);
						intent.putExtra("index", 1);
					}
					if("BAOKU_YIAN".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),YianMainActivity.class);
						intent.putExtra("index", 1);
					}
					if("BAOKU_FANGJI".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),FangjiMainActivity.class);
						intent.putExtra("index", 1);
					}
					if("BAOKU_MED".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),ZyMainActivity.class);
						intent.putExtra("index", 0);
					}
					if("BAOKU_PFMF".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),PianfangMainActivity.class);
						intent.putExtra("index", 0);
					}
					if("BAOKU_JINGLUO".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),JingluoMainActivity.class);
						intent.putExtra("index", 0);
					}
					if("BAOKU_ZHENGZHUANG".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),ZzbkMainActivity.class);
						intent.putExtra("index", 0);
					}
					if("BAOKU_DISEASE".equals(kindBean.ktype)) {
						intent = new Intent(getActivity(),JbbkMainActivity.class);
						intent.putExtra("index", 0);
					}
					
					if(intent != null) {
						startActivity(intent);
					}
				}
			});
			
			mGridLayout1.addView(view);	
			
		}
		
		
	}
		
	@Override
	public void onDestroy() {
		// Undoes the registration from onCreate, so the bus stops delivering responses to a
		// destroyed fragment.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
}
