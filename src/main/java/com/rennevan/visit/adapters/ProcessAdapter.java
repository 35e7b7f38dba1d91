/*
 * Shows process entries, each with a cover image, up to six thumbnails, a title and a description.
 * Every image is loaded through an afinal FinalBitmap instance created from the context. Each
 * image URL is MAP_URL1 with the entry's realpath as id and s=0: the cover is requested at 200 by
 * 200 and the thumbnails at 100.0 by 100.0. Tapping the thumbnail strip gathers all of the entry's
 * image URLs into the shared mRealPaths list and opens ImageListGestureUI with them under the
 * extra "picUrls".
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.ProcessResponseBean;
import com.rennevan.visit.ui.ImageListGestureUI;
import com.rennevan.visit.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import com.rennevan.visit.protocol.APIProtocol;

/**
 * @className: ProcessAdapter
 * @classDescription: 历程单条item
 */
public class ProcessAdapter extends BaseAdapter {

    private Context mContext;
    private List<ProcessResponseBean.ProcessItemBean> mList;
    private FinalBitmap finalBitmap;
    /**
     * One list is shared by every row's click handler; each tap clears it and refills it for the
     * tapped entry before it goes into the intent.
     */
    private ArrayList<String> mRealPaths;

    public ProcessAdapter(final Context c, List<ProcessResponseBean.ProcessItemBean> list) {
        mList = list;
        mContext = c;
        finalBitmap = FinalBitmap.create(mContext);
        mRealPaths = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows, so the list view asks getView for nothing.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_process_item, null);
            holder = new ViewHolder();
            holder.layout_imgs = (LinearLayout) convertView.findViewById(R.id.layout_imgs);
            holder.process_img = (ImageView) convertView.findViewById(R.id.process_img);
            holder.img0 = (ImageView) convertView.findViewById(R.id.img0);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img1);
            holder.img2 = (ImageView) convertView.findViewById(R.id.img2);
            holder.img3 = (ImageView) convertView.findViewById(R.id.img3);
            holder.img4 = (ImageView) convertView.findViewById(R.id.img4);
            holder.img5 = (ImageView) convertView.findViewById(R.id.img5);
            holder.pro_title = (TextView) convertView.findViewById(R.id.pro_title);
            holder.pro_content = (TextView) convertView.findViewById(R.id.pro_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ProcessResponseBean.ProcessItemBean bean = mList.get(i);

        String realPath = bean.realpath;

        // Cover request at integer size: a realpath of "a/b.jpg" gives MAP_URL1 +
        // "?id=a/b.jpg&s=0&w=200&h=200".
        String url = APIProtocol.MAP_URL1 + "?id="
                + realPath + "&s=0&w=200&h=200";
        finalBitmap.display(holder.process_img, url, new BitmapDisplayConfig());
        // All six slots are hidden first because a recycled row may still show thumbnails from the
        // entry it held before. Only slots whose index exists in bean.imgs are made visible again
        // below.
        holder.img0.setVisibility(View.GONE);
        holder.img1.setVisibility(View.GONE);
        holder.img2.setVisibility(View.GONE);
        holder.img3.setVisibility(View.GONE);
        holder.img4.setVisibility(View.GONE);
        holder.img5.setVisibility(View.GONE);
        if (bean.imgs != null && bean.imgs.size() > 0) {
            // Index j fills slot imgJ, so only the first six images appear in the strip. The float
            // size is concatenated as "100.0", giving "...&s=0&w=100.0&h=100.0".
            for (int j = 0; j < bean.imgs.size(); j++) {

                if (j == 0) {
                    String realpath_img1 = bean.imgs.get(j).realpath;
                    String url_img1 = APIProtocol.MAP_URL1 + "?id=" + realpath_img1 + "&s=0&w="
                            + 100.0F + "&h=" + 100.0F;
                    finalBitmap.display(holder.img0, url_img1, new BitmapDisplayConfig());
                    holder.img0.setVisibility(View.VISIBLE);
                }
                if (j == 1) {
                    String realpath_img2 = bean.imgs.get(j).realpath;
                    String url_img2 = APIProtocol.MAP_URL1 + "?id=" + realpath_img2 + "&s=0&w="
                            + 100.0F + "&h=" + 100.0F;
                    finalBitmap.display(holder.img1, url_img2, new BitmapDisplayConfig());
                    holder.img1.setVisibility(View.VISIBLE);
                }

                if (j == 2) {
                    String realpath_img3 = bean.imgs.get(j).realpath;
                    String url_img3 = APIProtocol.MAP_URL1 + "?id=" + realpath_img3 + "&s=0&w="
                            + 100.0F + "&h=" + 100.0F;
                    finalBitmap.display(holder.img2, url_img3, new BitmapDisplayConfig());
                    holder.img2.setVisibility(View.VISIBLE);
                }

                if (j == 3) {
                    String realpath_img4 = bean.imgs.get(j).realpath;
                    String url_img4 = APIProtocol.MAP_URL1 + "?id=" + realpath_img4 + "&s=0&w="
                            + 100.0F + "&h=" + 100.0F;
                    finalBitmap.display(holder.img3, url_img4, new BitmapDisplayConfig());
                    holder.img3.setVisibility(View.VISIBLE);
                }

                if (j == 4) {
                    String realpath_img5 = bean.imgs.get(j).realpath;
                    String url_img5 = APIProtocol.MAP_URL1 + "?id=" + realpath_img5 + "&s=0&w="
                            + 100.0F + "&h=" + 100.0F;
                    finalBitmap.display(holder.img4, url_img5, new BitmapDisplayConfig());
                    holder.img4.setVisibility(View.VISIBLE);
                }

                if (j == 5) {
                    String realpath_img6 = bean.imgs.get(j).realpath;
                    String url_img6 = APIProtocol.MAP_URL1 + "?id=" + realpath_img6 + "&s=0&w="
                            + 100.0F + "&h=" + 100.0F;
                    finalBitmap.display(holder.img5, url_img6, new BitmapDisplayConfig());
                    holder.img5.setVisibility(View.VISIBLE);
                }

            }
            // The listener is attached only when the entry has images, and it captures this row's
            // final bean, so bean.imgs is read at click time.
            holder.layout_imgs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Rebuilds the URL list in bean.imgs order at integer 200 by 200, unlike the
                    // 100.0 strip thumbnails. Every image is included, even those past the sixth
                    // that the strip does not show.
                    if (bean.imgs != null && bean.imgs.size() != 0) {
                        mRealPaths.clear();
                        for (int j = 0; j < bean.imgs.size(); j++) {
                            String realpath_img6 = bean.imgs.get(j).realpath;
                            String url_img6 = APIProtocol.MAP_URL1 + "?id=" + realpath_img6 + "&s=0&w="
                                    + 200 + "&h=" + 200;
                            mRealPaths.add(url_img6);

                        }
                        Intent intent = new Intent(mContext, ImageListGestureUI.class);
                        intent.putExtra("picUrls", mRealPaths);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // Text that TextUtil.isEmpty rejects is shown as an empty string, which also clears text
        // left over in a recycled row.
        holder.pro_title.setText(TextUtil.isEmpty(bean.title) ? "" : bean.title);
        holder.pro_content.setText(TextUtil.isEmpty(bean.descs) ? "" : bean.descs);
        return convertView;
    }

    /**
     * Holds the strip container, the cover, the six thumbnail slots and the two text views, and is
     * stored in the row's tag.
     */
    class ViewHolder {
        LinearLayout layout_imgs;
        ImageView process_img;
        ImageView img0;
        ImageView img1;
        ImageView img2;
        ImageView img3;
        ImageView img4;
        ImageView img5;
        TextView pro_title;
        TextView pro_content;
    }
}
