/*
 * Feeds a two-level expandable list of essay entries: each group is one element of cardHolderList,
 * and its children are that element's data list. getGroupCount and getChildrenCount read sizes
 * straight from the list. getGroup, getChild and the two view methods index into it with the
 * positions the list widget passes. Group rows show the dateyd heading. Child rows fill a reused
 * ViewHolder with picture, weather icon, date, weekday, time, content, location, divider and tag
 * from one child bean. All images go through the ImageLoader singleton with the one options object
 * built in the constructor.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;
import com.rennevan.visit.util.TextUtil;

import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class EssaysListExpandAdapter  extends BaseExpandableListAdapter{

	/**
	 * The caller's list is kept by reference, not copied, so changes made to it are read on the
	 * next call to these methods.
	 */
	private List<EssaysListResponseBean.EssaysListInternalResponseBean> cardHolderList;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	public EssaysListExpandAdapter(Context context,List<EssaysListResponseBean.EssaysListInternalResponseBean> cardHolderList) {
		this.mContext = context;
		this.cardHolderList = cardHolderList;
		
		// One options object serves every image in this adapter. ImageScaleType.NONE asks the
		// loader not to scale the decoded bitmap.
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.NONE).build();
	}
	@Override
	public int getGroupCount() {
		return cardHolderList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return cardHolderList.get(groupPosition).data.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return cardHolderList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cardHolderList.get(groupPosition).data.get(childPosition);
	}

	/**
	 * Ids are plain positions, and child ids repeat across groups: child 0 of every group has id
	 * 0. Because hasStableIds returns false, the list does not treat these ids as stable.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// The title view is found once, when the row is inflated, and kept in the tag so recycled
		// group rows skip findViewById.
		ViewCache cache = null;
		if (convertView == null) {
			cache = new ViewCache();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.essays_list_title_item, null);
			cache.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(cache);
		} else {
			cache = (ViewCache) convertView.getTag();
		}
		
		String dateyd = cardHolderList.get(groupPosition).dateyd;
		if (!TextUtil.isEmpty(dateyd)) {
			cache.title.setText(dateyd);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A new child row is inflated only when no recycled view is offered. Otherwise the holder
		// stored in its tag gives back the same nine views.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.essays_item_layout, null);
			holder = new ViewHolder();
			holder.picImage = (ImageView) convertView.findViewById(R.id.pic_iv);
			holder.week = (TextView) convertView.findViewById(R.id.week_tv);
			holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			holder.location_tv = (TextView) convertView.findViewById(R.id.location_tv);
			holder.lineView = convertView.findViewById(R.id.cardholder_line);
			holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
			holder.weather_iv = (ImageView) convertView.findViewById(R.id.weather_iv);
			holder.tag_iv = (ImageView) convertView.findViewById(R.id.tag_iv);
			holder.datedd_tv = (TextView) convertView.findViewById(R.id.datedd_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The child bean comes from the same group element that getChildrenCount measured, so
		// childPosition stays below that data list's size.
		EssaysListResponseBean.EssaysListInternalResponseBean1 bean = cardHolderList.get(groupPosition).data.get(childPosition);
		// With no picture path, the picture view is set to GONE so it takes no space in the row.
		// Otherwise it is requested with the fixed size query suffix.
		if(!TextUtils.isEmpty(bean.imgrealpath)){
			holder.picImage.setVisibility(View.VISIBLE);
			String uri = bean.imgrealpath;
			mImageLoader.displayImage(APIProtocol.MAP_URL1 + "?id=" + uri+"&s=0&w=400&h=400", holder.picImage, mOptions);
		}else{
			holder.picImage.setVisibility(View.GONE);
		}
		/*
		 * datedd datedd_tv 日期 
		 * weekname week_tv 星期 
		 * datehm time_tv 时间 
		 * content content_tv 内容 
		 * location location_tv 地点 
		 * tagflag tag_iv
		 * wrealpath weather_iv 天气
		 */
		holder.datedd_tv.setText(bean.datedd+"");
		
		String wrealpath = bean.wrealpath;
		// The weather icon is requested on every bind from wrealpath, adding only the id
		// parameter.
		mImageLoader.displayImage(APIProtocol.MAP_URL1 + "?id=" + wrealpath, holder.weather_iv, mOptions);
		// Empty fields clear the text, so a reused view does not show the recycled row's values.
		if (!TextUtil.isEmpty(bean.weekname)) {
			holder.week.setText(bean.weekname);
		} else {
			holder.week.setText("");
		}
		if (!TextUtil.isEmpty(bean.datehm)) {
			holder.time_tv.setText(bean.datehm);
		} else {
			holder.time_tv.setText("");
		}
		if (!TextUtil.isEmpty(bean.content)) {
			holder.content_tv.setText(bean.content);
		} else {
			holder.content_tv.setText("");
		}
		if (!TextUtil.isEmpty(bean.location)) {
			holder.location_tv.setText(bean.location);
		} else {
			holder.location_tv.setText("");
		}
		
		// the divider is hidden under the last child of a group
		if (cardHolderList.get(groupPosition).data.size() -1 == childPosition) {
			holder.lineView.setVisibility(View.GONE);
		}else{
			holder.lineView.setVisibility(View.VISIBLE);
		}
		
		
		// The tag icon shows only when tagflag is true and is GONE otherwise.
		if (!bean.tagflag) {
			holder.tag_iv.setVisibility(View.GONE);
		}else{
			holder.tag_iv.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewCache {
		TextView title;
	}
	
	/**
	 * Holder for child rows, caching the views of essays_item_layout so each bind sets them
	 * without searching the layout again.
	 */
	static class ViewHolder {
		ImageView picImage;
		TextView week;
		TextView location_tv;
		TextView content_tv;
		TextView time_tv;
		View lineView;
		ImageView weather_iv;
		ImageView tag_iv;
		TextView datedd_tv;
	}
}
