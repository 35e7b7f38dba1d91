/*
 * Binds Avlables entries to grid cells, each with a picture fetched through the app's shared
 * bitmap loader and the entry's opname as its caption. A tap on a cell passes that entry to
 * RecommendCategoryGridAdapter.open along with SearchMainActivity.TAB_INDEX_GUJI.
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
import com.lannevo.zyzk.model.Avlables;
import com.lannevo.zyzk.ui.SearchMainActivity;
import com.rennevan.visit.app.VisitApp;

import java.util.List;

import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * Grid of the recommended entries of a section shown as pictures with their names; a tap opens
 * the entry.
 */
public class RecommendImgGridAdapter extends BaseAdapter {

	private List<Avlables> list;
	private Context mContext;

	public RecommendImgGridAdapter(Context context, List<Avlables> list) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list counts as zero cells, so the grid can be given this adapter before any data
		// has arrived.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every call inflates a new cell and leaves convertView unused, so the listener set below
		// belongs to this cell and this position's bean only.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.item_zy_main_grid, null);
		ImageView item_image = (ImageView) child_view.findViewById(R.id.item_image);
		TextView item_text = (TextView) child_view.findViewById(R.id.item_text);
		final Avlables bean = list.get(position);
		item_text.setText(bean.opname);
		// The picture address is MAP_URL1 followed by the query id, s=0, w and h. The float 100.0F
		// prints as "100.0", so realpath "abc" gives "?id=abc&s=0&w=100.0&h=100.0".
		VisitApp.getInstance().getFinalBitmap()
				.display(item_image, APIProtocol.MAP_URL1 + "?" + "id=" + bean.realpath
						+ "&s=0&w=" + 100.0F + "&h=" + 100.0F + "",
						new BitmapDisplayConfig());
		child_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RecommendCategoryGridAdapter.open(mContext, bean, SearchMainActivity.TAB_INDEX_GUJI);
			}
		});
		return child_view;
	}
}
