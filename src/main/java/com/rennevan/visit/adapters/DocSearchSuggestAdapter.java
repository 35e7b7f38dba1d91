/*
 * Supplies search suggestions on the find-a-doctor screen. Each row shows the suggested keyword
 * kname above its category name ktname, using the shared two-text row layout. The TextViews are
 * looked up once per inflated row and cached in a ViewHolder tag.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.DocSearchSuggestListResponseBean.DocSearchSuggestListInternalResponseBean;

import java.util.List;

/**
 * 找医生搜索联想：每行显示联想词 kname 和它的类别名 ktname。
 */
public class DocSearchSuggestAdapter extends BaseAdapter {
    private List<DocSearchSuggestListInternalResponseBean> mData;
    private Context mContext;

    public DocSearchSuggestAdapter(Context context, List<DocSearchSuggestListInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null suggestion list gives an empty dropdown, and getItem returns null then.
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
            // Rows are inflated only when the list offers no view to reuse; otherwise the tagged
            // holder is read back below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_text2, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DocSearchSuggestListInternalResponseBean bean = mData.get(position);
        holder.tv_name.setText(bean.kname);
        // The category name goes in the secondary line, so each suggestion shows what kind of term
        // it is.
        holder.tv_desc.setText(bean.ktname);
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_desc;
    }
}
