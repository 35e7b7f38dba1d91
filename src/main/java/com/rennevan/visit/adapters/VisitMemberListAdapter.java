/*
 * Shows a grid of members, each with an avatar loaded through FinalBitmap and a name. setType
 * picks the list mode. Only in type 1, the full list, does each cell also show whether that member
 * answered. The caller's list is read directly at bind time.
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
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.VisitMemberListResponseBean;

import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * 随访人员宫格：头像和姓名；在"全部"名单（type 1）里另外标出每人是否已答。
 */
public class VisitMemberListAdapter extends BaseAdapter {
    /**
     * 与 VisitMemberListActivity.STATUS_TOTAL 相同：全部人员名单。
     */
    private static final int TYPE_TOTAL = 1;

    private List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> mData;
    private Context mContext;
    /**
     * Starts at 0, which is not TYPE_TOTAL, so status labels stay hidden until setType(1) is
     * called.
     */
    private int mType;

    public VisitMemberListAdapter(Context context, List<VisitMemberListResponseBean.VisitMemberListInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
    }

    /**
     * Read only in getView, so rows already on screen change only after notifyDataSetChanged.
     */
    public void setType(int type) {
        this.mType = type;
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.visit_adapter_item_member, null);
            holder = new ViewHolder();
            holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VisitMemberListResponseBean.VisitMemberListInternalResponseBean bean = mData.get(position);
        holder.tv_name.setText(bean.name);
        // Clears any avatar left from the member this recycled cell showed before, ahead of the
        // display call for the new one.
        holder.iv_avatar.setImageDrawable(null);
        // For realpath 42 the request is MAP_URL1 followed by ?id=42&s=0&w=200&h=200.
        VisitApp.getInstance().getFinalBitmap().display(holder.iv_avatar,
                APIProtocol.MAP_URL1 + "?id=" + bean.realpath + "&s=0&w=200&h=200");
        // In the full list, status 1 reads 已答 and every other value, not only 0, reads 未答. Other
        // types hide the label, which recycled cells need because an earlier bind may have shown
        // it.
        if (mType == TYPE_TOTAL) {
            holder.tv_status.setVisibility(View.VISIBLE);
            // status: 0-没填, 1-已答
            holder.tv_status.setText(bean.status == 1 ? "已答" : "未答");
        } else {
            holder.tv_status.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_avatar;
        TextView tv_name;
        TextView tv_status;
    }
}
