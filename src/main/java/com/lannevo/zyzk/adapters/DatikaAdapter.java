/*
 * Renders the answer-sheet grid from a list of status integers, one cell per entry. Cells are
 * numbered from 1, and their colours are chosen from the status.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;

import java.util.List;

/**
 * Answer sheet: one numbered cell per question, coloured by its status code (0 not answered,
 * 1 answered right, 2 answered wrong).
 */
public class DatikaAdapter extends BaseAdapter {
    private List<Integer> mData;
    private Context mContext;

    public DatikaAdapter(Context context, List<Integer> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public int getCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so the number view is looked up on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_datika, parent, false);
        }
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        // Cells are numbered from 1: position 0 shows 1.
        tv_num.setText(String.valueOf(position + 1));
        Integer status = mData.get(position);
        // A null status, or any value other than 1 or 2, falls to the grey unanswered style. Every
        // branch sets both the background and the text colour, so a recycled cell never keeps the
        // colours of the question it showed before.
        if (status != null && status == 1) {
            // 做对
            tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.green));
            tv_num.setTextColor(Color.WHITE);
        } else if (status != null && status == 2) {
            // 做错
            tv_num.setBackgroundColor(mContext.getResources().getColor(R.color.red));
            tv_num.setTextColor(Color.WHITE);
        } else {
            // 未做答
            tv_num.setBackgroundColor(Color.parseColor("#EEEEEE"));
            tv_num.setTextColor(Color.parseColor("#666666"));
        }
        return convertView;
    }
}
