/*
 * Binds search result beans to list rows that show a title, a summary and a free marker. The
 * summary is built from the bean's list of name/value pairs. Both texts go through
 * setSpannableText, which is inherited from SearchBaseAdapter. Callers replace the rows with
 * setData or append a page with addMore, and each call refreshes the list.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.FangjiSearchResultResponseBean.FangjiSearchResultInternalResponseBean;
import com.lannevo.zyzk.model.Sresult;

import java.util.List;

public class FangjiSearchListAdapter extends SearchBaseAdapter {
	private List<FangjiSearchResultInternalResponseBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public FangjiSearchListAdapter(Context mContext,
			List<FangjiSearchResultInternalResponseBean> mData) {
		super();
		this.mContext = mContext;
		// The list is kept by reference, so addMore appends into the same list object the caller
		// passed in.
		this.mData = mData;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addMore(List<FangjiSearchResultInternalResponseBean> list) {
		mData.addAll(list);
		this.notifyDataSetChanged();
	}

	public void setData(List<FangjiSearchResultInternalResponseBean> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	/**
	 * One holder field is shared by every getView call and holds only the holder of the row being
	 * bound right now.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mData == null) {
			return null;
		}

		// A row is inflated only when there is no recycled view. Its child views are cached in a
		// ViewHolder stored as the tag, so a recycled row skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_fangji_search, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		FangjiSearchResultInternalResponseBean bean = mData
				.get(position);

		if (bean != null) {
			setSpannableText(bean.title, holder.tv_title);
			StringBuilder sb = new StringBuilder();
			// Each pair becomes one line, so name A and value B give "【A】:B\n". A null or empty
			// list leaves the builder empty, and the summary is set to an empty string.
			if (bean.sresult != null && !bean.sresult.isEmpty())
				for (int i = 0; i < bean.sresult.size(); i++) {
					Sresult sresult = bean.sresult.get(i);
					sb.append("【");
					sb.append(sresult.name);
					sb.append("】");
					sb.append(":");
					sb.append(sresult.value);
					sb.append("\n");
				}
			else
				sb.setLength(0);

			setSpannableText(sb.toString(), holder.tv_summary1);
			// Visibility is set in both cases because a recycled row may still show the marker of
			// an earlier bean.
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
