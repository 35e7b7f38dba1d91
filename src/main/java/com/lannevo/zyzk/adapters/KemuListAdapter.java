/*
 * Shows the subjects of a question bank as two-line rows from the caller's list, held by
 * reference. A null list gives zero rows and a null item. getView reuses a recycled row's holder,
 * or inflates the row and creates one. It then writes the subject name and an answered-of-total
 * line.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.KemuListResponseBean.KemuListInternalResponseBean;

import java.util.List;

/**
 * Subjects of a question bank: the subject name, and how many of its questions the user has
 * answered.
 */
public class KemuListAdapter extends BaseAdapter {
    private List<KemuListInternalResponseBean> mList;
    private Context mContext;

    public KemuListAdapter(Context context, List<KemuListInternalResponseBean> list) {
        this.mList = list;
        this.mContext = context;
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // On first inflation the holder is built and stored in the tag, and later binds of the
        // same view read it back instead of searching the layout again.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_two_title, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        KemuListInternalResponseBean bean = mList.get(position);
        holder.tv_title.setText(bean.kmname);
        // Example: acount 5 and quscount 120 give 已答5道 / 共120道 (answered 5 of 120 in all); no
        // bounds are checked, so the numbers are shown exactly as received.
        holder.tv_summary.setText("已答" + bean.acount + "道 / 共" + bean.quscount + "道");
        return view;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_summary;
    }
}
