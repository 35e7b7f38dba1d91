/*
 * Shows a feed of topics with the author's avatar, the time, the text, an image grid, like and
 * comment counts, and a share action. Likes go out as requests whose replies arrive over EventBus:
 * the constructor registers the adapter, and onEventMainThread receives NewBaseResponseBean
 * replies on the main thread. It keeps only replies whose poster class is this adapter's, and only
 * while a like is pending in praiseBean. A tap on a grid image opens the full image list, and a
 * tap on share builds a share panel from the topic stored in the share view's tag. addMore and
 * setData change the shown list and redraw.
 */
package com.rennevan.visit.adapters;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.TopicBean;
import com.rennevan.visit.http.requestBean.PraiseRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.ui.ImageListGestureUI;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.widget.GridViewForListView;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class TopicListAdapter extends BaseAdapter {

	private static final int GRID_PADDING_DIP = 5;
	private static final int GRID_SPACE_DIP = 20;
	private int padding;
	private int space;
	private int width;
	/**
	 * This is the position of the last like tap. The like response is applied to praiseBean, the
	 * topic of the last like request sent by this adapter, and is ignored while none is pending.
	 */
	private int clickIndex = -1;
	private TopicBean praiseBean;
	private Context mContext;
	private LayoutInflater mInflater;
	private List<TopicBean> mData;
	private int mWidth;
	/**
	 * Reassigned on every getView, so it refers only to the row currently being bound.
	 */
	ViewHolder holder;
	/**
	 * One list reused for every image tap; it is cleared and refilled before each launch.
	 */
	private ArrayList<String> mRealPaths;

	public TopicListAdapter(Context mContext, List<TopicBean> mData) {
		super();
		this.mContext = mContext;
		this.mData = mData;

		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Registration is what lets onEventMainThread receive request replies, since EventBus
		// finds that method by its name.
		EventBus.getDefault().register(this);

		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;

		mRealPaths = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// mData must be non-null here, because its size is read without a check.
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Appends into the held list, which is the caller's list object, and then redraws.
	 */
	public void addMore(List<TopicBean> mList) {
		this.mData.addAll(mList);
		notifyDataSetChanged();
	}

	public void setData(List<TopicBean> mData) {
		this.mData = mData;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mData == null) {
			return null;
		}
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.topic_item, parent, false);
			holder = new ViewHolder();
			holder.iv_avatar = (ImageView) convertView.findViewById(R.id.iv_avatar);
			holder.iv_topic = (ImageView) convertView.findViewById(R.id.iv_topic);
			holder.iv_faver = (ImageView) convertView.findViewById(R.id.iv_faver);
			holder.tv_uname = (TextView) convertView.findViewById(R.id.tv_uname);
			holder.tv_ctime = (TextView) convertView.findViewById(R.id.tv_ctime);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_faver_count = (TextView) convertView.findViewById(R.id.tv_faver_count);
			holder.tv_comment_count = (TextView) convertView.findViewById(R.id.tv_comment_count);
			holder.tv_share_count = (TextView) convertView.findViewById(R.id.tv_share_count);
			holder.layout_faver = convertView.findViewById(R.id.layout_faver);
			holder.layout_comment = convertView.findViewById(R.id.layout_comment);
			holder.layout_share = convertView.findViewById(R.id.layout_share);
			holder.mCardContainer = (LinearLayout) convertView.findViewById(R.id.cardContainer);
			holder.mGridLayout = (GridLayout) convertView.findViewById(R.id.grid_layout);
			holder.gridView = (GridViewForListView) convertView.findViewById(R.id.grid_image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null item skips every bind below and returns the row unchanged.
		final TopicBean bean = mData.get(position);
		if (bean != null) {
			// 加载图片
			FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
			// Concatenating the float 100.0f puts 100.0 into the query, so the URL ends with
			// &s=0&w=100.0&h=100.0.
			String imageUrl = APIProtocol.MAP_URL1 + "?id=" + bean.realpath + "&s=0&w=" + 100.0f + "&h=" + 100.0f;
			finalBitmap.display(holder.iv_avatar, imageUrl, new BitmapDisplayConfig());
			holder.tv_uname.setText(bean.uname);
			holder.tv_ctime.setText(DateUtil.getFormatTime(bean.ctime));
			holder.tv_content.setText(bean.tdescs);
			holder.iv_topic.setVisibility(View.GONE);// 不显示专题图片
			// A fresh GridAdapter is set on each bind with the topic's image paths.
			holder.gridView.setAdapter(new GridAdapter(mContext, bean.imgs));
			holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
					// 点击图片
					if (bean.imgs != null && bean.imgs.size() != 0) {
						// Each path becomes a 200 by 200 URL in list order, so index, the tapped
						// grid position, selects the same image in the viewer; a null or empty
						// list opens nothing.
						mRealPaths.clear();
						for (int i = 0; i < bean.imgs.size(); i++) {
							String realpath = bean.imgs.get(i);
							String picUrl = APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=200&h=200";
							mRealPaths.add(picUrl);
						}
						Intent mIntent = new Intent(mContext, ImageListGestureUI.class);
						// The ArrayList goes in as a Serializable extra named picUrls, and the
						// start position goes under index.
						mIntent.putExtra("picUrls", mRealPaths);
						mIntent.putExtra("index", index);
						mContext.startActivity(mIntent);
					}
				}
			});

			// 点赞
			if (bean.praised == 1) {
				holder.iv_faver.setBackgroundResource(R.drawable.feed_icon_faver_pre);
			} else {
				holder.iv_faver.setBackgroundResource(R.drawable.feed_icon_faver);
			}
			// Appending "" turns the int counts into text, e.g. 4 becomes "4".
			holder.tv_faver_count.setText(bean.praisenumber + "");
			holder.tv_comment_count.setText(bean.commentnumber + "");
			holder.tv_share_count.setVisibility(View.GONE);
			holder.layout_faver.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only one like can be pending at a time. A second tap before the response
					// arrives moves praiseBean, and the result is applied to the newer topic.
					clickIndex = position;
					// An already liked topic only gets a toast and no request, though clickIndex
					// is still updated.
					if (bean.praised == 1) {
						Toast.makeText(mContext, "已经赞过", Toast.LENGTH_LONG).show();
					} else {
						// 添加赞
						praiseBean = bean;
						doAddTopicDetailPraise(bean.uuid);
					}
				}
			});

			// 点击分享
			holder.layout_share.setTag(bean);
			holder.layout_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 分享操作
					TopicBean shareBean = (TopicBean) v.getTag();
					// The SDK is initialised on each tap, before the panel is built.
					ShareSDK.initSDK(mContext);
					String shareImageUrl = APIProtocol.MAP_URL1 + "?id=" + shareBean.sharedrealpath + "&s=0&w=" + 100.0f + "&h=" + 100.0f;
					OnekeyShare oks = new OnekeyShare();
					oks.disableSSOWhenAuthorize();
					// The callbacks only log the outcome; the list does not change after a share.
					oks.setCallback(new PlatformActionListener() {

						@Override
						public void onError(Platform platform, int errorCode, Throwable throwable) {
							Log.d("share", "onError");
						}

						@Override
						public void onComplete(Platform platform, int errorCode, HashMap<String, Object> m) {
							Log.d("share", "onComplete");
						}

						@Override
						public void onCancel(Platform platform, int errorCode) {
							Log.d("share", "onCancel");
						}
					});
					oks.setTitle(shareBean.sharedtitle);
					oks.setText(shareBean.tdescs);
					oks.setImageUrl(shareImageUrl);
					oks.setUrl(shareBean.shareurl);
					oks.show(mContext);
				}
			});
		}

		return convertView;
	}

	/**
	 * 添加专题赞
	 */
	private void doAddTopicDetailPraise(String tpduuid) {
		PraiseRequestBean requestBean = new PraiseRequestBean();
		requestBean.tpduuid = tpduuid;
		// This adapter is passed as the poster; onEventMainThread matches replies by comparing
		// requestParams.posterClass with its own class.
		VisitApp.getInstance().httpExecutor.executePostRequest(APIProtocol.FLLOW_ME_TOPIC_DETAIL_PRAISE_URL, requestBean, NewBaseResponseBean.class, this, null);
	}

	public void onEventMainThread(NewBaseResponseBean responseBean) {
		// Replies from other posters, and replies that arrive with no like pending, are dropped
		// untouched.
		if (responseBean == null || responseBean.requestParams.posterClass != getClass() || praiseBean == null) {
			return;
		}
		// Clearing praiseBean before handling the reply means a second reply finds nothing pending
		// and is ignored.
		TopicBean likedBean = praiseBean;
		praiseBean = null;
		if (responseBean.status != 0) {
			// On a nonzero status the statusText is shown and the topic stays unliked, so the user
			// can tap again.
			Toast.makeText(mContext, responseBean.statusText, Toast.LENGTH_LONG).show();
		} else {
			// On success the like is applied locally to the tapped topic and not fetched again.
			likedBean.praised = 1;
			// For example, a count of 4 becomes 5, and the row shows it after the redraw.
			likedBean.praisenumber++;
			notifyDataSetChanged();
		}
	}

	/**
	 * Holds the views of one inflated row, kept in the row's tag so they are looked up once.
	 */
	static class ViewHolder {
		ImageView iv_avatar;
		ImageView iv_topic;
		ImageView iv_faver;
		TextView tv_uname;
		TextView tv_ctime;
		TextView tv_content;
		TextView tv_faver_count;
		TextView tv_comment_count;
		TextView tv_share_count;
		View layout_faver;
		View layout_comment;
		View layout_share;
		LinearLayout mCardContainer;
		GridLayout mGridLayout;
		GridViewForListView gridView;
	}

	/**
	 * Builds a OnekeyShare panel with the given title, text, image and link, plus fixed title and
	 * site links and the app name as the site, then shows it.
	 */
	private void share(Context context, String title, String url, String imageUrl, String text) {
		ShareSDK.initSDK(context);
		OnekeyShare oks = new OnekeyShare();
		// 标题
		oks.setTitle(title);
		// 标题链接
		oks.setTitleUrl("http://sharesdk.cn");
		// 分享文本
		oks.setText(text);
		// 图片地址和链接
		oks.setImageUrl(imageUrl);
		oks.setUrl(url);
		// 评论
		oks.setComment("我是测试评论文本");
		// 网站名称
		oks.setSite(context.getString(R.string.app_name));
		// 网站地址
		oks.setSiteUrl("http://sharesdk.cn");

		// 启动分享GUI
		oks.show(context);
	}

}
