/*
 * Feeds a flat list of essay beans into a list view. Each row uses the same layout, fields and
 * image requests as the child rows of the expandable essay adapter. getCount and getItem treat a
 * null list as zero rows and null items. getView reuses the ViewHolder kept in a recycled row's
 * tag, then sets picture, weather icon, date, weekday, time, content, location and tag from the
 * bean at that position. Its image options add a default drawable while loading and for an empty
 * URI.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.rennevan.visit.http.responseBean.EssaysListResponseBean;
import com.rennevan.visit.util.TextUtil;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import com.rennevan.visit.protocol.APIProtocol;

public class EssaysSearchAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so edits to it appear when rows are next bound.
     */
    private List<EssaysListResponseBean.EssaysListInternalResponseBean1> mList;
    private Context mContext;

    private FinalBitmap finalBitmap;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    public EssaysSearchAdapter(Context context, List<EssaysListResponseBean.EssaysListInternalResponseBean1> mList) {
        this.mList = mList;
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance();
        // Unlike the expandable adapter, these options put head_default in the image view while a
        // download runs and when the URI is null or empty.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_default) // resource or drawable
                .showImageForEmptyUri(R.drawable.head_default) // resource or drawable
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.NONE).build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view never asks for a row and getView is
        // not reached.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Views are looked up only when a row is first inflated. Recycled rows take the holder
        // from their tag instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.essays_item_layout, null);
            holder = new ViewHolder();
            holder.picImage = (ImageView) convertView.findViewById(R.id.pic_iv);
            holder.week = (TextView) convertView.findViewById(R.id.week_tv);
            holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
            holder.location_tv = (TextView) convertView.findViewById(R.id.location_tv);
            holder.lineView = convertView.findViewById(R.id.cardholder_line);
            holder.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            holder.weather_iv = (ImageView) convertView.findViewById(R.id.weather_iv);
            holder.tag_iv = (ImageView) convertView.findViewById(R.id.tag_iv);
            holder.datedd_tv = (TextView) convertView.findViewById(R.id.datedd_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        EssaysListResponseBean.EssaysListInternalResponseBean1 bean = mList.get(position);
        // Rows without imgrealpath hide the picture with GONE so it takes no space. Other rows
        // request it with the fixed size query suffix.
        if(!TextUtils.isEmpty(bean.imgrealpath)){
            holder.picImage.setVisibility(View.VISIBLE);
            String uri = bean.imgrealpath;
            mImageLoader.displayImage(APIProtocol.MAP_URL1 + "?id=" + uri+"&s=0&w=400&h=400", holder.picImage, mOptions);
        }else{
            holder.picImage.setVisibility(View.GONE);
        }
		/*
		 * datedd datedd_tv 日期
		 * weekname week_tv 星期
		 * datehm time_tv 时间
		 * content content_tv 内容
		 * location location_tv 地点
		 * tagflag tag_iv
		 * wrealpath weather_iv 天气
		 */
        holder.datedd_tv.setText(bean.datedd+"");

        String wrealpath = bean.wrealpath;
        // The weather icon is loaded on each bind from wrealpath, adding only the id parameter.
        mImageLoader.displayImage(APIProtocol.MAP_URL1 + "?id=" + wrealpath, holder.weather_iv, mOptions);
        // Empty fields are cleared, so a recycled row keeps no previous text.
        if (!TextUtil.isEmpty(bean.weekname)) {
            holder.week.setText(bean.weekname);
        } else {
            holder.week.setText("");
        }
        if (!TextUtil.isEmpty(bean.datehm)) {
            holder.time_tv.setText(bean.datehm);
        } else {
            holder.time_tv.setText("");
        }
        if (!TextUtil.isEmpty(bean.content)) {
            holder.content_tv.setText(bean.content);
        } else {
            holder.content_tv.setText("");
        }
        if (!TextUtil.isEmpty(bean.location)) {
            holder.location_tv.setText(bean.location);
        } else {
            holder.location_tv.setText("");
        }

        // The tag icon shows only when tagflag is true. Both branches set the visibility, so a
        // recycled row does not keep the last state.
        if (!bean.tagflag) {
            holder.tag_iv.setVisibility(View.GONE);
        }else{
            holder.tag_iv.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the views of essays_item_layout for reuse between binds.
     */
    static class ViewHolder {
        ImageView picImage;
        TextView week;
        TextView location_tv;
        TextView content_tv;
        TextView time_tv;
        View lineView;
        ImageView weather_iv;
        ImageView tag_iv;
        TextView datedd_tv;

    }

}
