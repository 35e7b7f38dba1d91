/*
 * Shows registration time slots from the list given to the constructor, one text row per slot.
 * Each row is formatted with DateUtil as getDate1(stime) + " " + getDate2(stime) + "-" +
 * getDate2(etime).
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.RegistrationTimeSelectResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.ArrayList;

public class RegistrationTimeSelectListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<RegistrationTimeSelectResponseBean.RegistrationTimeSelectInternResponseBean> list;

    public RegistrationTimeSelectListAdapter(Context context, ArrayList<RegistrationTimeSelectResponseBean.RegistrationTimeSelectInternResponseBean> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A new row is inflated on every call and convertView is not reused, so nothing from an
        // earlier slot can remain in it.
        View convertView1 = LayoutInflater.from(mContext).inflate(
                R.layout.point_edit_item_layout, null);
        TextView tv_time = (TextView) convertView1
                .findViewById(R.id.point_content);

        long timePre = list.get(i).stime;
        long timeSuffix = list.get(i).etime;
        tv_time.setText(DateUtil.getDate1(timePre) + " " + DateUtil.getDate2(timePre)
                + "-" + DateUtil.getDate2(timeSuffix));

        return convertView1;
    }
}
