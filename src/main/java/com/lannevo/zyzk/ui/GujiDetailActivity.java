/*
 * Shows one book identified by the "buuid" extra: cover, title, author, reader count and a
 * summary/contents toggle, plus shelf, favourite and share actions. onCreate binds the views and
 * wires the buttons, then postRequest fetches the detail. Three onEventMainThread overloads handle
 * the detail, the favourite status, and the NewBaseResponseBean replies to shelf and favourite
 * calls. inshelf, summary and chapters are filled by the detail response and read later by the
 * buttons, so actions taken before it arrives use their initial values.
 */
package com.lannevo.zyzk.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.MyShelRefreshEvent;
import com.lannevo.zyzk.eventbus.ShoucangRefreshEvent;
import com.lannevo.zyzk.http.requestbean.ShelfAddOrRemoveRequestBean;
import com.lannevo.zyzk.http.requestbean.ShoucangChangeRequestBean;
import com.lannevo.zyzk.http.responsebean.GujiDetailResponseBean;
import com.lannevo.zyzk.http.responsebean.ShoucangStatusResponseBean;
import com.lannevo.zyzk.model.BrowseCache;
import com.lannevo.zyzk.model.ShoucangSubmitModel;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.cache.DataCacheManager;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ShareUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class GujiDetailActivity extends BaseActivity {


	/**
	 * 概要
	 */
	private static final int INDEX_SUMMARY = 0x00;
	/**
	 * 目录
	 */
	private static final int INDEX_CHAPTER = 0x01;
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
	private LinearLayout container_ll;
	TextView tv1;
	private TextView tv2,tv3;
	private TextView tv_count;
	private Button bt_summary,bt_chatpers,bt_shelf;
	private Button bt_read_new;
	private TextView tv_book_title;
	private TextView tv_free;
	private ImageView iv_book;
	private String summary;
	/**
	 * Starts empty so the contents tab shows nothing before the detail arrives; the response may
	 * replace it with null, which showChaptersView tolerates.
	 */
	private List<String> chapters = new ArrayList<>();
	private String buuid;
	/**
	 * Selects the shelf remove endpoint when true and the add endpoint when false; set from the
	 * detail and flipped only after a successful shelf call.
	 */
	private boolean inshelf;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		buuid = getIntent().getStringExtra("buuid");
		setContentView(R.layout.layout_guji_detail,"");
		container_ll = (LinearLayout) findViewById(R.id.container_ll);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv_count = (TextView) findViewById(R.id.tv_count_detail);
		bt_summary = (Button) findViewById(R.id.bt_summary);
		bt_chatpers = (Button) findViewById(R.id.bt_chatpers);
		bt_summary.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopButtonState(INDEX_SUMMARY);
				showSummaryView();
			}
		});
		bt_chatpers.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setTopButtonState(INDEX_CHAPTER);
				showChaptersView();
			}
		});
		bt_shelf = (Button) findViewById(R.id.bt_shelf);
		bt_shelf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a logged-in user the button opens login instead of sending a request.
				if(VisitApp.mUserInfo == null){
					Intent intent = new Intent(GujiDetailActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					ShelfAddOrRemoveRequestBean shelAddOrRemoveBean = new ShelfAddOrRemoveRequestBean();
					shelAddOrRemoveBean.buuid = buuid;
					mHttpExecutor.executePostRequest(inshelf ? APIProtocol.L_GUJI_BOOK_SHELF_REMOVE : APIProtocol.L_GUJI_BOOK_SHELF_ADD, shelAddOrRemoveBean, NewBaseResponseBean.class, GujiDetailActivity.this, null);
				}
			}
		});
		bt_read_new = (Button) findViewById(R.id.bt_read_new);
		tv_book_title = (TextView) findViewById(R.id.tv_book_title);
		iv_book = (ImageView) findViewById(R.id.iv_book);
		tv_free = (TextView) findViewById(R.id.tv_free);
		// Highlights the summary tab at start, matching the summary that the detail response
		// shows.
		setTopButtonState(INDEX_SUMMARY);
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setVisibility(View.VISIBLE);
		searchBt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(VisitApp.mUserInfo == null){
					Intent intent = new Intent(GujiDetailActivity.this, LoginActivity.class);
					startActivity(intent);
					return;
				}
				// The action menu is built only after the server reports the favourite status, so
				// its first item can offer either add or cancel.
				mHttpExecutor.executeGetRequest(APIProtocol.L_GUJI_BOOK_SHOUCANG_STATUS+ "?ruuid="+buuid, ShoucangStatusResponseBean.class, GujiDetailActivity.this, null);
			}
		});
		postRequest();
	}
	
	public void onEventMainThread(final ShoucangStatusResponseBean shoucangStatusEntity){
		if (shoucangStatusEntity != null && shoucangStatusEntity.requestParams.posterClass == getClass()) {
			
			if (shoucangStatusEntity.status == 0) {
				// When data is 0, the first item sends to USER_SHOUCANG_ADD, and otherwise to
				// USER_SHOUCANG_CANCEL; its label follows the same test.
				final String[] items = new String[] { shoucangStatusEntity.data == 0 ? "收藏": "取消收藏","分享"};
				
				try{
					CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(mContext);
					builder.setItems(items, new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							switch (which) {
							case 0:
								if (VisitApp.mUserInfo == null) {
									Intent intent = new Intent(GujiDetailActivity.this,LoginActivity.class);
									startActivity(intent);
									return;
								}
								ShoucangSubmitModel shoucangModel = new ShoucangSubmitModel();
								
								shoucangModel.rtype = "BOOK";
								shoucangModel.ruuid = buuid;
									
								// The favourite request carries the book as a JSON object of rtype
								// and ruuid, Base64-encoded into the detail field.
								String encodeStr = Base64.encodeToString(new Gson().toJson(shoucangModel).getBytes(), Base64.DEFAULT);
								ShoucangChangeRequestBean shoucangSubmitRequestBean = new ShoucangChangeRequestBean();
								shoucangSubmitRequestBean.detail = encodeStr;
								
								String url = shoucangStatusEntity.data == 0 ? APIProtocol.USER_SHOUCANG_ADD : APIProtocol.USER_SHOUCANG_CANCEL;
								mHttpExecutor.executePostRequest(url, shoucangSubmitRequestBean, NewBaseResponseBean.class, GujiDetailActivity.this, null);
								dialog.dismiss();
								break;
								
							case 1:
								// The share title falls back to the app name while tv1 is still
								// empty, which is the case until a named detail has loaded; the
								// link passes buuid as uuid.
								ShareUtil.doShare(GujiDetailActivity.this, TextUtils.isEmpty(tv1.getText().toString()) ? getString(R.string.app_name) : tv1.getText().toString(), APIProtocol.NL_BOOK_SHARE_DETAIL+"?uuid="+buuid);
								dialog.dismiss();
								break;
							default:
								break;
							}
						}
					});
					builder.setTitle("选择操作");
					builder.create().show();	
				}catch(Exception e){
				}
			}
		}
	}
	
	private void postRequest(){
		mHttpExecutor.executeGetRequest(APIProtocol.L_GUJI_BOOK_SIGNAL_DETAIL+ "?buuid="+buuid, GujiDetailResponseBean.class, this, null);
	}
	
	public void onEventMainThread(final GujiDetailResponseBean bean){
		if (bean != null && bean.requestParams.posterClass == getClass()) {
			
			if (bean.status == 0) {
				// A successful response without data changes nothing.
				if (bean.data == null) return;
				String realpath = bean.data.realpath;
				
				// The cover URL is built by string concatenation, so the float sizes print with a
				// decimal: realpath "abc" gives "?id=abc&s=0&w=100.0&h=100.0" after MAP_URL1.
				finalBitmap.display(iv_book, APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0"+"&w="+100.0F+"&h="+100.0F,new BitmapDisplayConfig());
				tv_free.setVisibility(bean.data.free ? View.VISIBLE : View.GONE);
				summary = bean.data.summary;
				// The summary replaces whatever the container holds at this point.
				showSummaryView();
				chapters = bean.data.chapters;
				// The titles and the browse-history entry are set only for a non-empty name; the
				// history record stores the name, the current time, buuid and type 1 through
				// DataCacheManager.
				if(!TextUtils.isEmpty(bean.data.name)){
					tv_book_title.setText(bean.data.name);
					tv1.setText(bean.data.name);
					setTitle(bean.data.name);
					BrowseCache browseCache = new BrowseCache();
					browseCache.name = bean.data.name;
					browseCache.time = System.currentTimeMillis();
					browseCache.uuid = buuid;
					browseCache.type = 1;
					DataCacheManager.getInstance(getApplicationContext()).insert(browseCache, BrowseCache.class, false);
				}
				// The author and comment views are shown only for non-empty text; otherwise they
				// keep their layout visibility.
				if(!TextUtils.isEmpty(bean.data.author)){
					tv2.setVisibility(View.VISIBLE);
					tv2.setText(bean.data.author);
				}
				if(!TextUtils.isEmpty(bean.data.comment)){
					tv3.setVisibility(View.VISIBLE);
					tv3.setText(bean.data.comment);
				}
				// A count of 0 or less leaves the layout's text unchanged.
				if(bean.data.tnumber > 0){
					tv_count.setText(bean.data.tnumber+"人在读");
				}
				inshelf = bean.data.inshelf;
				bt_shelf.setText(bean.data.inshelf ? "移除书架" : "放入书架");
				// The read button gets its listener only here, so it works after the first
				// successful detail and passes that response's name as bname.
				bt_read_new.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								GujiDetailActivity.this,
								GujiReaderActivity.class);
						intent.putExtra("buuid", buuid);
						intent.putExtra("bname", bean.data.name);
						startActivity(intent);
					}
				});
				
			} 
			
		}	
	}
	
	/**
	 * Shelf and favourite calls all reply with NewBaseResponseBean, so the request URL is compared
	 * with each endpoint constant to tell them apart. Only a status-0 reply shows a toast, updates
	 * inshelf and the shelf button where relevant, and posts a refresh event for subscribers.
	 */
	public void onEventMainThread(NewBaseResponseBean responseBean){
		if(responseBean != null && responseBean.requestParams.posterClass == getClass()){
			
			if (responseBean.status == 0) {
				
				if(responseBean.requestParams.url.equals(APIProtocol.L_GUJI_BOOK_SHELF_REMOVE)){
					ToastFactory.showToast(getApplicationContext(), "已移除书架");
					inshelf = false;
					bt_shelf.setText("放入书架");
					EventBus.getDefault().post(new MyShelRefreshEvent());
				} 
				if(responseBean.requestParams.url.equals(APIProtocol.L_GUJI_BOOK_SHELF_ADD)){
					ToastFactory.showToast(getApplicationContext(), "已放入书架");
					inshelf = true;
					bt_shelf.setText("移除书架");
					EventBus.getDefault().post(new MyShelRefreshEvent());
				} 
				if ((responseBean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_ADD))) {
					ToastFactory.showToast(getApplicationContext(), "已收藏");
					EventBus.getDefault().post(new ShoucangRefreshEvent());
				}
				if ((responseBean.requestParams.url.equals(APIProtocol.USER_SHOUCANG_CANCEL))) {
					ToastFactory.showToast(getApplicationContext(), "已取消收藏");
					EventBus.getDefault().post(new ShoucangRefreshEvent());
				}
				
			} 
		}
			
	}
	
	/**
	 * Clears the container first so switching tabs never stacks content; an empty summary leaves
	 * it blank.
	 */
	private void showSummaryView(){
		container_ll.removeAllViews();
		if(!TextUtils.isEmpty(summary)){
			TextView tv = new TextView(this);
			tv.setTextColor(0xFF666666);
			tv.setLineSpacing(0.2f, 1.0f);
			tv.setText(summary);
			container_ll.addView(tv);
		}
		
	}
	
	/**
	 * Adds one grey TextView per chapter string; null or empty chapters leave the container blank.
	 */
	private void showChaptersView(){
		container_ll.removeAllViews();
		if(chapters != null && !chapters.isEmpty()){
			TextView tv_chapter = null;
			for(String chapter : chapters){
				tv_chapter = new TextView(this);
				tv_chapter.setText(chapter);
				tv_chapter.setTextColor(0xFF666666);
				tv_chapter.setLineSpacing(0.2f, 1.0f);
				container_ll.addView(tv_chapter);
			}
		}
	}
	
	/**
	 * The chosen tab gets 0xFFBD503B text and the other gets 0xFF333333; any other index changes
	 * nothing.
	 */
	private void setTopButtonState(int index){
		switch (index) {
		case INDEX_SUMMARY:
			bt_summary.setTextColor(0xFFBD503B);
			bt_chatpers.setTextColor(0xFF333333);
			break;
		case INDEX_CHAPTER:
			bt_summary.setTextColor(0xFF333333);
			bt_chatpers.setTextColor(0xFFBD503B);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}
}
