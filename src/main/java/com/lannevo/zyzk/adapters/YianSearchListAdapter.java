/*
 * Search-result adapter over case beans. Each row's title joins docname, zyzd and xyzd with a
 * middle dot and skips empty parts. Its summary puts every sresult entry on its own line as
 * 【name】:value. Both texts go through setSpannableText from SearchBaseAdapter, the free label
 * shows only when free is true, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.YianSearchResultResponseBean.YianSearchResultInternalResponseBean;
import com.lannevo.zyzk.model.Sresult;

import java.util.List;

/**
 * Case search results: the doctor with the TCM and western diagnoses as title, the matched fields
 * under it, both highlighted with the search keywords.
 */
public class YianSearchListAdapter extends SearchBaseAdapter {
	private List<YianSearchResultInternalResponseBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public YianSearchListAdapter(Context mContext, List<YianSearchResultInternalResponseBean> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * This holder is a field overwritten on each getView call; only its use within the current
	 * call matters.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// row, which the list view then does itself.
			convertView = mInflater.inflate(R.layout.item_fangji_search, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		YianSearchResultInternalResponseBean bean = mData.get(position);
		// A null bean returns the row unchanged, so a recycled row keeps the texts and free label
		// of its previous item.
		if (bean != null) {
			// Title reads "docname·zyzd·xyzd", leaving out the parts that are empty.
			StringBuilder title = new StringBuilder();
			for (String part : new String[] { bean.docname, bean.zyzd, bean.xyzd }) {
				if (!TextUtils.isEmpty(part)) {
					// The separator goes before every kept part except the first, e.g. docname A,
					// an empty zyzd and xyzd B give A·B.
					if (title.length() > 0) {
						title.append("·");
					}
					title.append(part);
				}
			}
			setSpannableText(title.toString(), holder.tv_title);
			StringBuilder sb = new StringBuilder();
			// A null or empty sresult leaves the summary empty; entries are joined by newlines
			// with none after the last.
			if (bean.sresult != null) {
				for (Sresult sresult : bean.sresult) {
					if (sb.length() > 0) {
						sb.append("\n");
					}
					sb.append("【").append(sresult.name).append("】").append(":").append(sresult.value);
				}
			}
			setSpannableText(sb.toString(), holder.tv_summary1);
			holder.tv_free.setVisibility(bean.free ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_free;
	}
}
