package com.lannevo.zyzk.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.model.Diseases;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Grid of diseases to pick from. When the grid has no item click listener of its own, a tap picks
 * the disease: it is posted on the EventBus (the symptom screens limit their advice to it) and the
 * picking screen closes.
 */
public class ZhkfDiseaseSelectListAdapter extends BaseAdapter {

    private List<Diseases> list;
    private Context mContext;

    public ZhkfDiseaseSelectListAdapter(Context context, List<Diseases> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // No null check, unlike getCount; this is only called for positions below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View child_view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
        TextView child_tv = (TextView) child_view.findViewById(R.id.child_tv);
        final Diseases bean = list.get(position);
        child_tv.setText(bean.name);
        // This is checked on every bind. A clickable row would take the tap before the grid's own
        // item click listener could see it, so rows get a listener only when the grid has none.
        boolean gridHandlesClick = parent instanceof AdapterView
                && ((AdapterView<?>) parent).getOnItemClickListener() != null;
        if (!gridHandlesClick) {
            child_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pick is posted before the screen closes, so the event goes out even when
                    // no Activity is finished.
                    EventBus.getDefault().post(bean);
                    // Only an Activity context is closed; with any other context the pick is
                    // posted and the screen stays.
                    if (mContext instanceof Activity) {
                        ((Activity) mContext).finish();
                    }
                }
            });
        }
        return child_view;
    }
}
