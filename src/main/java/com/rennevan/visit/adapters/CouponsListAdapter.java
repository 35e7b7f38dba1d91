/*
 * Shows coupons, each row with the amount, the usage threshold, the name, a description and the
 * origin. Rows flagged invalflag are drawn at half opacity. The five TextViews are found once per
 * inflated row and cached in a ViewHolder tag.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.CouponListResponseBean;

import java.util.List;

/**
 * 优惠券列表：金额、使用门槛、名称、说明和来源；已失效的券（invalflag）整行置灰。
 */
public class CouponsListAdapter extends BaseAdapter {
    private List<CouponListResponseBean.CouponListInternalResponseBean> mData;
    private Context mContext;

    public CouponsListAdapter(Context context, List<CouponListResponseBean.CouponListInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        // A null list gives no rows, and getItem returns null.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_coupon, null);
            holder = new ViewHolder();
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.tv_origin = (TextView) convertView.findViewById(R.id.tv_origin);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field and the row alpha are reset on each bind. A recycled row may still carry an
        // invalid coupon's 0.5 alpha, and the valid branch restores it to 1.
        CouponListResponseBean.CouponListInternalResponseBean bean = mData.get(position);
        // The amount is prefixed with the yuan sign, so a cmoney of 10 shows "¥10".
        holder.tv_money.setText("¥" + bean.cmoney);
        // A positive mmoney becomes a spend threshold, so 50 gives "满50元可用". Zero or a negative
        // value falls to "无门槛".
        holder.tv_condition.setText(bean.mmoney > 0 ? "满" + bean.mmoney + "元可用" : "无门槛");
        holder.tv_name.setText(bean.cname);
        holder.tv_desc.setText(bean.cdescs);
        holder.tv_origin.setText(bean.origin);
        // 失效的券置灰
        convertView.setAlpha(bean.invalflag ? 0.5f : 1f);
        return convertView;
    }

    class ViewHolder {
        TextView tv_money;
        TextView tv_condition;
        TextView tv_name;
        TextView tv_desc;
        TextView tv_origin;
    }
}
