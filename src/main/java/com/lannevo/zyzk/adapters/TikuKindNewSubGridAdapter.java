/*
 * Lays out a grid of exam kinds, each cell showing tname. A tap posts that Fenleits object to the
 * default EventBus, and subscribers for that type receive it. No click result comes back to the
 * adapter.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.TikuKindNewListSubResponseBean.Fenleits;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Grid of the exam kinds of one section; a tap posts the chosen kind on the EventBus, where the
 * question bank saves it as the user's kind and the picker closes.
 */
public class TikuKindNewSubGridAdapter extends BaseAdapter {

    private List<Fenleits> list;
    private Context mContext;

    public TikuKindNewSubGridAdapter(Context context, List<Fenleits> list) {
        this.list = list;
        this.mContext = context;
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
        // A fresh cell is inflated on every call and convertView is ignored, so each bind creates
        // a new view and a new listener.
        View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
        TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
        // Declared final so the anonymous listener captures this cell's bean.
        final Fenleits bean = list.get(position);
        child_tv.setText(bean.tname);
        child_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delivery goes to whatever subscribers are registered for Fenleits on the default
                // bus.
                EventBus.getDefault().post(bean);
            }
        });
        return child_view;
    }
}
