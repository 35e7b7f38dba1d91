/*
 * Shows recently browsed entries as two-line rows: the name, then the time it was browsed,
 * formatted by one formatter the adapter owns. getCount treats a null list as empty. getView
 * reuses a ViewHolder kept in the row's tag. getItem reads the list directly.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.BrowseCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Recently browsed entries: the name, and under it when it was browsed.
 */
public class RecentBrowseAdapter extends BaseAdapter {
    private List<BrowseCache> mData;
    private Context mContext;
    /**
     * The pattern shows minutes, not seconds, in the device's default time zone; the locale does
     * not change the zone. One instance serves every row, and because getView runs on the UI
     * thread, the calls never overlap.
     */
    private SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

    public RecentBrowseAdapter(Context context, List<BrowseCache> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Inflated against the parent with attachToRoot false, so the row has layout params
            // but is attached by the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrowseCache bean = mData.get(position);
        // A null entry leaves both texts as the recycled view last had them.
        if (bean != null) {
            holder.tv_title.setText(bean.name);
            // bean.time is read as milliseconds since the epoch, as new Date(long) expects; 浏览于
            // means browsed at.
            holder.tv_summary.setText("浏览于 " + mFormat.format(new Date(bean.time)));
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_summary;
    }
}
