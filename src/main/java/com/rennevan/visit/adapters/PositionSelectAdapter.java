/*
 * Lists body positions as circular images with names. The image URL depends on isChecked:
 * srealpath when the item is checked and nrealpath otherwise. Toggling the flag and notifying the
 * adapter therefore swaps the picture. Images load through a FinalBitmap instance the constructor
 * creates for this adapter.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.SymptomPositionListResponseBean.SymptomPositionListInternResponseBean;
import com.rennevan.visit.widget.CircleImageView;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class PositionSelectAdapter extends BaseAdapter {

    /**
     * This list is public so the owner can flip isChecked on its items before calling
     * notifyDataSetChanged.
     */
    public List<SymptomPositionListInternResponseBean> mData;
    private Context mContext;
    private FinalBitmap finalBitmap;

    public PositionSelectAdapter(Context context, List<SymptomPositionListInternResponseBean> data) {
        mData = data;
        mContext = context;
        finalBitmap = FinalBitmap.create(mContext);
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

    /**
     * A single holder field is shared by all calls and reassigned on each getView before use.
     */
    ViewHolder holder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.layout_position_select_item, parent, false);
            holder = new ViewHolder();
            holder.iv_headview = (CircleImageView) convertView
                    .findViewById(R.id.iv_headview);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SymptomPositionListInternResponseBean item = mData.get(position);
        // The URL is built as MAP_URL1 + "?id=" + path + "&s=0&w=200&h=200". The int 200 is
        // appended as "200", so a checked item with srealpath "x" asks for
        // "?id=x&s=0&w=200&h=200".
        StringBuilder headstr=new StringBuilder();
        if (item.isChecked) {
            headstr.append(APIProtocol.MAP_URL1).append("?id=").append(item.srealpath).append("&s=0&w=").append(200).append("&h=").append(200);
        } else {
            headstr.append(APIProtocol.MAP_URL1).append("?id=").append(item.nrealpath).append("&s=0&w=").append(200).append("&h=").append(200);
        }
        // Each bind passes a new default BitmapDisplayConfig to FinalBitmap, which loads the image
        // into the recycled CircleImageView.
        finalBitmap.display(holder.iv_headview,headstr.toString(),
                new BitmapDisplayConfig());

        holder.tv_name.setText(item.kname);

        return convertView;
    }

    static class ViewHolder {
        CircleImageView iv_headview;
        TextView tv_name;

    }
}
