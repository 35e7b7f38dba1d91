/*
 * Binds a list of groups of search results to a ListView, one row per group. getView inflates a
 * row, or reuses one through its ViewHolder tag, then rebuilds the row's container with one
 * TextView per entry showing "stitle:sdetail". Each row shows at most four entries. A null list
 * reports zero rows.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.SearchListResponseBean;

import java.util.List;

public class NewSearchAdapter extends BaseAdapter {
    /**
     * Each element is one row; its inner list holds the entries drawn inside that row.
     */
    private List<List<SearchListResponseBean.SearchListInternalResponseBean>> mList;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public NewSearchAdapter(Context context, List<List<SearchListResponseBean.SearchListInternalResponseBean>> list) {
        this.mList = list;
        this.mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder caches the row's child views on the row's tag, so recycled rows skip
        // findViewById.
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item_layout, null);
            holder = new ViewHolder();
            holder.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
            holder.lineView = (View) convertView.findViewById(R.id.cardholder_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is within getCount, so mList is non-null here whenever the ListView asks
        // for a view.
        List<SearchListResponseBean.SearchListInternalResponseBean> internalResponseBeans = mList.get(position);
        // A recycled row still holds the TextViews of the group it showed before, so they must be
        // cleared or the new entries would be appended after them.
        holder.ll_container.removeAllViews();
        int index = 0;
        for (SearchListResponseBean.SearchListInternalResponseBean internalResponseBean : internalResponseBeans) {
            // Indices 0 to 3 pass and the loop stops at 4, so a group of 6 entries shows the first
            // 4 and a group of 2 shows both.
            if (index > 3) {
                break;
            }
            // Each entry gets a freshly inflated TextView, since the container was emptied above.
            TextView textView = (TextView) mLayoutInflater.inflate(R.layout.search_item_layout1, null);
            textView.setText(internalResponseBean.stitle+":"+internalResponseBean.sdetail);
            holder.ll_container.addView(textView);
            index++;
        }
        return convertView;
    }

    static class ViewHolder {
        LinearLayout ll_container;
        View lineView;

    }
}
