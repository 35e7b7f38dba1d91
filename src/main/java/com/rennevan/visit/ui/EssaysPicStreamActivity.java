/*
 * Requests the image groups from ESSAYS_IMGS_GROUP_URL when created, and once the response posted
 * for this class arrives, rebuilds a two-column grid with one cell per group. Each cell shows the
 * group's first image, loaded through FinalBitmap from MAP_URL1 with id and size parameters, and
 * labels built from the group's day and its year, month and week. Tapping a cover opens
 * ImageListGestureUI with the URLs of every image in that group, starting at the first one.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.rennevan.visit.adapters.EssaysDetailVoiceAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.EssaysDetailResponseBean;
import com.rennevan.visit.http.responseBean.EssaysPicStreamResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class EssaysPicStreamActivity extends BaseActivity{

	private static final String TAG_IMG_FIRST = "img_first";
	private TextView tag_tv;
	private TextView content_tv;
	private TextView time_tv;
	private TextView location_tv;
	private ListView voice_listview;
	private EssaysDetailVoiceAdapter mAdapter;
	private ImageView weather_iv;
	private int esid;
	private List<EssaysDetailResponseBean.Voices> mData = new ArrayList<EssaysDetailResponseBean.Voices>();
	private TextView mRecordTimeText;
	private TextView mRecordHint;
	private com.rennevan.visit.widget.gridlayout.GridLayout mGridLayout1;
	private LinearLayout mCardContainer1;
	private int width;
	private int padding;
	private int space;
	private int PicNum;
	private List<String> filePaths1=new ArrayList<String>();
	private static final int GRID_SPACE_DIP = 1;
	private static final int MAX_VOICE = 25;
	private static final int GRID_PADDING_DIP = 0;
	/**
	 * Rebuilt on each response to hold the first image's realpath from every group, in response
	 * order.
	 */
	private List<String> existRealPaths=new ArrayList<String>();
	File imageFile;
	String mFilePath1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_essays_stream,"照片墙");
		initViews();
		
		mHttpExecutor.executeGetRequest(APIProtocol.ESSAYS_IMGS_GROUP_URL, EssaysPicStreamResponseBean.class, this, null);
	}
	
	/**
	 * Returns without changing the grid when the bean is null, was posted by another class, has a
	 * non-zero status or has no data.
	 */
	public void onEventMainThread(EssaysPicStreamResponseBean bean) {
		if ((bean == null) || (bean.requestParams.posterClass != getClass())) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data == null) {
			return;
		}
		
		// 画面解析
		
		ScrollView s = (ScrollView) findViewById(R.id.content_scrollview);
		// Scrolls the content to its bottom before the grid is rebuilt.
		s.fullScroll(ScrollView.FOCUS_DOWN);
		
		FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout1 = (com.rennevan.visit.widget.gridlayout.GridLayout) findViewById(R.id.grid_layout1);
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		
		mGridLayout1.removeAllViews();

		int imgSize = 0;
		List<EssaysPicStreamResponseBean.EssaysPicStreamInternalResponseBean> list = bean.data;
		if (list == null || list.isEmpty()) {
			return;
		}
		int size = list.size();
		// The column count is 2 in every case, and only imgSize varies, going into the thumbnail
		// URL; if VisitApp.mScreenWidth were 1080, one group gives 1080, two or four give 540, and
		// three or five or more give 360.
		switch (size) {
		case 1:
			mGridLayout1.setColumnCount(2);
			imgSize = VisitApp.mScreenWidth;
			break;
		case 2:
			mGridLayout1.setColumnCount(2);
			imgSize = VisitApp.mScreenWidth / 2;
			break;
		case 3:
			mGridLayout1.setColumnCount(2);
			imgSize = VisitApp.mScreenWidth / 3;
			break;
		case 4:
			mGridLayout1.setColumnCount(2);
			imgSize = VisitApp.mScreenWidth / 2;
			break;
		default:
			mGridLayout1.setColumnCount(2);
			imgSize = VisitApp.mScreenWidth / 3;
			break;
		}
		
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Uses a 1 dip gap and no padding; for example, at 2 px per dip on a 1080 px screen, the
		// width is (1080 - 2 * 3) / 2 = 537 px, and since the padding is 0 each cell is square.
		width = (screenWidth -  space * (mGridLayout1.getColumnCount()+1)) / mGridLayout1.getColumnCount();
		GridLayout.LayoutParams lp = new GridLayout.LayoutParams(); // 属性交给GridLayout去设置
		lp.height = width - padding * 2;
		lp.width = width;
		
		mGridLayout1.removeAllViews();
		
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		
		// 每组图片形成一个格子
		existRealPaths.clear();
		// Each group must hold at least one image, because its first entry supplies both the cover
		// and the tag.
		for (final EssaysPicStreamResponseBean.EssaysPicStreamInternalResponseBean item : bean.data) {
			existRealPaths.add(item.imgs.get(0).realpath);
			
			// 每组的第一张图片作为该组的封面图片，并显示日期标签
			int id = R.layout.layout_essays_pic_stream_item;
			// The item is inflated without a parent, so its size comes only from the LayoutParams
			// set below.
			RelativeLayout r = (RelativeLayout) LayoutInflater.from(mContext).inflate(id, null);
			
			final ImageView photo = (ImageView) r.findViewById(R.id.pic_iv);
			photo.setScaleType(ImageView.ScaleType.FIT_XY);
			photo.setPadding(padding, 0, padding, 0);
			// A fresh LayoutParams object is built for every cell rather than sharing one across
			// views.
			lp = new GridLayout.LayoutParams(); // 属性交给GridLayout去设置
			lp.height = width - padding * 2;
			lp.width = width;
			r.setLayoutParams(lp);
			
			photo.setTag(item.imgs.get(0).realpath);
			TextView titleTextView = (TextView) r.findViewById(R.id.title_tv);
			titleTextView.setText("" + item.eday);
			
			TextView summaryTextView = (TextView) r.findViewById(R.id.summary_tv);
			summaryTextView.setText("" + item.eyear + "年" + item.emonth + "月 " + item.eweek);
			
			
			// Requests the cover as MAP_URL1?id=<realpath>&s=0&w=<imgSize>&h=<imgSize>, so the
			// requested pixel size follows the group count.
			fb.display(photo, APIProtocol.MAP_URL1 + "?id=" + item.imgs.get(0).realpath + "&s=0&w=" + imgSize + "&h=" + imgSize);
			
			photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds a URL for each image in the group at a fixed 200 x 200 size, in the
					// group's order, and the viewer opens at index 0.
					ArrayList<String> picUrls = new ArrayList<String>();
					for (int i=0; i<item.imgs.size(); i++) {
						picUrls.add(APIProtocol.MAP_URL1 + "?id=" + item.imgs.get(i).realpath + "&s=0&w=200&h=200");
					}
			        Intent intent = new Intent(mContext, ImageListGestureUI.class);
			        intent.putExtra("picUrls", picUrls);
			        intent.putExtra("index", 0);
			        mContext.startActivity(intent);
				}
			});
			
			mGridLayout1.addView(r);
		}
	}

	/**
	 * Both callbacks are empty, so a refresh through this listener sends no request.
	 */
	class MyOnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			
		}

	}
	
	private void initViews() {
	}
}
