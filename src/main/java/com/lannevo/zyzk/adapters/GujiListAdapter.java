/*
 * Binds book list beans to rows showing the name, author, comment, a cover image and a free
 * marker. The cover is loaded through the application-wide FinalBitmap from a query URL built on
 * the bean's realpath. setData swaps the whole list, while addMore appends to the stored list.
 * Each is followed by notifyDataSetChanged so the ListView redraws.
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
import com.lannevo.zyzk.http.responsebean.GujiListResponseBean.GujiListInternalResponseBean;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class GujiListAdapter extends BaseAdapter {
	private List<GujiListInternalResponseBean> mData;
	private Context mContext;
	private LayoutInflater mInflater;

	public GujiListAdapter(Context mContext,
			List<GujiListInternalResponseBean> mData) {
		super();
		this.mContext = mContext;
		// The list is kept by reference, so addMore grows the caller's own list.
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

	public void addMore(List<GujiListInternalResponseBean> list) {
		mData.addAll(list);
		this.notifyDataSetChanged();
	}

	public void setData(List<GujiListInternalResponseBean> data) {
		this.mData = data;
		this.notifyDataSetChanged();
	}

	/**
	 * One holder field is shared across getView calls and is valid only for the row being bound.
	 */
	ViewHolder holder;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (mData == null) {
			return null;
		}

		// New rows cache their child views in a ViewHolder tag. Recycled rows read that tag back
		// instead of calling findViewById again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_guji, parent, false);
			holder = new ViewHolder();
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv1);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv2);
			holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv3);
			holder.tv_book_title = (TextView) convertView.findViewById(R.id.tv_book_title);
			holder.iv_book = (ImageView) convertView.findViewById(R.id.iv_book);
			holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		GujiListInternalResponseBean bean = mData
				.get(position);

		if (bean != null) {
			// The name fills both the row title and tv_book_title.
			holder.tv_title.setText(bean.name);
			holder.tv_summary1.setText(bean.author);
			holder.tv_summary2.setText(bean.comment);
			holder.tv_book_title.setText(bean.name);
			String url = bean.realpath;
			// Float concatenation prints the size as 100.0, so realpath "abc" gives MAP_URL1
			// followed by "?id=abc&s=0&w=100.0&h=100.0".
			VisitApp.getInstance().getFinalBitmap()
			.display(holder.iv_book, APIProtocol.MAP_URL1 + "?" + "id=" + url
					+ "&s=0&w=" + 100.0F + "&h=" + 100.0F + "",
					new BitmapDisplayConfig());
			// Both visibilities are set because a recycled row may still carry the marker of a
			// previous bean.
			holder.tv_free.setVisibility(bean.free ? View.VISIBLE : View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_summary2;
		TextView tv_book_title;
		ImageView iv_book;
		TextView tv_free;
	}
}
