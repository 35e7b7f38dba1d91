/*
 * Lists a patient's case records. Each row shows "hosname-depname", the hospital location, and a
 * time line built by DateUtil from docdisstime and docdisetime. addMore appends a page to the
 * current list and setData replaces it; both call notifyDataSetChanged. getData returns the live
 * list, so changes made through it appear after the next notify.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.PatientCaseListResponseBean;
import com.rennevan.visit.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class PatientCaseAdapter extends BaseAdapter {
private Context mContext;
    private LayoutInflater mInflater;
    private List<PatientCaseListResponseBean.PatientCaseListInternalResponseBean> mData;
    /**
     * Holds one row's text views; layout_more is never assigned in getView.
     */
    class ViewHolder {
        TextView tv_hosname;
        TextView tv_time;
        TextView tv_address;
        View layout_more;
    }

    public PatientCaseAdapter(Context c, List<PatientCaseListResponseBean.PatientCaseListInternalResponseBean> list) {
        this.mContext = c;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = list;
    }

    @Override
    public int getCount() {
        return this.mData.size();
    }

    @Override
    public Object getItem(int position) {
        return this.mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * addAll mutates whatever list the adapter currently holds, the one passed to the constructor
     * or to setData. Both that list and the argument must be non-null.
     */
    public void addMore(ArrayList<PatientCaseListResponseBean.PatientCaseListInternalResponseBean> data) {
        this.mData.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Only the reference is stored, so a later addMore appends into this same ArrayList object.
     */
    public void setData(ArrayList<PatientCaseListResponseBean.PatientCaseListInternalResponseBean> data) {
        this.mData = data;
        notifyDataSetChanged();
    }
    public List<PatientCaseListResponseBean.PatientCaseListInternalResponseBean> getData() {
        return mData;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mData == null)
            return null;

        // The item is read before the row is bound. If it is null, the row is returned without
        // rebinding and shows its earlier text.
        PatientCaseListResponseBean.PatientCaseListInternalResponseBean patientCaseListInternalResponseBean = this.mData.get(position);
        ViewHolder mHolder = null;
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.layout_item_patient_case, parent, false);
            mHolder = new ViewHolder();
            mHolder.tv_hosname = (TextView) convertView.findViewById(R.id.tv_hosname);
            mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        if (patientCaseListInternalResponseBean != null) {
            // String concatenation turns a null hosname or depname into the text "null".
            mHolder.tv_hosname.setText(patientCaseListInternalResponseBean.hosname + "-" + patientCaseListInternalResponseBean.depname);
            mHolder.tv_address.setText(patientCaseListInternalResponseBean.hoslocation);
            // The time text is "A B-C". A is getDate1 of the start time, B is getDate2 of the
            // start time, and C is getDate2 of the end time, so the first part is taken only from
            // the start.
            String year = DateUtil.getDate1(patientCaseListInternalResponseBean.docdisstime);
            String starttime = DateUtil.getDate2(patientCaseListInternalResponseBean.docdisstime);
            String endtime = DateUtil.getDate2(patientCaseListInternalResponseBean.docdisetime);
            mHolder.tv_time.setText(year + " " + starttime + "-" + endtime);
        }

        return convertView;
    }
}
