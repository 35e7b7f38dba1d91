/*
 * Backs an expandable list of team members. Group headers come from titleList, and each group's
 * members come from the matching inner list of cardHolderList. A child row shows the member's
 * avatar, docname and tpotision text, and it marks the logged-in user's own row by comparing
 * docuid with the uid from VisitApp.getUserInfo(). Rows are recycled, so each bind rewrites every
 * field.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.TeamMemberListResponseBean.TeamMemberListInternalResponseBean;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class MyContactsExpandAdapter2 extends BaseExpandableListAdapter {
	private List<String> titleList = null;
	/**
	 * Parallel to titleList: the lists must have the same length, or getChildrenCount and getChild
	 * throw for the extra groups.
	 */
	private List<List<TeamMemberListInternalResponseBean>> cardHolderList = null;
	private Context mContext;
	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;
	
	public MyContactsExpandAdapter2(Context context, List<String> titleList,
			List<List<TeamMemberListInternalResponseBean>> cardHolderList) {
		mContext = context;
		this.titleList = titleList;
		this.cardHolderList = cardHolderList;
		// Uses the shared loader singleton, so its cache is shared with the other adapters that
		// use it.
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.head_default)
				.showImageForEmptyUri(R.drawable.head_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.NONE).build();
	}

	static class ViewCache {
		TextView title;
	}

	@Override
	public int getGroupCount() {
		return titleList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return cardHolderList.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titleList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return cardHolderList.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Positional ids only, so they change whenever members are reordered, which is why
		// hasStableIds returns false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewCache viewCache;
		if (convertView == null) {
			viewCache = new ViewCache();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mycontacts_title_item, null);
			viewCache.title = (TextView) convertView
					.findViewById(androidx.media.R.id.title);
			convertView.setTag(viewCache);
		} else {
			viewCache = (ViewCache) convertView.getTag();
		}

		String cardHolderTitle = titleList.get(groupPosition);
		// An empty title leaves the header text untouched.
		if(!TextUtil.isEmpty(cardHolderTitle)){
			viewCache.title.setText(cardHolderTitle);
		}
		return convertView;
	}

	static class ViewHolder {
		CircleImageView headImage;
		TextView name;
		TextView tv_info;
		View lineView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder cardHolderHolder = null;
		if (convertView == null) {
			cardHolderHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.team_memeber_item_layout, null);
			cardHolderHolder.headImage = (CircleImageView) convertView
					.findViewById(R.id.cardholder_head_image);
			cardHolderHolder.name = (TextView) convertView
					.findViewById(R.id.cardholder_name);
			cardHolderHolder.tv_info = (TextView) convertView
					.findViewById(R.id.tv_info);
			cardHolderHolder.lineView = (View) convertView
					.findViewById(R.id.cardholder_line);
			convertView.setTag(cardHolderHolder);
		} else {
			cardHolderHolder = (ViewHolder) convertView.getTag();
		}

		// 设置card holder头像
		TeamMemberListInternalResponseBean cardHolderList1 = cardHolderList.get(
				groupPosition).get(childPosition);
		String realpath = cardHolderList1.realpath;
		// For example, realpath "t9" gives MAP_URL1 + "?id=t9&s=0&w=200&h=200".
		String picurl = APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=" + 200  + "&h=" + 200 ;
		mImageLoader.displayImage(picurl, cardHolderHolder.headImage, mOptions);
		
		
		// When docname is empty, the name field is cleared.
		if (!TextUtil.isEmpty(cardHolderList1.docname)) {
			cardHolderHolder.name.setText(cardHolderList1.docname);
		} else {
			cardHolderHolder.name.setText("");
		}
		// The current user is read from VisitApp on every bind. When it matches, the text gets
		// "-我" after the position, so tpotision "X" shows "X-我"; other members show tpotision
		// unchanged.
		if (cardHolderList1.docuid.equals(VisitApp.getUserInfo().getUid())) {
			cardHolderHolder.tv_info.setText(cardHolderList1.tpotision + "-我");
		} else {
			cardHolderHolder.tv_info.setText(cardHolderList1.tpotision);
		}
		
		
		
		// 设置显示线
		if ((cardHolderList.get(groupPosition).size() - 1) == childPosition) {
			cardHolderHolder.lineView.setVisibility(View.GONE);
		} else {
			cardHolderHolder.lineView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every member row reports as selectable, so child click listeners receive taps.
		return true;
	}

}
