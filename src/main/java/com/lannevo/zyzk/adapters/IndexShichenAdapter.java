/*
 * Feeds a ListView with one card per response bean and reuses inflated rows through a ViewHolder
 * stored in each row's tag. getCount and getItem treat a null list as empty. getView reads the
 * list directly, so it is reached only for positions that getCount reported. Each card's
 * background is chosen from currentscflag, and eight text views are filled straight from the
 * bean's fields.
 */
package com.lannevo.zyzk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.ShichenListResponseBean;

import java.util.List;

public class IndexShichenAdapter extends BaseAdapter {
    /**
     * The list is held by reference, not copied, so changes the caller makes to it appear the next
     * time rows are bound.
     */
    private List<ShichenListResponseBean.ShichenListInternalResponseBean> mList;
    private Context mContext;

    public IndexShichenAdapter(Context context, List<ShichenListResponseBean.ShichenListInternalResponseBean> list){
        this.mList = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is just the position, so ids are not stable when items are inserted or
        // removed.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // A null view means no recycled row is available, so the layout is inflated and its
        // children are looked up once. They are then cached in the tag so that later reuse skips
        // findViewById.
        if(view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.item_index_shichen,null);
            holder = new ViewHolder();
            holder.ll_bg = (LinearLayout) view.findViewById(R.id.ll_bg);
            holder.tv_scname = (TextView) view.findViewById(R.id.tv_scname);
            holder.tv_sjname = (TextView) view.findViewById(R.id.tv_sjname);
            holder.tv_fzname = (TextView) view.findViewById(R.id.tv_fzname);
            holder.tv_sxname = (TextView) view.findViewById(R.id.tv_sxname);
            holder.tv_jlname = (TextView) view.findViewById(R.id.tv_jlname);
            holder.tv_bzms = (TextView) view.findViewById(R.id.tv_bzms);
            holder.tv_yims = (TextView) view.findViewById(R.id.tv_yims);
            holder.tv_jims = (TextView) view.findViewById(R.id.tv_jims);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        ShichenListResponseBean.ShichenListInternalResponseBean bean = mList.get(position);
        // A flag value of 1 gives the grey card, and any other value, including 0, gives the white
        // card with a shadow. Both branches set a background, so a recycled row never keeps the
        // previous item's background.
        if(bean.currentscflag == 1){
            holder.ll_bg.setBackgroundResource(R.drawable.bg_grey_corner4dp);
        }
        else{
            holder.ll_bg.setBackgroundResource(R.drawable.bg_white_corner4dp_with_shadow);
        }
        holder.tv_scname.setText(bean.scname);
        holder.tv_sjname.setText(bean.sjname);
        holder.tv_fzname.setText(bean.fzname);

        holder.tv_sxname.setText(bean.sxname);
        holder.tv_jlname.setText(bean.jlname);

        holder.tv_bzms.setText(bean.bzms);
        holder.tv_yims.setText(bean.yims);
        holder.tv_jims.setText(bean.jims);
        return view;
    }

    /**
     * Caches one row's child views. As a non-static inner class, each holder also keeps a
     * reference to its adapter.
     */
    class ViewHolder{
        LinearLayout ll_bg;
        TextView tv_scname;
        TextView tv_sjname;
        TextView tv_fzname;
        TextView tv_sxname;
        TextView tv_jlname;
        TextView tv_bzms;
        TextView tv_yims;
        TextView tv_jims;
    }
}
