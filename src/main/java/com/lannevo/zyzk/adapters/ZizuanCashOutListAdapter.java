/*
 * Shows one row per ZizuanCashOutListInternalResponseBean record. Each row has a short title built
 * from dprice and a longer sentence that combines the record's amounts, counts, rate and formatted
 * time. Rows reuse convertView through a tagged ViewHolder, and a null list shows no rows.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZizuanCashOutListResponseBean;
import com.rennevan.visit.util.TimeTools;

import java.util.List;

public class ZizuanCashOutListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZizuanCashOutListResponseBean.ZizuanCashOutListInternalResponseBean> mList;

    public ZizuanCashOutListAdapter(Context context, List<ZizuanCashOutListResponseBean.ZizuanCashOutListInternalResponseBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, and getItem returns null instead of failing.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_two_title1, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ZizuanCashOutListResponseBean.ZizuanCashOutListInternalResponseBean bean = mList.get(position);
        viewHolder.tv_title.setText(bean.dprice + "元红包已兑换");

        double cost = bean.dprice;
        int zizuan = bean.dnumber;
        // ctime is formatted by TimeTools.getDateYearString before it goes into the sentence.
        String time = TimeTools.getDateYearString(bean.ctime);
        int diYingZizuan = bean.cnumber;
        double dixianjin = bean.cprice;
        // cost and dixianjin are doubles, so they print with a decimal part. For example, dprice
        // 5, dnumber 500, cnumber 100 and cprice 1 put 5.0, 500, 100 and 1.0 into the sentence in
        // that order, with the time between the count and the rate.
        viewHolder.tv_summary.setText(cost + "元红包通过" + zizuan + "个紫钻于" + time + "进行兑换获取，兑换比例为(" + diYingZizuan + "个紫钻)兑换(" + dixianjin + "元)。");

        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_summary;
    }
}
