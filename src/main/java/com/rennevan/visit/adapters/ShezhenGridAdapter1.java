/*
 * Shows report images from a list of ids, loading each through the application's FinalBitmap at
 * 400 by 400. Apart from that size it binds rows the same way as the 200 by 200 grid adapter.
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

/**
 * 舌诊报告里的舌象图片：列表项是图片 id，按 400x400 显示（报告页图片比记录卡片大）。
 */
public class ShezhenGridAdapter1 extends BaseAdapter {
    private List<String> list;
    private Context mContext;

    public ShezhenGridAdapter1(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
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
        // A new row is inflated only when none is recycled; the image view is then looked up on
        // every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout, null);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.image_content);
        // For id 17 the request is MAP_URL1 followed by ?id=17&s=0&w=400&h=400. Only w and h
        // differ from the 200 by 200 grid.
        VisitApp.getInstance().getFinalBitmap()
                .display(image, APIProtocol.MAP_URL1 + "?id=" + list.get(position) + "&s=0&w=400&h=400");
        return convertView;
    }
}
