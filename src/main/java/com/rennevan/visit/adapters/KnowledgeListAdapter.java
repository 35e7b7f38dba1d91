/*
 * Feeds a list view with article rows. Each row shows the article's title, a 200×200 thumbnail
 * loaded through the app-wide FinalBitmap instance, a formatted publish time and a read count. The
 * list is held by reference: addMore appends into the very list the caller passed, while setData
 * swaps in a different one. Both ask the list view to redraw.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.MainArticleResponseBean.MainArticleInternalResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class KnowledgeListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<MainArticleInternalResponseBean> mData;
	/**
	 * Taken from the application singleton when the adapter is built, so VisitApp must be ready
	 * before any adapter is created.
	 */
	private FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
	
	public KnowledgeListAdapter(Context c, List<MainArticleInternalResponseBean> data) {
		this.mContext = c;
		this.mData = data;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// Reads the current list on every call, so after setData the new list's size applies at
		// once.
		return this.mData.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mData.get(position);
	}

	/**
	 * Appends to the current list object rather than a copy, so the caller's list grows too; an
	 * empty list still triggers a redraw.
	 */
	public void addMore(List<MainArticleInternalResponseBean> data) {
		this.mData.addAll(data);
		notifyDataSetChanged();
	}

	public void setData(List<MainArticleInternalResponseBean> data) {
		this.mData = data;
		notifyDataSetChanged();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	
	static class ViewHolder {
		ImageView iv_avatar;
		TextView tv_title;
		TextView tv_summary1;
		TextView tv_summary2;
	}
	/**
	 * Shared across getView calls and reassigned on each one, so it only refers to the row
	 * currently being bound.
	 */
	ViewHolder holder;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.mData == null) {
			return null;
		}
		
		// A recycled row keeps its ViewHolder in the view tag, which saves repeated findViewById
		// lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_main_article, parent, false);
			holder = new ViewHolder();
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_bg);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv_summary1);
			holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv_summary2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MainArticleInternalResponseBean bean = this.mData.get(position);
		if(bean != null){
			holder.tv_title.setText(bean.title);
			String realpath = bean.realpath;
			// For example, realpath "abc" gives MAP_URL1 + "?id=abc&s=0&w=200&h=200"; by string
			// concatenation a null realpath becomes the text "null".
			String url = APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=200&h=200";
			finalBitmap.display(holder.iv_avatar, url, new BitmapDisplayConfig());
			holder.tv_summary1.setText(DateUtil.getDate(bean.ptime));
			// Shows the read count followed by a space and a fixed label.
			holder.tv_summary2.setText(bean.rnumber + " 阅读");
		}
		return convertView;
	}
}
