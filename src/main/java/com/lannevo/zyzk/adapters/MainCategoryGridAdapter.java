/*
 * Fills grid cells with an image and a name for each TopicOperation, loading each image
 * asynchronously with FinalBitmap from its realpath. The FinalBitmap instance is created once in
 * the constructor and shared by all cells. Every getView call inflates a fresh cell instead of
 * reusing convertView. getCount and getItem use the list without a null check.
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
import com.rennevan.visit.http.responseBean.TopicOperation;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class MainCategoryGridAdapter extends BaseAdapter {

    private List<TopicOperation> list;
    private Context mContext;
    private FinalBitmap finalBitmap;

    public MainCategoryGridAdapter(Context context, List<TopicOperation> list) {
        this.list = list;
        this.mContext = context;
        // A single loader is built from the supplied context and reused for every cell.
        finalBitmap = FinalBitmap.create(mContext);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the XML root's layout parameters are not applied to
        // the cell.
        View mView = LayoutInflater.from(mContext).inflate(R.layout.main_grid_item_layout, null);
        ImageView imageView = (ImageView) mView.findViewById(R.id.item_image);
        TextView textview = (TextView) mView.findViewById(R.id.item_text);
        TextView free = (TextView) mView.findViewById(R.id.tv_free);
        TopicOperation familyFriend = list.get(position);
        textview.setText(familyFriend.name);
        // A new default display config is passed on each call; the loader puts the image from
        // realpath into this cell's ImageView.
        finalBitmap.display(imageView, familyFriend.realpath, new BitmapDisplayConfig());
        if (familyFriend.free == 1) {
            free.setVisibility(View.GONE);
        } else {
            free.setVisibility(View.GONE);
        }
        return mView;
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so ids are not stable across data changes.
        return position;
    }
}
