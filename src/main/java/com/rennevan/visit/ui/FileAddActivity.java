/*
 * Shows a read-only view of a case record's attachments for the mdetailid passed in the intent.
 * onCreate lays out the image grid, then fires two GET requests keyed by that id: one for the
 * attached images and one for the zhusu text. Each reply comes back through its own
 * onEventMainThread overload. The text fills a TextView, and each image becomes a fixed-size grid
 * tile that opens a full-screen viewer.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import net.tsz.afinal.FinalBitmap;

/**
 * 病例附加信息页面
 */
public class FileAddActivity extends BaseActivity {

	private TextView tv_content_que2;
	private static final int GRID_PADDING_DIP = 5;// 图片间隔
	private int padding;
	private static final int GRID_SPACE_DIP = 20;
	private int space;
    private int width;
	
	private int mdetailid;
    private GridLayout mGridLayout2;
    private LinearLayout mCardContainer2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_file_add, "病例总览");
		
		initView();
		// A missing extra defaults to 0, and that 0 is still sent as the mdetailid query value.
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		// 查询附件图片和主诉
		getSsImageContent1();
		// The two replies fill separate views, so the order in which they arrive does not matter.
		mHttpExecutor.executeGetRequest(
				APIProtocol.TEAM_DOC_GET_BL_FJZHUSU_GET_URL
						+ "?mdetailid=" + mdetailid, ZhusuGetResponseBean.class,
				this, null);
	}
	
	/**
	 * 获取附件图片
	 */
	private void getSsImageContent1() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.TEAM_DOC_GET_BL_FJHISIMG_GET_URL
					+ "?mdetailid=" + mdetailid, SheImgGetListResponseBean.class,
				this, null);
	}
	
	private void initView() {
		tv_content_que2 = (TextView) findViewById(R.id.tv_content_que2);
		
		int picWidth = getResources().getDisplayMetrics().widthPixels;
		mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer1);
		mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout1);
		
        mCardContainer2 = (LinearLayout) findViewById(R.id.cardContainer2);
        mGridLayout2 = (GridLayout) findViewById(R.id.grid_layout2);
        
        space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Tile width shares what is left after the column gaps. At 1080 px wide with a 60 px gap
		// and 3 columns, (1080 - 60*4)/3 = 280 px; tiles are then 280 - 2*padding tall.
		int totalWidth = picWidth - (space * (mGridLayout2.getColumnCount() + 1));
		width = totalWidth / mGridLayout2.getColumnCount();
        
        // Clearing the grid before any reply arrives means the only tiles shown are those added by
        // the image reply.
        mGridLayout2.removeAllViews();
        mCardContainer2.setPadding(space, space, space, space);
        mGridLayout2.setDefaultGap(space);
	}
	
	/**
	 * 获取主诉事件处理
	 * @param object
	 */
	public void onEventMainThread(ZhusuGetResponseBean object) {
		if (object == null)
			return;
		// posterClass ties the reply to a request made by this activity, so replies of the same
		// type fetched by other screens are ignored.
		if (object.requestParams.posterClass != this.getClass())
			return;
		if (object.status != 0) {
			return;
		} else if (object.data == null) {
			return;
		}
		if (object == null || object.data == null || TextUtils.isEmpty(object.data.zhusu)) {
			return;
		}
		tv_content_que2.setText(object.data.zhusu);
	}
	
	/**
	 * 获取附件图片事件处理
	 * @param object
	 */
	public void onEventMainThread(SheImgGetListResponseBean object) {
		if (object == null)
			return;
		if (object.requestParams.posterClass != this.getClass())
			return;
		if (object.status != 0) {
			ToastFactory.showToast(this, object.statusText);
			return;
		} else if (object.data.isEmpty()) {
			return;
		}
	
		FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		
		for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean item : object.data) {
			ImageView iv = new ImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setPadding(padding, 0, padding, 0);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = width;
            params.height = width - padding * 2;
            iv.setLayoutParams(params);
            // The tag holds the server path. The thumbnail is requested from MAP_URL1 with that
            // path as id and 200 by 200 as w and h.
            iv.setTag(item.realpath);
            fb.display(iv, APIProtocol.MAP_URL1 + "?id=" + item.realpath + "&s=0&w=200&h=200");
            iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {// 点击事件
					Intent intent = new Intent(mContext, ImageViewGestureUI.class);
					intent.putExtra("picUrl", item.realpath);
					// Passes needdelete as false; the editable attachment screen passes true to
					// the same viewer.
					intent.putExtra("needdelete", false);
					mContext.startActivity(intent);
				}
			});
            mGridLayout2.addView(iv);
		}
	}
}
