/*
 * Shows search results as single text rows taken from each item's hanzi field, over the list the
 * caller passes in and holds.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.NewYfSearchResponseBean;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

    private Context mContext;
    private List<NewYfSearchResponseBean.NewYfSearchInternalResponseBean> mData;

    public SearchAdapter(Context context, List<NewYfSearchResponseBean.NewYfSearchInternalResponseBean> data) {
        this.mContext = context;
        this.mData = data;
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

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        TextView textView ;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_yf, null);
           textView = (TextView) convertView.findViewById(androidx.media.R.id.text);
            // The tag holds the TextView itself rather than a holder object, since each row has
            // only one view to fill.
            convertView.setTag(textView);
        }else {
            textView = (TextView) convertView.getTag();
        }
        textView.setText(mData.get(i).hanzi);

        return convertView;
    }
}
