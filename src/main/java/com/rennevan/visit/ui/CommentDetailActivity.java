/*
 * Shows one topic and its comment thread. A header view with the poster, text, image grid and
 * praise, comment and share counts sits above a pull-to-refresh list of comments, and a bottom
 * input posts new comments. Requests go out through an HTTP executor, and their results come back
 * as EventBus events to the onEventMainThread overloads, each of which ignores responses posted by
 * other classes. The detail request fills the header and the first comment page, and pull-up
 * fetches later pages, with mStart as the shared offset that each successful page moves forward by
 * PAGE_SIZE.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.lannevo.lhjk.R;
import com.lannevo.zyzk.eventbus.RefreshTopicListEvent;
import com.lannevo.zyzk.ui.LoginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rennevan.visit.adapters.CommentAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.CommentDetailItemBean;
import com.rennevan.visit.bean.TopicBean;
import com.rennevan.visit.http.requestBean.CommentAddRequestBean;
import com.rennevan.visit.http.requestBean.PraiseRequestBean;
import com.rennevan.visit.http.responseBean.CommentDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.TopicSignalDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class CommentDetailActivity extends BaseActivity implements
		OnClickListener {
	private TextView sendButton;
	private EditText sendEditText;
	/**
	 * Trimmed text of the last send attempt; it is only read within the same click.
	 */
	private String mInputContent;
	private List<CommentDetailItemBean> mData = new ArrayList<CommentDetailItemBean>();
	private CommentAdapter mAdapter;
	/**
	 * Topic id taken from the "detailid" intent extra, sent as tpduuid in the detail, comment-list
	 * and comment-add requests and passed on to ReportActivity.
	 */
	private String detailid;
	private View headView;
	private ListView comment_listview;
	/**
	 * Offset of the next comment page to request; 0 means the next result replaces the list
	 * instead of extending it.
	 */
	private int mStart;
	private static final int PAGE_SIZE = 10;
	private ImageView iv_avatar, iv_faver;
	private TextView tv_uname, tv_ctime, tv_content, tv_faver_count,
			tv_comment_count, tv_share_count;
	private View layout_faver, layout_comment, layout_share;

	private LinearLayout mCardContainer;
	private GridLayout mGridLayout;
	/**
	 * Pixel width of one image cell, computed once in initViews and applied to every thumbnail in
	 * refreshHeadView.
	 */
	private int width;
	private int space;
	private int padding;
	private static final int GRID_PADDING_DIP = 5;
	private static final int GRID_SPACE_DIP = 20;
	/**
	 * Dialog labels; their positions must match the which values checked in showMoreListDialog (0
	 * shares, 1 reports).
	 */
	private String[] operateItems = new String[] { "分享", "举报" };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_comment_detail, "详情");
		detailid = getIntent().getStringExtra("detailid");
		// initHead must run before initViews, because initViews attaches headView to the list.
		initHead();
		initViews();
		addListener();
		doGetTopicSignalDetail();
	}

	private void initHead() {
		headView = getLayoutInflater().inflate(R.layout.topic_item, null);
		iv_avatar = (ImageView) headView.findViewById(R.id.iv_avatar);
		iv_faver = (ImageView) headView.findViewById(R.id.iv_faver);
		tv_uname = (TextView) headView.findViewById(R.id.tv_uname);
		tv_ctime = (TextView) headView.findViewById(R.id.tv_ctime);
		tv_content = (TextView) headView.findViewById(R.id.tv_content);
		tv_faver_count = (TextView) headView.findViewById(R.id.tv_faver_count);
		tv_comment_count = (TextView) headView
				.findViewById(R.id.tv_comment_count);
		tv_share_count = (TextView) headView.findViewById(R.id.tv_share_count);
		layout_faver = (View) headView.findViewById(R.id.layout_faver);
		layout_comment = (View) headView.findViewById(R.id.layout_comment);
		layout_share = (View) headView.findViewById(R.id.layout_share);
	}

	private void initViews() {
		searchBt.setBackgroundResource(R.drawable.icon_more);
		searchBt.setVisibility(View.GONE);
		sendEditText = (EditText) findViewById(R.id.input_edit);
		sendButton = (TextView) findViewById(R.id.send_btn);
		sendButton.setEnabled(true);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.detail_pull_listview);
		// BOTH enables pull-down and pull-up, which map to the two callbacks of
		// MyOnRefreshListener.
		mPullToRefreshListView.setMode(Mode.BOTH);
		comment_listview = mPullToRefreshListView.getRefreshableView();
		mPullToRefreshListView
				.setOnRefreshListener(new MyOnRefreshListener());
		mAdapter = new CommentAdapter(this, mData);
		// The header is added before setAdapter, which older Android versions require of ListView.
		comment_listview.addHeaderView(headView);
		comment_listview.setAdapter(mAdapter);

		mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);
		mGridLayout = (GridLayout) findViewById(R.id.grid_layout);

		mGridLayout.setVisibility(View.VISIBLE);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int rootLayoutWidth = dm.widthPixels;

		mGridLayout.removeAllViews();
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		mCardContainer.setPadding(space, space, space, space);
		mCardContainer.setVisibility(View.VISIBLE);
		mGridLayout.setDefaultGap(space);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Splits the screen width into equal columns after taking out one gap per column plus one,
		// e.g. 1080px, 60px space and 3 columns give (1080 - 240) / 3 = 280px.
		width = (rootLayoutWidth - (space * (mGridLayout.getColumnCount() + 1)))
				/ mGridLayout.getColumnCount();
	}

	private void addListener() {
		sendButton.setOnClickListener(this);
		searchBt.setOnClickListener(this);
	}

	class MyOnRefreshListener implements OnRefreshListener2 {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// Resetting to 0 makes the detail request fetch the first page, and its handler then
			// replaces mData rather than appending.
			mStart = 0;
			doGetTopicSignalDetail();
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			// Requests the page at the current offset; the result goes to the
			// CommentDetailResponseBean handler, which appends it and advances mStart.
			mHttpExecutor.executeGetRequest(
					APIProtocol.FLLOW_ME_TOPIC_DETAIL_COMMENT_LIST_URL
							+ "?start=" + mStart + "&size=" + PAGE_SIZE
							+ "&tpduuid=" + detailid,
					CommentDetailResponseBean.class, CommentDetailActivity.this,
					null);
		}
	}

	/**
	 * Re-renders the whole header from a detail response and rebinds its click listeners, so each
	 * reload replaces the listeners from the previous response.
	 */
	private void refreshHeadView(final TopicSignalDetailResponseBean event) {
		FinalBitmap mFinalBitmap = VisitApp.getInstance().getFinalBitmap();
		String fileid = event.data.realpath;

		// Float concatenation puts "w=100.0&h=100.0" in the avatar URL.
		mFinalBitmap
				.display(
						iv_avatar,
						APIProtocol.MAP_URL1 + "?id=" + fileid
								+ "&s=0&w=" + 100.0f + "&h=" + 100.0f,
						new BitmapDisplayConfig());

		tv_uname.setText(event.data.uname);
		tv_ctime.setText(DateUtil.getDateHm(event.data.ctime));
		tv_content.setText(event.data.tdescs);

		// The header is rebuilt on every detail reload, so old thumbnails are cleared first to
		// avoid duplicates.
		mGridLayout.removeAllViews();

		if (event.data.imgs != null && !event.data.imgs.isEmpty()) {
			for (int i = 0; i < event.data.imgs.size(); i++) {
				final String item = event.data.imgs.get(i);

				ImageView iv = new ImageView(this);
				iv.setScaleType(ScaleType.CENTER_CROP);
				iv.setPadding(padding, 0, padding, 0);
				GridLayout.LayoutParams params = new GridLayout.LayoutParams();
				params.width = width;
				// Subtracting both side paddings keeps the drawn image square, e.g. a 280px cell
				// with 15px padding gives 250 by 250.
				params.height = params.width - padding * 2;
				iv.setLayoutParams(params);

				mFinalBitmap.display(
						iv,
						APIProtocol.MAP_URL1 + "?id=" + item
								+ "&s=0&w=200&h=200");

				// The tag stores the thumbnail's position, so the shared gallery opens at the
				// image that was tapped.
				iv.setTag(i);
				iv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Builds the full URL list on each tap so the gallery can page through
						// every image of the topic.
						ArrayList<String> picUrls = new ArrayList<String>();
						for (int j = 0; j < event.data.imgs.size(); j++) {
							String itemStr = event.data.imgs.get(j);
							picUrls.add(APIProtocol.MAP_URL1
									+ "?id=" + itemStr + "&s=0&w=200&h=200");
						}
						
						int index = (Integer) v.getTag();
						Intent it = new Intent(mContext,
								ImageListGestureUI.class);
						it.putExtra("picUrls", picUrls);
						it.putExtra("index", index);
						mContext.startActivity(it);
					}
				});
				mGridLayout.addView(iv);
			}
		}

		// A praised value of 1 selects the filled icon; any other value shows the empty one.
		if (event.data.praised == 1) {
			iv_faver.setBackgroundResource(R.drawable.feed_icon_faver_pre);
		} else {
			iv_faver.setBackgroundResource(R.drawable.feed_icon_faver);
		}
		tv_faver_count.setText(event.data.praisenumber + "");
		tv_comment_count.setText(event.data.commentnumber + "");
		tv_share_count.setText(event.data.commentnumber + "");
		layout_faver.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (VisitApp.mUserInfo == null) {
					Intent intent = new Intent(CommentDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				} else {
					// praised is read from the response this header was built from; after a
					// successful praise the detail is reloaded and this listener is replaced.
					if (event.data.praised == 1) {
						Toast.makeText(mContext, "已经赞过", Toast.LENGTH_LONG)
								.show();
						return;
					} else {
						// 赞
						doAddTopicDetailPraise(event.data.uuid);
					}
				}
			}
		});
		layout_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the stored response field instead of the captured event, and does nothing
				// until a detail response has arrived.
				if (mTopicSignalDetailResponseBean == null) {
					return;
				}
				if (null == mTopicSignalDetailResponseBean.data) {
					return;
				}
				TopicBean bean = new TopicBean();
				bean.sharedrealpath = mTopicSignalDetailResponseBean.data.sharedrealpath;
				bean.sharedtitle = mTopicSignalDetailResponseBean.data.sharedtitle;
				bean.sharetype = mTopicSignalDetailResponseBean.data.sharetype;
				bean.shareurl = mTopicSignalDetailResponseBean.data.shareurl;
				bean.tdescs = mTopicSignalDetailResponseBean.data.tdescs;
				// The image URL uses the topic's shared image id at the same 100.0 size as the
				// avatar.
				ShareSDK.initSDK(mContext);
				String imgUrl = APIProtocol.MAP_URL1 + "?id="
						+ bean.sharedrealpath + "&s=0&w=" + 100.0f + "&h="
						+ 100.0f;
				OnekeyShare oks = new OnekeyShare();
				oks.disableSSOWhenAuthorize();
				oks.setTitle(bean.sharedtitle);
				oks.setText(bean.tdescs);
				oks.setImageUrl(imgUrl);
				oks.setUrl(bean.shareurl);
				oks.show(mContext);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchBt:
			showMoreListDialog();
			break;
		case R.id.send_btn:
			// Anonymous users are sent to login and nothing is posted.
			if (VisitApp.mUserInfo == null) {
				Intent login_intent = new Intent(CommentDetailActivity.this,
						LoginActivity.class);
				startActivity(login_intent);
			} else {
				mInputContent = sendEditText.getText().toString();
				// Trimming first means input made only of whitespace is rejected as empty.
				mInputContent = mInputContent.trim();
				if (TextUtils.isEmpty(mInputContent)) {
					ToastFactory.showToast(this, "输入内容不能为空");
					return;
				}
				CommentAddRequestBean params = new CommentAddRequestBean();
				params.descs = mInputContent;
				params.tpduuid = detailid;
				// The result arrives in the NewBaseResponseBean handler, which tells it apart from
				// a praise by its URL.
				mHttpExecutor.executePostRequest(
						APIProtocol.FLLOW_ME_TOPIC_DETAIL_COMMENT_ADD_URL,
						params, NewBaseResponseBean.class, this, null);
			}
			break;
		}
	}

	private void showMoreListDialog() {
		try {
			CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(
					mContext);
			builder.setItems(operateItems,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// which is the index into operateItems: 0 builds the same share sheet
							// as the header's share button, 1 opens the report screen for this
							// topic.
							if (which == 0) {
								if (mTopicSignalDetailResponseBean == null) {
									return;
								}
								if (null == mTopicSignalDetailResponseBean.data) {
									return;
								}
								TopicBean bean = new TopicBean();
								bean.sharedrealpath = mTopicSignalDetailResponseBean.data.sharedrealpath;
								bean.sharedtitle = mTopicSignalDetailResponseBean.data.sharedtitle;
								bean.sharetype = mTopicSignalDetailResponseBean.data.sharetype;
								bean.shareurl = mTopicSignalDetailResponseBean.data.shareurl;
								bean.tdescs = mTopicSignalDetailResponseBean.data.tdescs;
								ShareSDK.initSDK(mContext);
								String imgUrl = APIProtocol.MAP_URL1
										+ "?id="
										+ bean.sharedrealpath
										+ "&s=0&w="
										+ 100.0f + "&h=" + 100.0f;
								OnekeyShare oks = new OnekeyShare();
								oks.disableSSOWhenAuthorize();
								oks.setTitle(bean.sharedtitle);
								oks.setText(bean.tdescs);
								oks.setImageUrl(imgUrl);
								oks.setUrl(bean.shareurl);
								oks.show(mContext);
								dialog.dismiss();
							} else if (which == 1) {
								Intent intent = new Intent();
								intent.setClass(mContext, ReportActivity.class);
								intent.putExtra("detailid", detailid);
								startActivity(intent);
								dialog.dismiss();
								return;
							} 
						}

					});
			builder.setTitle("更多操作");
			builder.create().show();
		} catch (Exception e) {
		}
	}

	/**
	 * Latest successful detail response; it stays null until the first one, and the share actions
	 * and counter updates read it.
	 */
	private TopicSignalDetailResponseBean mTopicSignalDetailResponseBean;

	/**
	 * Uses mStart in the query, so callers reset it to 0 beforehand; in onCreate it is still 0 by
	 * default.
	 */
	private void doGetTopicSignalDetail() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.FLLOW_ME_TOPIC_DETAIL_SIGNAL_URL + "?start="
						+ mStart + "&size=" + PAGE_SIZE + "&tpduuid="
						+ detailid, TopicSignalDetailResponseBean.class, this,
				null);
	}

	/**
	 * EventBus calls this method on the main thread for each posted TopicSignalDetailResponseBean.
	 */
	public void onEventMainThread(TopicSignalDetailResponseBean event) {
		if (event == null)
			return;

		// Responses from requests posted by other screens share the bus and are dropped here.
		if (event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		// A detail response always restarts the list: it replaces all rows with the comments
		// returned alongside the topic.
		mData.clear();
		mTopicSignalDetailResponseBean = event;
		refreshHeadView(event);
		mData.addAll(event.data.comments);
		mAdapter.notifyDataSetChanged();
		// After the first load mStart is 10, so the next pull-up asks for start=10.
		mStart = mStart + PAGE_SIZE;
	}

	public void onEventMainThread(CommentDetailResponseBean event) {
		if (event == null)
			return;

		if (event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		// A page that arrives while mStart is 0 replaces the rows instead of appending to them.
		if (mStart == 0) {
			mData.clear();
		}
		mData.addAll(event.data);
		mAdapter.notifyDataSetChanged();

		mStart = mStart + PAGE_SIZE;
	}

	/**
	 * Comment-add and praise both answer with this class, so the request URL decides which branch
	 * runs.
	 */
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event == null)
			return;

		if (event.requestParams.posterClass != this.getClass()) {
			return;
		}
		String url = event.requestParams.url;
		if (url.equals(APIProtocol.FLLOW_ME_TOPIC_DETAIL_COMMENT_ADD_URL)) {
			// On a failed comment post the input text is kept and nothing is reloaded.
			if (event.status != 0) {
				return;
			} else {
				sendEditText.setText("");
				if (mTopicSignalDetailResponseBean != null
						&& mTopicSignalDetailResponseBean.data != null) {
					// Pre-increments the stored count so the header shows the new total before the
					// reload finishes.
					tv_comment_count
							.setText(++mTopicSignalDetailResponseBean.data.commentnumber
									+ "");
				}
			}
			// Reloads the header and the first comment page, then posts RefreshTopicListEvent so
			// other lists showing topics can update.
			mStart = 0;
			doGetTopicSignalDetail();
			EventBus.getDefault().post(new RefreshTopicListEvent());
		} else if (url.equals(APIProtocol.FLLOW_ME_TOPIC_DETAIL_PRAISE_URL)) {
			// A failed praise shows the server's statusText, but the detail is still reloaded, as
			// after a success.
			if (event.status != 0) {
				Toast.makeText(mContext, event.statusText, Toast.LENGTH_LONG)
						.show();
			} else {
				iv_faver.setBackgroundResource(R.drawable.feed_icon_faver_pre);
				tv_faver_count
						.setText(++mTopicSignalDetailResponseBean.data.praisenumber
								+ "");
			}
			mStart = 0;
			doGetTopicSignalDetail();
			EventBus.getDefault().post(new RefreshTopicListEvent());
		}

	}

	/**
	 * Sends the praise through the application-wide executor; the reply goes to the
	 * NewBaseResponseBean handler.
	 */
	private void doAddTopicDetailPraise(String tpduuid) {
		PraiseRequestBean params = new PraiseRequestBean();
		params.tpduuid = tpduuid;
		VisitApp.getInstance().httpExecutor.executePostRequest(
				APIProtocol.FLLOW_ME_TOPIC_DETAIL_PRAISE_URL, params,
				NewBaseResponseBean.class, this, null);
	}
}
