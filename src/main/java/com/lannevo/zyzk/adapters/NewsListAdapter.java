/*
 * Renders a news list in which each row uses one of eight layouts, chosen by the item's
 * detail.showtype. getItemViewType maps showtype to a TYPE_ constant through getType. getView
 * inflates the matching layout only when no recycled view is passed in, then binds it with one of
 * four fill methods covering title, footer and up to three images. ListView recycles views only
 * within the same view type, so a convertView already carries the layout for its type. Child views
 * are looked up through ViewHolder.get instead of a per-row holder class.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.NewsListResponseBean.NewsListInternalResponseBean;
import com.rennevan.visit.adapters.ViewHolder;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

public class NewsListAdapter extends BaseAdapter {
	
	private static final int TYPE_0 = 0;
	private static final int TYPE_1 = 1;
	private static final int TYPE_2 = 2;
	private static final int TYPE_3 = 3;
	private static final int TYPE_4 = 4;
	private static final int TYPE_5 = 5;
	private static final int TYPE_6 = 6;
	private static final int TYPE_7 = 7;
	
	List<NewsListInternalResponseBean> mData;
	private Context mContext;
	
	public NewsListAdapter(Context context, List<NewsListInternalResponseBean> list) {
		this.mContext = context;
		this.mData = list;
	}
	
	@Override
	public int getViewTypeCount() {
		// Must stay at 8, because getItemViewType returns values 0 to 7 and each must be below
		// this count.
		return 8;
	}
	
	@Override
	public int getCount() {
		// mData must be non-null here and in getItem.
		return mData.size();
	}

	@Override
	public NewsListInternalResponseBean getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		return getType(mData.get(position));
	}

	private int getType(NewsListInternalResponseBean bean) {
		// The mapping is 110→TYPE_1, 111→TYPE_2, 112→TYPE_3, 113→TYPE_4, 120→TYPE_5, 130→TYPE_6
		// and 140→TYPE_7. Both 100 and any other code give TYPE_0. For example, showtype 120 gives
		// TYPE_5, which inflates item_news_type_5 and fills two images.
		int type = bean.detail.showtype;
		
		switch(type) {
		case 100://文本
			return TYPE_0;
		case 140:
			return TYPE_7;
		case 111:
			return TYPE_2;
		case 112:
			return TYPE_3;
		case 110:
			return TYPE_1;
		case 113:
			return TYPE_4;
		case 130:
			return TYPE_6;
		case 120:
			return TYPE_5;
		default:
			return TYPE_0;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int type = getItemViewType(position);
		NewsListInternalResponseBean bean = mData.get(position);
		switch (type) {
		case TYPE_0: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_0,parent, false);
			}
			fillType0(bean, convertView);
		}
			break;
		case TYPE_1: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_1,parent, false);
			}
			fillTypeOneImage(bean, convertView);
		}
		case TYPE_2:{
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_2,parent, false);
			}
			fillTypeOneImage(bean, convertView);
		}
			break;
		// TYPE_2 to TYPE_4 use different layouts but share fillTypeOneImage, so each of those
		// layouts must contain tv_title, tv_footer and iv_image.
		case TYPE_3: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_3,parent, false);
			}
			fillTypeOneImage(bean, convertView);
		}
			break;
		case TYPE_4: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_4,parent, false);
			}
			fillTypeOneImage(bean, convertView);
		}
			break;
		case TYPE_5: {
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_5,parent, false);
			}
			fillTypeTwoImage(bean, convertView);
		}
			break;
		case TYPE_6:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_6,parent, false);
			}
			fillTypeThreeImage(bean, convertView);
			break;
		// TYPE_7 reuses the type-0 layout and text-only binding, but as a separate view type its
		// recycled views are never mixed with TYPE_0 rows.
		case TYPE_7:
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_0,parent, false);
			}
			fillType0(bean, convertView);
			break;
			
		default:
			break;
		}
		
		return convertView;
	}
	
	private void fillType0(NewsListInternalResponseBean bean, View convertView) {
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_footer= ViewHolder.get(convertView, R.id.tv_footer);
		
		tv_title.setText(bean.detail.title);
		
		// The footer is the source, one space, then the formatted arctime. For example, source
		// "Daily" gives "Daily " followed by the time text.
		tv_footer.setText(bean.detail.source + " " + DateUtil.getFormatTimeDetail(bean.detail.arctime));
	
	}
	
	private void fillTypeOneImage(NewsListInternalResponseBean bean, View convertView) {
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_footer= ViewHolder.get(convertView, R.id.tv_footer);
		ImageView iv_image= ViewHolder.get(convertView, R.id.iv_image);
		
		tv_title.setText(bean.detail.title);
		
		tv_footer.setText(bean.detail.source + " " + DateUtil.getFormatTimeDetail(bean.detail.arctime));
		// With a null or empty imgs list, iv_image is not touched and keeps whatever it last
		// showed.
		if(bean.imgs != null && !bean.imgs.isEmpty()) {
			VisitApp.getInstance().getFinalBitmap().display(iv_image, bean.imgs.get(0).realpath);
		}
	}
	
	private void fillTypeTwoImage(NewsListInternalResponseBean bean, View convertView) {
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_footer= ViewHolder.get(convertView, R.id.tv_footer);
		ImageView iv_image1= ViewHolder.get(convertView, R.id.iv_image1);
		ImageView iv_image2= ViewHolder.get(convertView, R.id.iv_image2);
		
		tv_title.setText(bean.detail.title);
		
		tv_footer.setText(bean.detail.source + " " + DateUtil.getFormatTimeDetail(bean.detail.arctime));
		if(bean.imgs != null && !bean.imgs.isEmpty()) {
			VisitApp.getInstance().getFinalBitmap().display(iv_image1, bean.imgs.get(0).realpath);
			// A second image is shown only when at least two exist. With exactly one, iv_image2 is
			// left as it was.
			if(bean.imgs.size()>1) 
				VisitApp.getInstance().getFinalBitmap().display(iv_image2, bean.imgs.get(1).realpath);
		
		}
	}
	
	private void fillTypeThreeImage(NewsListInternalResponseBean bean, View convertView) {
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_footer= ViewHolder.get(convertView, R.id.tv_footer);
		ImageView iv_image1= ViewHolder.get(convertView, R.id.iv_image1);
		ImageView iv_image2= ViewHolder.get(convertView, R.id.iv_image2);
		ImageView iv_image3= ViewHolder.get(convertView, R.id.iv_image3);
		
		tv_title.setText(bean.detail.title);
		
		tv_footer.setText(bean.detail.source + " " + DateUtil.getFormatTimeDetail(bean.detail.arctime));
		// Fills up to three images in order. Any entries after the third are ignored.
		if(bean.imgs != null && !bean.imgs.isEmpty()) {
			VisitApp.getInstance().getFinalBitmap().display(iv_image1, bean.imgs.get(0).realpath);
			if(bean.imgs.size() > 1) 
				VisitApp.getInstance().getFinalBitmap().display(iv_image2, bean.imgs.get(1).realpath);
			if(bean.imgs.size()>2) 
				VisitApp.getInstance().getFinalBitmap().display(iv_image3, bean.imgs.get(2).realpath);
		
		}
		
	}
}
