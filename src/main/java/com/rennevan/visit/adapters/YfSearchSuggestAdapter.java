/*
 * Shows search suggestions, one text line per suggestion, using the two-line layout with its
 * second line hidden. Rows are recycled through a holder kept in the tag, and the caller's list is
 * read directly at bind time.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.YfSearchSuggestListResponseBean.YfSearchSuggestListInternalResponseBean;

import java.util.List;

/**
 * 名方搜索联想：每行显示联想词 sname（stype 只在搜索时使用，不显示）。
 */
public class YfSearchSuggestAdapter extends BaseAdapter {
    private List<YfSearchSuggestListInternalResponseBean> mData;
    private Context mContext;

    public YfSearchSuggestAdapter(Context context, List<YfSearchSuggestListInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_text2, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            // Hidden once, when the row is inflated. Recycled rows keep GONE because nothing else
            // in this adapter changes that view.
            convertView.findViewById(R.id.tv_desc).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        YfSearchSuggestListInternalResponseBean bean = mData.get(position);
        // Only sname is shown; a recycled row simply has its text replaced.
        holder.tv_name.setText(bean.sname);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
    }
}
