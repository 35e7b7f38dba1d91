/*
 * Lists answering rounds with the title 第N次答题 taken from zdver. The summary is ctime formatted as
 * yyyy-MM-dd HH:mm plus the rcount total. Rows are reused through a static ViewHolder kept in the
 * view's tag.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.CuotiAnswerVersionListResponseBean.CuotiAnswerVersionListInternalResponseBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Answering rounds of a chapter's wrong questions: the round number, its date and its question
 * count.
 */
public class CuotiAnwertVersionListAdapter extends BaseAdapter {
    private List<CuotiAnswerVersionListInternalResponseBean> mList;
    private Context mContext;

    public CuotiAnwertVersionListAdapter(Context context, List<CuotiAnswerVersionListInternalResponseBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty and shows no rows.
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
        if (view == null) {
            // Inflating against the parent with attachToRoot false keeps the row's XML layout
            // params without attaching it.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_two_title, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) view.findViewById(R.id.tv_summary);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // No null check here, because getView is only called for positions below getCount.
        CuotiAnswerVersionListInternalResponseBean bean = mList.get(position);
        // zdver is printed as is; for example, 2 gives 第2次答题.
        holder.tv_title.setText("第" + bean.zdver + "次答题");
        // ctime is read as epoch milliseconds and formatted in the device's default time zone,
        // with a new formatter on each bind. For example, ctime 0 in a UTC+8 zone with rcount 12
        // gives 1970-01-01 08:00  共12道.
        holder.tv_summary.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.ctime)) + "  共" + bean.rcount + "道");
        return view;
    }

    /**
     * Being static, a holder keeps no reference to the adapter and only holds its row's two
     * TextViews.
     */
    static class ViewHolder {
        TextView tv_title;
        TextView tv_summary;
    }
}
