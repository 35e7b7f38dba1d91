/*
 * Shows one row per base-info category: the category label on the left and its saved choices,
 * joined by joinDetails, on the right. Rows are recycled through a ViewHolder in the row tag, and
 * the caller's list is read directly at bind time.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.UserBaseInfoResponseBean;

import java.util.List;

/**
 * 基本信息编辑列表：每行左边是项目名称（kind.name），右边是已保存的选项（details 的 name，空格分隔）。
 */
public class UserBaseInfoEditMainAdapter extends BaseAdapter {
    private List<UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean> mData;
    private Context mContext;

    public UserBaseInfoEditMainAdapter(Context context, List<UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_info, null);
            holder = new ViewHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_value = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserBaseInfoResponseBean.UserBaseInfoInternalResponseBean bean = mData.get(position);
        // A null kind gives an empty label rather than a NullPointerException.
        holder.tv_name.setText(bean.kind == null ? "" : bean.kind.name);
        // Both texts are set on every bind, so a recycled row never keeps the previous item's
        // values.
        holder.tv_value.setText(joinDetails(bean.details));
        return convertView;
    }

    /**
     * Appends each detail's name in list order, separated by single spaces. For details named A, B
     * and C it returns "A B C". A null or empty list gives "", and a null name is appended as the
     * text null.
     */
    static String joinDetails(List<UserBaseInfoResponseBean.Detail> details) {
        StringBuilder sb = new StringBuilder();
        if (details != null) {
            for (UserBaseInfoResponseBean.Detail detail : details) {
                // A separator goes in only after something is in the builder, so there is never a
                // leading space. If the first name is "", the next name also gets no space before
                // it.
                if (sb.length() > 0) {
                    sb.append(" ");
                }
                sb.append(detail.name);
            }
        }
        return sb.toString();
    }

    class ViewHolder {
        TextView tv_name;
        TextView tv_value;
    }
}
