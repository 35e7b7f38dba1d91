/*
 * Backs an expandable list of patients grouped under section titles. titleList and cardHolderList
 * are parallel lists: group i takes its header from titleList[i] and its rows from
 * cardHolderList[i], so both must have the same length and order. Each child row shows a round
 * avatar from the shared image loader, the name in one of two views chosen by starflag, the
 * department, the joined disease names and a divider. Ids are plain positions, so hasStableIds
 * reports false.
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
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class MyContactsExpandAdapter extends BaseExpandableListAdapter {
	private List<String> titleList = null;
	private List<List<PatientListInternalResponseBean>> cardHolderList = null;
	private Context mContext;
	/**
	 * The loader's singleton instance, which must be configured before the first displayImage
	 * call.
	 */
	private ImageLoader mImageLoader;

	private DisplayImageOptions mOptions;
	
	public MyContactsExpandAdapter(Context context, List<String> titleList,
			List<List<PatientListInternalResponseBean>> cardHolderList) {
		mContext = context;
		this.titleList = titleList;
		this.cardHolderList = cardHolderList;
		mImageLoader = ImageLoader.getInstance();
		// Avatars show head_default while loading and for an empty URI, are cached in memory and
		// on disk, and are shown without scaling.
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
		// Throws IndexOutOfBoundsException when groupPosition has no matching inner list, which is
		// why the two lists must stay parallel.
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
		// Only the child's position within its group, so children in different groups share ids,
		// e.g. the first child of every group is 0.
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
		// Header views keep a ViewCache in their tag and child views keep a ViewHolder, so the two
		// kinds of row are inflated and cached apart.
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
		if(!TextUtil.isEmpty(cardHolderTitle)){
			viewCache.title.setText(cardHolderTitle);
		}
		return convertView;
	}

	static class ViewHolder {
		CircleImageView headImage;
		TextView name;
		TextView name1;
		TextView depname;
		TextView disname;
		View lineView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		ViewHolder cardHolderHolder = null;
		if (convertView == null) {
			cardHolderHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.patient_item_layout, null);
			cardHolderHolder.headImage = (CircleImageView) convertView
					.findViewById(R.id.cardholder_head_image);
			cardHolderHolder.name = (TextView) convertView
					.findViewById(R.id.cardholder_name);
			cardHolderHolder.name1 = (TextView) convertView
					.findViewById(R.id.cardholder_name1);
			cardHolderHolder.depname = (TextView) convertView
					.findViewById(R.id.cardholder_dep_name);
			cardHolderHolder.disname = (TextView) convertView
					.findViewById(R.id.cardholder_dis_name);
			cardHolderHolder.lineView = (View) convertView
					.findViewById(R.id.cardholder_line);
			convertView.setTag(cardHolderHolder);
		} else {
			cardHolderHolder = (ViewHolder) convertView.getTag();
		}

		// 设置card holder头像
		PatientListInternalResponseBean cardHolderList1 = cardHolderList.get(
				groupPosition).get(childPosition);
		
		String realpath = cardHolderList1.realpath;
		// For example, realpath "p1" gives MAP_URL1 + "?id=p1&s=0&w=200&h=200", a fixed 200×200
		// request.
		String picurl = APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=" + 200  + "&h=" + 200 ;
		mImageLoader.displayImage(picurl, cardHolderHolder.headImage, mOptions);
		// 判断是否是星标关注
		if (cardHolderList1.starflag) {
			cardHolderHolder.name1.setVisibility(View.VISIBLE);
			cardHolderHolder.name1.setText(cardHolderList1.name);
			cardHolderHolder.name.setVisibility(View.GONE);
		} else {
			cardHolderHolder.name.setVisibility(View.VISIBLE);
			cardHolderHolder.name.setText(cardHolderList1.name);
			cardHolderHolder.name1.setVisibility(View.GONE);
		}

		// 设置card holder所在科室名字
		
		if(!TextUtil.isEmpty(cardHolderList1.depname)){

			cardHolderHolder.depname.setText(cardHolderList1.depname);
		} else {
			// Cleared explicitly so a recycled row does not keep the previous patient's
			// department.
			cardHolderHolder.depname.setText("");
		}
		
		//显示疾病名字
		StringBuilder disname = new StringBuilder();
		List<PatientListInternalResponseBean.PatientListInternalResponseBean1>  patientsymptoms = cardHolderList1.patsymptoms;
		// Each disease name is followed by one space, e.g. ["A","B"] gives "A B ", and an empty
		// list gives "", which clears the field.
		for (PatientListInternalResponseBean.PatientListInternalResponseBean1 p : patientsymptoms) {
			disname.append(p.disname);
			disname.append(" ");
		}
		if(disname.toString().isEmpty()){
			cardHolderHolder.disname.setText("");
		}else{
			cardHolderHolder.disname.setText(disname.toString());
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
		// Every child row can be selected, so child click listeners get taps.
		return true;
	}

}
