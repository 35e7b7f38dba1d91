/*
 * Lists chapters as two-line rows: a title built from each bean's ctime formatted by DateUtil, and
 * a line with its dtpcount. getCount and getItem treat a null list as empty, and rows are recycled
 * through a ViewHolder kept in the view tag. getView reads the list directly, so it is reached
 * only for positions that getCount reported.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.MrylChapterListResponseBean.MrylChapterListInternalResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

public class MrylChapterListAdapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes the caller makes to it appear once the list view
     * is redrawn.
     */
    private List<MrylChapterListInternalResponseBean> mList;
    private Context mContext;

    public MrylChapterListAdapter(Context context, List<MrylChapterListInternalResponseBean> list) {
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
        if (view == null) {
            // Inflating with a null parent means the XML root's layout parameters are not applied
            // to the row.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_two_title, null);
            holder = new ViewHolder();
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.tv_summary = (TextView) view.findViewById(R.id.tv_summary);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MrylChapterListInternalResponseBean bean = mList.get(position);
        // Wraps the DateUtil.getDate result for ctime in book-title brackets and follows it with a
        // fixed suffix. How ctime is formatted is left to DateUtil.
        holder.tv_title.setText("《"+DateUtil.getDate(bean.ctime)+"》每日一练");
        // dtpcount is concatenated between fixed words, so a count of 12 appears as the digits 12
        // inside the sentence.
        holder.tv_summary.setText("已有"+bean.dtpcount+"人进行答题");

        return view;
    }


    /**
     * Caches the two text views of one row. As a non-static inner class, it also keeps a reference
     * to its adapter.
     */
    class ViewHolder {
        TextView tv_title;
        TextView tv_summary;
    }
}
