/*
 * Shows a grid of images whose ids come from a list of strings. Each image is loaded through the
 * app-wide FinalBitmap with a fixed size suffix on its URL.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;

import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class GridAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;

	public GridAdapter(Context mContext, List<String> list) {
		this.list = list;
		this.mContext = mContext;

	}

	@Override
	public int getCount() {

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
		// A new grid_item_layout view is inflated on every call and convertView is not used, so no
		// holder is kept.
		View inflater = LayoutInflater.from(mContext).inflate(
				R.layout.grid_item_layout, null);
		ImageView image = (ImageView) inflater.findViewById(R.id.image_content);
		String imageId = list.get(position);
		// The FinalBitmap held by VisitApp fetches and binds the image for this id.
		VisitApp.getInstance().getFinalBitmap()
				.display(image, APIProtocol.MAP_URL1 + "?id=" + imageId + "&s=0&w=200&h=200");
		return inflater;

	}

}
