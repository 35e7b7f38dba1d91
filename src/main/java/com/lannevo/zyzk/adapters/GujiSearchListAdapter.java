/*
 * Binds search result beans for books to rows showing name, author, comment, a match text, a cover
 * and a free marker. All text goes through setSpannableText inherited from SearchBaseAdapter. The
 * cover is loaded through FinalBitmap from a query URL on realpath. setData replaces the stored
 * list and addMore appends to it, and each calls notifyDataSetChanged.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.GujiSearchResultResponseBean.GujiSearchResultInternalResponseBean;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class GujiSearchListAdapter extends SearchBaseAdapter {
	/**
	 * The fully qualified type is the same one named by the import above.
	 */
	private List<com.lannevo.zyzk.http.responsebean.GujiSearchResultResponseBean.GujiSearchResultInternalResponseBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public GujiSearchListAdapter(Context mContext,
			List<GujiSearchResultInternalResponseBean> mData) {
		super();
		this.mContext = mContext;
		// The list is stored by reference, so addMore appends into the caller's list.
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

	public void addMore(List<GujiSearchResultInternalResponseBean> list) {
		mData.addAll(list);
		this.notifyDataSetChanged();
	}

	public void setData(List<GujiSearchResultInternalResponseBean> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	/**
	 * One holder field is shared by every getView call and holds only the row being bound.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mData == null) {
			return null;
		}

		if (convertView == null) {
			// Inflation happens only without a recycled view, and the seven child views are cached
			// in the holder tag.
			convertView = mInflater.inflate(R.layout.item_guji_search, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv_summary3 = (TextView) convertView.findViewById(R.id.tv4);
			holder.tv_book_title = (TextView) convertView.findViewById(R.id.tv_book_title);
			holder.iv_book = (ImageView) convertView.findViewById(R.id.iv_book);
			holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GujiSearchResultInternalResponseBean bean = mData
				.get(position);

		if (bean != null) {
			// The bean's sresult text goes to the fourth text view (tv4). The name fills both the
			// title and tv_book_title.
			setSpannableText(bean.sresult, holder.tv_summary3);
			setSpannableText(bean.name, holder.tv_title);
			setSpannableText(bean.author, holder.tv_summary1);
			setSpannableText(bean.comment, holder.tv_summary2);
			setSpannableText(bean.name, holder.tv_book_title);
			// Both visibilities are set because a recycled row may still show the previous bean's
			// marker.
			holder.tv_free.setVisibility(bean.free ? View.VISIBLE : View.GONE);
			String url = bean.realpath;
			// Realpath "abc" yields MAP_URL1 followed by "?id=abc&s=0&w=100.0&h=100.0", since the
			// float sizes print with ".0".
			VisitApp.getInstance().getFinalBitmap()
			.display(holder.iv_book, APIProtocol.MAP_URL1 + "?" + "id=" + url
					+ "&s=0&w=" + 100.0F + "&h=" + 100.0F + "",
					new BitmapDisplayConfig());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_summary2;
		TextView tv_summary3;
		TextView tv_book_title;
		ImageView iv_book;
		TextView tv_free;
	}
}
