/*
 * Lists registration records with their audit state. Each row shows an avatar loaded through the
 * app-wide FinalBitmap, the name, the ID type and number, the check number, an optional rejection
 * reason and a status title taken from infoflag. setData swaps in a new list and calls
 * notifyDataSetChanged so the list redraws. getCount and getItem call mData directly, so the
 * constructor and setData must be given non-null lists.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NotificationRegistrationResponseBean;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

public class NotiRegistrationAdapter extends BaseAdapter {
    private Context mContext;
    private List<NotificationRegistrationResponseBean.NotificationRegistrationInternResponseBean> mData;
    private LayoutInflater mInflater;

    public NotiRegistrationAdapter(Context context, List<NotificationRegistrationResponseBean.NotificationRegistrationInternResponseBean> data) {
        this.mContext = context;
        this.mData = data;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
     * The list is stored by reference; the notify makes the ListView ask again for the count and
     * the rows.
     */
    public void setData(List<NotificationRegistrationResponseBean.NotificationRegistrationInternResponseBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * A single holder field is shared by all calls. Each getView call reassigns it before use, so
     * it only refers to the row currently being bound.
     */
    ViewHolder holder;

    @Override
    public View getView(int position,
                        View convertView, ViewGroup parent) {
        if (mData == null)
            return null;
        if (convertView == null) {
            // The row is inflated against the parent without attaching it, so the layout's own
            // sizes apply.
            convertView = mInflater.inflate(
                    R.layout.layout_noti_registration_info, parent, false);
            holder = new ViewHolder();
            holder.iv_avatar = (ImageView) convertView
                    .findViewById(R.id.iv_avatar);
            holder.tv_title_info = (TextView) convertView
                    .findViewById(R.id.tv_title_info);
            holder.tv_name = (TextView) convertView.findViewById(R.id.info_name_tv);
            holder.tv_id_type = (TextView) convertView.findViewById(R.id.id_type_tv);
            holder.tv_id_num = (TextView) convertView.findViewById(R.id.id_num_tv);
            holder.tv_desc = (TextView) convertView
                    .findViewById(R.id.info_unaudit_reason_tv);
            holder.layout = (RelativeLayout) convertView
                    .findViewById(R.id.unaudit_reason_layout);
            holder.tv_check_num = (TextView) convertView
                    .findViewById(R.id.register_num_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NotificationRegistrationResponseBean.NotificationRegistrationInternResponseBean item = mData.get(position);
        if (item != null) {
            FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
            String realpath = item.realpath;
            // The avatar URL is MAP_URL1 plus the id and size query. Because 100 * 1.0f is a
            // float, concatenation gives "100.0"; with realpath "abc" the query is
            // "?id=abc&s=0&w=100.0&h=100.0".
            finalBitmap.display(holder.iv_avatar, APIProtocol.MAP_URL1 + "?id=" + realpath
                            + "&s=0&w=" + 100 * 1.0f + "&h="
                            + 100 * 1.0f,
                    new BitmapDisplayConfig());
            holder.tv_name.setText(item.realname);
            holder.tv_id_type.setText(item.cername);
            holder.tv_id_num.setText(item.cernumber);
            holder.tv_check_num.setText(item.checknumber);
            // TextUtils.isEmpty counts both null and "" as empty. The reason box shows only for a
            // non-empty reason, and the else branch hides it again on recycled rows.
            if (!TextUtils.isEmpty(item.unaudescs)) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.tv_desc.setText(item.unaudescs);
            } else {
                holder.layout.setVisibility(View.GONE);
            }

           // Three separate checks map infoflag to a Chinese status label: passed review, under
           // review, and did not pass review. If infoflag matches none of them, including when it
           // is null, setText is not called and the title keeps whatever text the view already
           // had.
           if ("audited".equals(item.infoflag)) {
                holder.tv_title_info.setText("通过审核");
            }
            if ("auditing".equals(item.infoflag)) {
                holder.tv_title_info.setText("审核中");
            }
            if ("unaudit".equals(item.infoflag)) {
                holder.tv_title_info.setText("未通过审核");
            }
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated registration row.
     */
    static class ViewHolder {
        ImageView iv_avatar;
        TextView tv_title_info;
        TextView tv_name;
        TextView tv_id_type;
        TextView tv_id_num;
        TextView tv_desc;
        RelativeLayout layout;
        TextView tv_check_num;
    }
}
