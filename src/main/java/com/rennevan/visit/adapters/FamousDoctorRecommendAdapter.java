/*
 * Shows recommended doctors in a list. Each row carries a round head image loaded through
 * FinalBitmap, the name, the post, the hospital with its level, and a slogan. It also carries a
 * line of appointment and success counts in which both numbers are drawn larger and in red.
 * getCount and getItem treat a null list as empty. getView reuses the ViewHolder kept in a
 * recycled row's tag and sets every value again from the bean at that position.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.FamousDocRecommendListResponseBean;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class FamousDoctorRecommendAdapter extends BaseAdapter {
    private List<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> mList;
    private Context mContext;

    private FinalBitmap finalBitmap;

    public FamousDoctorRecommendAdapter(Context context, List<FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean> mList) {
        this.mList = mList;
        this.mContext = context;

        // A single FinalBitmap per adapter, created from the given context, loads all head images.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_famous_doctor_recommend_item, null);
            holder = new ViewHolder();
            holder.iv_headview = (CircleImageView) convertView.findViewById(R.id.iv_headview);
            holder.iv_auth = (TextView) convertView.findViewById(R.id.iv_auth);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_position = (TextView) convertView.findViewById(R.id.tv_position);
            holder.tv_job = (TextView) convertView.findViewById(R.id.tv_job);
            holder.tv_slogan = (TextView) convertView.findViewById(R.id.tv_slogan);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        FamousDocRecommendListResponseBean.FamousDocRecommendListInternalResponseBean bean = mList.get(position);
        String realpath = bean.realpath;
        // The head image URL is MAP_URL1 with realpath as id and a fixed size suffix, shown with a
        // fresh default BitmapDisplayConfig.
        finalBitmap.display(holder.iv_headview, APIProtocol.MAP_URL1 + "?id="+realpath+"&s=0&w=200&h=200",
                new BitmapDisplayConfig());

        holder.tv_name.setText(bean.docname);

        holder.iv_auth.setText(bean.docpostion);

        // the two numbers are enlarged and shown in red; "+ 5" skips "人预约" and the two spaces
        String s = bean.totalnumber+"人预约  "+bean.succnumber+"人成功";
        // Example: totalnumber 12 and succnumber 7 give "12人预约  7人成功". indexOf("人预约") is 2, so the
        // first spans cover 0 to 2 ("12"). The second spans cover 2 + 5 = 7 to indexOf("人成功") = 8,
        // which is "7".
        SpannableString spannableString = new SpannableString(s);
        // Size 18 is in dip because the second argument is true. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // the spans from growing when text is inserted at their edges.
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), 0, s.indexOf("人预约"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(18, true), s.indexOf("人预约") + 5, s.indexOf("人成功"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The red colour spans use the same ranges as the size spans, so each number is both
        // larger and red.
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 0, s.indexOf("人预约"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), s.indexOf("人预约") + 5, s.indexOf("人成功"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        holder.tv_job.setText(spannableString);
        // Unlike the all-doctors row, the post is not appended here because it already has its own
        // view.
        holder.tv_position.setText(bean.hosname+"（"+bean.hoslevel+"）");
        holder.tv_slogan.setText(bean.slogan);
        return convertView;
    }

    class ViewHolder {
        CircleImageView iv_headview;
        TextView iv_auth;
        TextView tv_name;
        TextView tv_position;
        TextView tv_job;
        TextView tv_slogan;
    }
}
