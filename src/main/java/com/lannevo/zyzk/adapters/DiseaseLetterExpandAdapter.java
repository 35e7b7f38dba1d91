/*
 * Feeds an expandable list whose group headers are letters and whose children are disease names,
 * reading both straight from the caller's lists on every call. The group count comes from the
 * letter list alone, so the group list needs an entry at each of those indexes. A null inner list
 * counts as an empty group. Header and child views are reused when given, and their text views are
 * looked up each time.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.DiseaseLetterListResponseBean.Dis;

import java.util.List;

/**
 * Diseases grouped by initial letter. The two lists are the caller's own, parallel: group i is
 * headed by letters.get(i) and holds groups.get(i); the caller refills them in place.
 */
public class DiseaseLetterExpandAdapter extends BaseExpandableListAdapter {
	private Context mContext;
	private List<String> mLetters;
	private List<List<Dis>> mGroups;

	public DiseaseLetterExpandAdapter(Context context, List<String> letters, List<List<Dis>> groups) {
		this.mContext = context;
		this.mLetters = letters;
		this.mGroups = groups;
	}

	@Override
	public int getGroupCount() {
		return mLetters == null ? 0 : mLetters.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Dis> children = mGroups.get(groupPosition);
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mLetters.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mGroups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in each group, so they are unique only within a group, which
		// matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_letter_group, parent, false);
		}
		TextView tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
		tv_letter.setText(mLetters.get(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_one_title1, parent, false);
		}
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		Dis dis = mGroups.get(groupPosition).get(childPosition);
		// A null disease shows an empty title, which also clears any text left on a recycled row.
		tv_title.setText(dis == null ? "" : dis.name);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child is selectable, so child clicks reach the list's child click listener.
		return true;
	}
}
