/*
 * A search-result variant of the herb list: it uses the same row layout and alias joining, but
 * passes each text through SearchBaseAdapter's setSpannableText so the base class can mark the
 * current keywords. Highlighting runs without first checking whether a keyword is set. setData
 * replaces the list and addMore appends to it, and both redraw.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.ZhongyaoInternalResponseBean;

import java.util.List;

public class ZhongYaoSearchListAdapter extends SearchBaseAdapter {
    private List<ZhongyaoInternalResponseBean> mData;
    private Context mContext;
    private LayoutInflater mInflater;

    public ZhongYaoSearchListAdapter(Context context, List<ZhongyaoInternalResponseBean> data) {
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
     * Appends in place to the current list, so that list must be non-null and modifiable.
     */
    public void addMore(List<ZhongyaoInternalResponseBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference; the caller's list is used directly, not copied here.
     */
    public void setData(List<ZhongyaoInternalResponseBean> list) {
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
            convertView = mInflater.inflate(R.layout.item_zhongyao, parent, false);
            holder = new ViewHolder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_summary1 = (TextView) convertView.findViewById(R.id.tv_summary1);
            holder.tv_summary2 = (TextView) convertView.findViewById(R.id.tv_summary2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ZhongyaoInternalResponseBean bean = mData.get(position);
        if (bean != null) {
            // The title, the alias line and the bracketed msdpy are all passed through
            // setSpannableText, so highlighting covers each of them.
            setSpannableText(bean.mname, holder.tv_title);
            if (bean.alias != null && !bean.alias.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (ZhongyaoInternalResponseBean.Alias a : bean.alias) {
                    builder.append(a.aname).append("、");
                }
                // Drops the trailing '、' added after the last alias, so A and B give 'A、B'. The
                // non-empty check above ensures at least one separator exists.
                builder.deleteCharAt(builder.length() - 1);
                setSpannableText(builder.toString(), holder.tv_summary1);
            } else {
                // The placeholder is set as plain text, so it is never highlighted.
                holder.tv_summary1.setText("暂无别名");
            }
            setSpannableText("[" + bean.msdpy + "]", holder.tv_summary2);
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_title, tv_summary1, tv_summary2;
    }
}
