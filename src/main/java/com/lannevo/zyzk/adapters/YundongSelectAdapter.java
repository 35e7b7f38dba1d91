/*
 * Binds a list of YundongEditInfoInternalResponseBean entries to rows that show a title from
 * main.name, a summary from ydfl.selectSummary and a delete icon. The adapter keeps the caller's
 * list by reference. The delete handler removes the entry from that same list, refreshes the rows
 * and posts the removed bean on the default EventBus so any subscriber can react.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.YundongEditInfoResponseBean;

import de.greenrobot.event.EventBus;

import java.util.List;

public class YundongSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean> mList;

    public YundongSelectAdapter(Context context, List<YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean> list) {
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not asked for any position.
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_yundong_edit2, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_summary = (TextView) convertView.findViewById(R.id.tv_summary);
            viewHolder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            viewHolder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        YundongEditInfoResponseBean.YundongEditInfoInternalResponseBean bean = mList.get(position);
        // A missing part is written as empty text rather than skipped, so a recycled row does not
        // keep the previous entry's title or summary.
        if (bean.ydfl != null) {
            viewHolder.tv_summary.setText(bean.ydfl.selectSummary);
        } else {
            viewHolder.tv_summary.setText("");
        }

        if (bean.main != null) {
            viewHolder.tv_title.setText(bean.main.name);
        } else {
            viewHolder.tv_title.setText("");
        }

        // The listener is replaced on every bind, so a reused row deletes the entry it currently
        // shows, not the one it was first built for.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove(Object) drops the first element equal to bean. Notifying afterwards
                // redraws the list with one row fewer.
                mList.remove(bean);
                YundongSelectAdapter.this.notifyDataSetChanged();
                // The post happens after removal, so subscribers see a list that no longer holds
                // this entry.
                EventBus.getDefault().post(bean);
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_summary;
        LinearLayout ll_content;
        ImageView iv_delete;
    }
}
