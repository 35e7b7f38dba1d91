/*
 * Feeds a list view with conversation rows from the ConversationBean list given to the
 * constructor, which the adapter holds by reference. The inflater, the shared Universal Image
 * Loader instance and one set of display options are set up once and reused for every row. getView
 * inflates or recycles a row and builds an avatar URL from the conversation's sid prefix. It then
 * hands that URL to the loader and fills in the name, formatted time, summary and an unread-count
 * badge.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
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
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.util.DateUtil;

import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class PrivateMessageListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<ConversationBean> mData;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;
    private int mUserId;
    private String mFailedText;

    public PrivateMessageListAdapter(Context context,
            List<ConversationBean> mData) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mData = mData;
        mImageLoader = ImageLoader.getInstance();
        // Shared by all rows: head_default is shown while loading, for an empty URI and on
        // failure, and loaded images are cached in memory and on disk and scaled with
        // ImageScaleType.EXACTLY.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.head_default)
                .showImageForEmptyUri(R.drawable.head_default)
                .showImageOnFail(R.drawable.head_default).cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .build();
        mFailedText = mContext.getString(R.string.failed_text);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        // Any exception from the lookup, such as an out-of-range index or a null list, becomes a
        // null result, and getView treats that null as "no row".
        try {
            return mData.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null list, or a position that getItem cannot resolve, yields no row view at all.
        if (mData == null || getItem(position) == null) {
            return null;
        }
        ViewHolder holder = null;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.layout_private_message_list_item, parent, false);
            holder = new ViewHolder();
            holder.picture = (ImageView) convertView
                    .findViewById(R.id.item_message_notification_pic);
            holder.title = (TextView) convertView
                    .findViewById(R.id.item_message_notification_title);
            holder.content = (TextView) convertView
                    .findViewById(R.id.item_message_notification_content);
            holder.has_bubble_count = (TextView) convertView.findViewById(R.id.has_bubble_count);
            holder.time = (TextView) convertView.findViewById(androidx.media.R.id.time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ConversationBean bean = mData.get(position);
        holder.title.setText(bean.name);
        StringBuilder builder = new StringBuilder();
        // The sid prefix picks the avatar request: "p-" sends the uid with s=1, while "n-" and
        // "t-" send the whole sid with s=3. Sizes are appended as floats, so a "p-" row with uid
        // 42 gives MAP_URL1 + "?id=42&s=1&w=100.0&h=100.0". Any other prefix leaves the builder
        // empty.
        if (bean.sid.startsWith("p-")) {
            builder.append(APIProtocol.MAP_URL1);
            builder.append("?id=");
            builder.append(bean.uid);
            builder.append("&s=1");
            builder.append("&w=");
            builder.append(100.0F);
            builder.append("&h=");
            builder.append(100.0F);
        } else if (bean.sid.startsWith("n-")) {
            builder.append(APIProtocol.MAP_URL1);
            builder.append("?id=");
            builder.append(bean.sid);
            builder.append("&s=3");
            builder.append("&w=");
            builder.append(100.0F);
            builder.append("&h=");
            builder.append(100.0F);
        } else if (bean.sid.startsWith("t-")) {
            builder.append(APIProtocol.MAP_URL1);
            builder.append("?id=");
            builder.append(bean.sid);
            builder.append("&s=3");
            builder.append("&w=");
            builder.append(100.0F);
            builder.append("&h=");
            builder.append(100.0F);
        }
        String headPic = builder.toString();

        // An unmatched prefix passes an empty URI, so the options show the head_default drawable
        // for that row.
        mImageLoader.displayImage(headPic, holder.picture, mOptions);
        holder.time.setText(DateUtil.getFormatTime(bean.time));
        // The badge text is capped at "99+". A count of 7 shows "7" and 150 shows "99+", while
        // zero or a negative count hides the badge with GONE so it takes no space.
        int numberHint = bean.count;
        if (numberHint > 0) {
            holder.has_bubble_count.setVisibility(View.VISIBLE);
            holder.has_bubble_count.setText(numberHint > 99 ? "99+" : String.valueOf(numberHint));
        } else {
            holder.has_bubble_count.setVisibility(View.GONE);
        }

        holder.content.setText(bean.summary);
        return convertView;
    }

    /**
     * Caches a row's child views in the row's tag so a recycled row skips findViewById.
     */
    class ViewHolder {
        ImageView picture;
        TextView title;
        TextView content;
        TextView has_bubble_count;
        TextView time;
    }

}
