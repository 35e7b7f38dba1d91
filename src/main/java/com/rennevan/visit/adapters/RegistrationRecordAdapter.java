/*
 * Lists registration records, showing hospital and department, location, a time span and a status
 * label coloured by its wording. getView derives the status from the record's finish, cancel,
 * success, break and audit flags. The list is held by reference: addMore appends to it and setData
 * replaces it, each followed by notifyDataSetChanged so the list view redraws. getData returns
 * whichever list is current.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.RegistrationRecordResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RegistrationRecordAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<RegistrationRecordResponseBean.RegistrationRecordInternResponseBean> mData;

    public RegistrationRecordAdapter(Context context, List<RegistrationRecordResponseBean.RegistrationRecordInternResponseBean> mData) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void addMore(ArrayList<RegistrationRecordResponseBean.RegistrationRecordInternResponseBean> list) {
        // Appends to the held list, which is the same object the caller passed in, so the caller's
        // list grows too.
        mData.addAll(list);
        notifyDataSetChanged();
    }

    public void setData(ArrayList<RegistrationRecordResponseBean.RegistrationRecordInternResponseBean> list) {
        mData = list;
        notifyDataSetChanged();
    }

    public List<RegistrationRecordResponseBean.RegistrationRecordInternResponseBean> getData() {
        return mData;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // No row is produced while no list is set.
        if (mData == null)
            return null;

        RegistrationRecordResponseBean.RegistrationRecordInternResponseBean bean = mData.get(i);

        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_item_my_registration, viewGroup, false);
            holder = new ViewHolder();
            holder.tv_hosname = (TextView) convertView.findViewById(R.id.tv_hosname);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (bean != null) {
            holder.tv_hosname.setText(bean.hosname + "-" + bean.depname);
            holder.tv_address.setText(bean.hoslocation);
            // The date part comes from the start time only: the text reads getDate1(start) + " " +
            // getDate2(start) + "-" + getDate2(end).
            long timePre = bean.docdisstime;
            long timeSuffix = bean.docdisetime;
            String time1 = DateUtil.getDate1(timePre);
            String time2 = DateUtil.getDate2(timePre);
            String time3 = DateUtil.getDate2(timeSuffix);
            holder.tv_time.setText(time1 + " " + time2 + "-" + time3);
            // This default label is kept only when finishflag is 1, the record is neither
            // cancelled nor successful, and auditflag equals "unaudit". In both branches a cancel
            // outranks success, and a break outranks success. For example, finishflag 1,
            // cancleflag 0, successflag 1 and breakflag 0 give "就诊完毕", while finishflag 0 with the
            // same other flags gives "预约成功".
            String status = "审核拒绝";
            if (bean.finishflag == 1) {
                if (bean.cancleflag == 1) {
                    status = "挂号取消";
                } else {
                    if (bean.successflag == 1) {
                        if (bean.breakflag == 1) {
                            status = "已爽约";
                        } else {
                            status = "就诊完毕";
                        }
                    } else {
                        if (!bean.auditflag.equals("unaudit")) {
                            status = "预约失败";
                        }
                    }
                }
            } else {
                if (bean.cancleflag == 1) {
                    status = "挂号取消";
                } else {
                    if (bean.successflag == 1) {
                        if (bean.breakflag == 1) {
                            status = "已爽约";
                        } else {
                            status = "预约成功";
                        }
                    } else {
                        // An unfinished, unsuccessful record falls back to auditflag: "audited"
                        // gives "审核通过", "unaudit" gives "审核拒绝", and any other value gives "正在审核".
                        if (bean.auditflag.equals("audited")) {
                            status = "审核通过";
                        } else if (bean.auditflag.equals("unaudit")) {
                            status = "审核拒绝";
                        } else {
                            status = "正在审核";
                        }
                    }
                }
            }
            holder.tv_status.setText(status);
            // The colour follows the label's ending or start: "预约成功" and "审核通过" are blue, "正在审核"
            // is orange, and every other label, "就诊完毕" included, is grey.
            if (status.endsWith("成功") || status.endsWith("完成") || status.endsWith("通过")) {
                holder.tv_status.setTextColor(0xFF0000FF);
            } else if (status.startsWith("正在")) {
                holder.tv_status.setTextColor(0xFFFFA500);
            } else {
                holder.tv_status.setTextColor(0xFFD7D7D7);
            }
        }

        return convertView;
    }

    /**
     * Caches the four text views in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        TextView tv_hosname;
        TextView tv_time;
        TextView tv_address;
        TextView tv_status;
        View layout_more;
    }

}
