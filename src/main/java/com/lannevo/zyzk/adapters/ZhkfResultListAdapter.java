/*
 * Shows search results as rows with a composed title, a summary of joined fzzzs names and a free
 * marker, using SearchBaseAdapter for keyword highlighting. setData replaces the list and addMore
 * extends it, and both notify the view. While binding, the composed title and summary are also
 * written back onto each bean as localtitle and localsummary.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZhkfResultListResponseBean;

import java.util.List;

public class ZhkfResultListAdapter extends SearchBaseAdapter {
    private List<ZhkfResultListResponseBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public ZhkfResultListAdapter(Context context, List<ZhkfResultListResponseBean> data) {
        this.mContext = context;
        this.mData = data;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Appends to the current list in place, so that list must be non-null and modifiable. Rows
     * already shown keep their positions.
     */
    public void addMore(List<ZhkfResultListResponseBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Swaps in the given list by reference, and later addMore calls append to it.
     */
    public void setData(List<ZhkfResultListResponseBean> list) {
        this.mData = list;
        notifyDataSetChanged();
    }

    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null) {
            return null;
        }
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_zhkf_result, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv1);
            holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv2);
            holder.tv_free = (TextView) convertView.findViewById(R.id.tv_free);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZhkfResultListResponseBean bean = mData.get(position);
        if (bean != null) {
            StringBuilder builder = new StringBuilder();
            // With a non-empty kind name the title has three parts, otherwise two, joined by a
            // middle dot. For example, disname X, kind Y and name Z give X·Y·Z, or X·Z without the
            // kind. fzmain is read on both paths, so each non-null bean is expected to carry it.
            if (bean.fzkind != null && !TextUtils.isEmpty(bean.fzkind.name)) {
                builder.append(bean.fzmain.disname);
                builder.append("·");
                builder.append(bean.fzkind.name);
                builder.append("·");
                builder.append(bean.fzmain.name);
            } else {
                builder.append(bean.fzmain.disname);
                builder.append("·");
                builder.append(bean.fzmain.name);
            }
            String title = getFilterText(builder.toString());
            // The unhighlighted text is stored on the bean whether or not it is highlighted below.
            bean.localtitle = builder.toString();
            // The title goes through the base class's setSpannableText only when a keyword is set;
            // otherwise it is set as plain text.
            if (!TextUtils.isEmpty(getKeyWords())) {
                setSpannableText(title, holder.tv_title);
            } else {
                holder.tv_title.setText(title);
            }
            builder = new StringBuilder();
            // Each name is followed by the separator, so names A and B give 'A、B、'. With no fzzzs
            // the builder stays empty and the summary is blank.
            if (bean.fzzzs != null && !bean.fzzzs.isEmpty()) {
                for (ZhkfResultListResponseBean.Fzzzs jingdian : bean.fzzzs) {
                    builder.append(jingdian.name).append("、");
                }
            } else {
                builder.setLength(0);
            }
            bean.localsummary = builder.toString();
            if (!TextUtils.isEmpty(getKeyWords())) {
                setSpannableText(builder.toString(), holder.tv_summary1);
            } else {
                holder.tv_summary1.setText(builder.toString());
            }
            // Only a freeflag of 1 shows the free marker. The explicit GONE branch resets recycled
            // rows.
            if (bean.fzmain.freeflag == 1) {
                holder.tv_free.setVisibility(View.VISIBLE);
            } else {
                holder.tv_free.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Turns null or empty into an empty string and returns anything else unchanged.
     */
    private String getFilterText(String source) {
        return TextUtils.isEmpty(source) ? "" : source;
    }

    static class ViewHolder {
        TextView tv_title;
        TextView tv_summary1, tv_free;
    }
}
