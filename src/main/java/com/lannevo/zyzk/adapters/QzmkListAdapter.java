/*
 * Lists mock exam papers as two-line rows from the caller's list, held by reference: the title,
 * then the question count, the full score and the number of people who have taken the paper. A
 * null list gives zero rows and a null item. getView reuses a recycled row's holder, or inflates
 * the row and builds one.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.QzmkListResponseBean.QzmkListInternalResponseBean;

import java.util.List;

/**
 * Mock exam papers: the title, with the number of questions, the full score and how many have taken
 * it.
 */
public class QzmkListAdapter extends BaseAdapter {
    private List<QzmkListInternalResponseBean> mList;
    private Context mContext;

    public QzmkListAdapter(Context context, List<QzmkListInternalResponseBean> list) {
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
        // The holder is created only when a row is first inflated; afterwards it comes from the
        // tag, saving two findViewById calls per bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_two_title, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        QzmkListInternalResponseBean bean = mList.get(position);
        holder.tv_title.setText(bean.title);
        // Example: shuliang 50, tscore 100, dtpcount 320 gives 共50道  满分100分  320人已答 (50 questions,
        // full score 100, 320 people have answered). The two-space gaps are the only separators.
        holder.tv_summary.setText("共" + bean.shuliang + "道  满分" + bean.tscore + "分  " + bean.dtpcount + "人已答");
        return view;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_summary;
    }
}
