/*
 * Shows each doctor in a list row. A row holds a round head image loaded through FinalBitmap, the
 * name, and a line joining hospital, its level in full-width parentheses and the doctor's post. It
 * also holds a LabelsView with up to three tags. getCount and getItem treat a null list as empty.
 * getView reuses a ViewHolder from the row's tag and rebuilds the head image, texts and labels on
 * each bind.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.FamousDocAllListResponseBean;
import com.rennevan.visit.widget.CircleImageView;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class FamousDoctorAllAdapter extends BaseAdapter {
    private List<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean> mList;
    private Context mContext;

    private FinalBitmap finalBitmap;

    public FamousDoctorAllAdapter(Context context, List<FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean> mList) {
        this.mList = mList;
        this.mContext = context;

        // One FinalBitmap is created per adapter from the given context and used for all head
        // images.
        finalBitmap = FinalBitmap.create(mContext);
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList==null?null:mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_famous_doctor_all_item, null);
            holder = new ViewHolder();
            holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.other_tv = (LabelsView) convertView.findViewById(R.id.other_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FamousDocAllListResponseBean.FamousDocAllListInternalResponseBean bean = mList.get(position);
        String realpath = bean.realpath;
        // The head image URL is MAP_URL1 with realpath as id plus a fixed size suffix. Each row
        // uses a fresh default BitmapDisplayConfig.
        finalBitmap.display(holder.iv_headview, APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w=200&h=200",
                new BitmapDisplayConfig());

        holder.tv_name.setText(bean.docname);

        // Example: hosname A, hoslevel B and docpostion C give "A（B） C".
        holder.tv_position.setText(bean.hosname+"（"+bean.hoslevel+"） "+bean.docpostion);

        // department and diseases are shown as labels
        List<String> list = new ArrayList<>();
        // Labels keep the order department, first disease, second disease, and an empty field adds
        // nothing. If only hosdep and sdis have text, the list holds those two in that order.
        if (!TextUtils.isEmpty(bean.hosdep)) {
            list.add(bean.hosdep);
        }
        if (!TextUtils.isEmpty(bean.fdis)) {
            list.add(bean.fdis);
        }
        if (!TextUtils.isEmpty(bean.sdis)) {
            list.add(bean.sdis);
        }


            // No labels hides the view. Otherwise removeAllViews drops labels left from a recycled
            // row before setContent adds the new ones.
            if (list.isEmpty()) {
                holder.other_tv.setVisibility(View.GONE);
            } else {

                holder.other_tv.setVisibility(View.VISIBLE);
                holder.other_tv.removeAllViews();
                holder.other_tv.setContent(list);
            }

        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_headview;
        TextView tv_name;
        TextView tv_job;
        TextView tv_position;
        LabelsView other_tv;

    }
}
