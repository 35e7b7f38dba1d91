/*
 * Shows comments in a list, one row per comment with the author name, the text and the time
 * formatted by DateUtil.getFormatTime. Rows are reused through a ViewHolder stored as the view
 * tag. A null list reports zero rows.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.bean.NewsCommentDetailItemBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

public class NewsCommentAdapter extends BaseAdapter {
    private List<NewsCommentDetailItemBean> mList;
    private Context mContext;

    public NewsCommentAdapter(Context context, List<NewsCommentDetailItemBean> list) {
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
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its three text views are cached in a holder on the tag. The
        // reuse branch reads that tag back, so every row passed in must have been made here.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.comment_name_tv);
            holder.tv_content = (TextView) convertView.findViewById(R.id.comment_content_tv);
            holder.tv_time = (TextView) convertView.findViewById(R.id.comment_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // All three fields are rewritten on every bind, so a recycled row never keeps text from
        // the comment it showed before.
        NewsCommentDetailItemBean commentDetailItemBean = mList.get(position);
        holder.tv_name.setText(commentDetailItemBean.uname);
        holder.tv_content.setText(commentDetailItemBean.content);
        holder.tv_time.setText(DateUtil.getFormatTime(commentDetailItemBean.ctime));
        return convertView;
    }

    /**
     * Holds the name, content and time views of one inflated row.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;

    }
}
