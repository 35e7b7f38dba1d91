/*
 * Lists named choices, each row showing jkName and a check mark that is visible only for beans
 * whose isChecked is true. getCount and getItem treat a null list as empty. getView reuses the
 * ViewHolder stored in a recycled row's tag before binding the bean at that position.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.JkSelectBean;

import java.util.List;

public class JkSelectAdapter extends BaseAdapter {
    /**
     * Public list kept by reference. Changes to the list or to a bean's isChecked show the next
     * time rows are bound.
     */
    public List<JkSelectBean> mData;
    private Context mContext;

    public JkSelectAdapter(Context context, List<JkSelectBean> mData) {
        this.mData = mData;
        this.mContext = context;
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
        ViewHolder holder = null;
        // The two views are found once, on inflation, and stored in the tag for reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_position_detail_select_item, null);
            holder = new ViewHolder();
            holder.iv_ok = (ImageView) convertView.findViewById(R.id.iv_ok);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        JkSelectBean bean = mData.get(position);

        holder.tv_name.setText(bean.jkName);
        // Both branches set the visibility, so a recycled row never keeps the check mark of the
        // bean it showed before.
        if (bean.isChecked) {
            holder.iv_ok.setVisibility(View.VISIBLE);
        } else {
            holder.iv_ok.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_ok;
        TextView tv_name;
    }
}
