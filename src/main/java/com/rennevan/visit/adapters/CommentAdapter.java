/*
 * Shows the comments on a topic, one row per CommentDetailItemBean, with the commenter's name, the
 * comment text and a formatted time. The three TextViews are found once when a row is inflated and
 * kept in a ViewHolder tag. Recycled rows reuse them and only have their text replaced from the
 * entry at the position.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.bean.CommentDetailItemBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;

/**
 * 话题评论列表：每行显示评论人、评论内容和评论时间。
 */
public class CommentAdapter extends BaseAdapter {
    private List<CommentDetailItemBean> mList;
    private Context mContext;

    public CommentAdapter(Context context, List<CommentDetailItemBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty; getItem also returns null then.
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
        ViewHolder holder;
        if (convertView == null) {
            // The comment_* ids come from layout_comment_item, and this is the only point where
            // they are looked up.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_comment_item, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.comment_name_tv);
            holder.tv_content = (TextView) convertView.findViewById(R.id.comment_content_tv);
            holder.tv_time = (TextView) convertView.findViewById(R.id.comment_time_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentDetailItemBean bean = mList.get(position);
        holder.tv_name.setText(bean.uname);
        holder.tv_content.setText(bean.content);
        // ctime is not shown raw; DateUtil.getFormatTime turns it into the displayed time text.
        holder.tv_time.setText(DateUtil.getFormatTime(bean.ctime));
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_content;
        TextView tv_time;
    }
}
