/*
 * Shows each Item as an image with its showname in an item_zy_main_grid cell. Images are loaded
 * through a single FinalBitmap created in the constructor.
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
import com.lannevo.zyzk.model.Item;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class ZyMainGridAdapter extends BaseAdapter {

	private List<Item> list;
	private Context mContext;
	private FinalBitmap finalBitmap;

	public ZyMainGridAdapter(Context context, List<Item> list) {
		this.list = list;
		this.mContext = context;
		// One FinalBitmap is created per adapter and reused for every cell's image load.
		finalBitmap = FinalBitmap.create(mContext);
	}

	@Override
	public int getCount() {
		// The list has to be non-null, because size is called on it directly.
		return list.size();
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
		// Each call inflates a fresh cell instead of reusing convertView.
		View child_view = LayoutInflater.from(mContext).inflate(R.layout.item_zy_main_grid, null);
		ImageView item_image = (ImageView) child_view.findViewById(R.id.item_image);
		TextView item_text = (TextView) child_view.findViewById(R.id.item_text);
		Item item = list.get(position);
		item_text.setText(item.showname);
		String realpath = item.realpath;
		// The image URL appends realpath as the id query parameter, so a realpath of abc requests
		// MAP_URL1?id=abc with a default display config.
		finalBitmap.display(item_image, APIProtocol.MAP_URL1 + "?id=" + realpath,
				new BitmapDisplayConfig());
		return child_view;
	}
}
