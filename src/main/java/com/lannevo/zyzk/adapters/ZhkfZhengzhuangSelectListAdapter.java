/*
 * Renders each detail entry as a grid label showing zzname, styled by its selected flag. A
 * selected entry gets an orange background with white text; any other gets a gray background with
 * subtitle-colored text. The flag is set on the shared list, and the labels pick up changes on the
 * next notifyDataSetChanged.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.http.responsebean.ZhkfZhengzhuangDetailResponseBean;

import java.util.List;

public class ZhkfZhengzhuangSelectListAdapter extends BaseAdapter {
    private List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> list;
    private Context mContext;

    public ZhkfZhengzhuangSelectListAdapter(Context context, List<ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean> list) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so the styling
        // branch below always starts from a fresh view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.grid_item_layout1, null);
        TextView text = (TextView) view.findViewById(R.id.child_tv);
        ZhkfZhengzhuangDetailResponseBean.ZhkfZhengzhuangDetailInternalResponseBean bean = list.get(position);
        // Background and text color are set together in each branch, so both always match the
        // flag.
        if (bean.selected) {
            view.setBackgroundResource(R.drawable.orange_label_bg);
            text.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            view.setBackgroundResource(R.drawable.gray_label_bg);
            text.setTextColor(mContext.getResources().getColor(R.color.text_title_sub));
        }
        text.setText(bean.zzname);
        return view;
    }

}
