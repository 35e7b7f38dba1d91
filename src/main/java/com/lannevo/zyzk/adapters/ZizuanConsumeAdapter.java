/*
 * Lists ZizuanConsumeListResponseBean.Kinds options, one per row. Each row shows shownumber and
 * showprice text and an image whose selected state mirrors the option's selected flag. The adapter
 * handles no clicks, so whatever changes a flag must call notifyDataSetChanged for the image to
 * update.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZizuanConsumeListResponseBean;

import java.util.List;

public class ZizuanConsumeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ZizuanConsumeListResponseBean.Kinds> mList;

    public ZizuanConsumeAdapter(Context context, List<ZizuanConsumeListResponseBean.Kinds> list) {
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_zizuan_consume, null);
            viewHolder = new ViewHolder();
            // tv_title and tv_summary hold the shownumber and showprice views.
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_shownumber);
            viewHolder.tv_summary = (TextView) convertView.findViewById(R.id.tv_showprice);
            viewHolder.cb_switch = (ImageView) convertView.findViewById(R.id.cb_switch);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        ZizuanConsumeListResponseBean.Kinds bean = mList.get(position);
        viewHolder.tv_title.setText(bean.shownumber);
        viewHolder.tv_summary.setText(bean.showprice);
        // setSelected changes the view's drawable state, so a state-list image can show the chosen
        // option. Because it is set on every bind, it also clears the state left on a recycled
        // row.
        viewHolder.cb_switch.setSelected(bean.selected);

        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_summary;
        ImageView cb_switch;
    }
}
