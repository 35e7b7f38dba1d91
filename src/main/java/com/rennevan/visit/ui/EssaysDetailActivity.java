/*
 * Shows one essay entry loaded from the server by its id. onCreate reads the "esid" extra, makes
 * sure the per-user voice directory exists, and sends a GET request. The EssaysDetailResponseBean
 * result comes back through onEventMainThread, which fills the image grid, the voice list and the
 * text fields. The backward and forward buttons request the neighbouring entry relative to the
 * current esid, and each response overwrites esid with the returned detail id, so navigation and
 * delete always act on the entry being shown. A successful delete response broadcasts a
 * DeleteEssaysEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.rennevan.visit.adapters.EssaysDetailVoiceAdapter;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DeleteEssaysEvent;
import com.rennevan.visit.http.requestBean.DeleteEssaysRequestBean;
import com.rennevan.visit.http.responseBean.EssaysDetailResponseBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.FileTools;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog;
import com.rennevan.visit.widget.gridlayout.GridLayout;
import com.rennevan.visit.widget.gridlayout.GridLayout.LayoutParams;
import com.velrono.garage.android.mp3recvoice.Mp3Player;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class EssaysDetailActivity extends BaseActivity
		implements
		OnClickListener, EssaysDetailVoiceAdapter.OnRecordListener {

	private static final String TAG_IMG_FIRST = "img_first";
	private static final int MAX_VOICE = 25;
	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;
	/**
	 * Sizes in dip, converted to pixels in the response handler: 20 dip is the gap between grid
	 * cells and around the card, and 5 dip is the left and right padding inside each image.
	 */
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;
	private List<String> filePaths1 = new ArrayList<String>();
	/**
	 * Starts from the intent extra (0 if it is absent) and is replaced by each successful
	 * response's detail id.
	 */
	private int esid;

	private TextView content_tv;
	private TextView time_tv;
	private TextView location_tv;
	private TextView tag_tv;
	private ImageView weather_iv;
	private TextView mRecordHint;
	private TextView mRecordTimeText;

	private ListView voice_listview;
	private EssaysDetailVoiceAdapter mAdapter;
	/**
	 * Backing list handed to mAdapter; it is cleared and refilled in place so the adapter keeps
	 * the same list reference.
	 */
	private List<EssaysDetailResponseBean.Voices> mData = new ArrayList<EssaysDetailResponseBean.Voices>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_essays_detail, "明细");
		esid = getIntent().getIntExtra("esid", 0);
		// Runs before any voice can be played, so the directory is in place for the player.
		FileTools.checkAndMakeDir(getVoiceDir());

		initViews();

		StringBuilder url = new StringBuilder(APIProtocol.ESSAYS_SIGNAL_URL)
				.append("?esid=").append(esid);
		mHttpExecutor.executeGetRequest(url.toString(),
				EssaysDetailResponseBean.class, this, null);

	}

	/**
	 * Builds external storage root + "/visit/" + user uid + "/voice/"; the trailing slash lets
	 * callers append a file name directly, and being static it lets other classes share the same
	 * location.
	 */
	public static String getVoiceDir() {
		return new StringBuilder().append(Environment.getExternalStorageDirectory().getPath())
				.append("/visit/").append(VisitApp.getUserInfo().getUid())
				.append("/voice/").toString();
	}

	private int PicNum;
	/**
	 * Rebuilt on every response with the images' realpaths, in display order.
	 */
	private List<String> existRealPaths = new ArrayList<String>();

	private void initViews() {
		voice_listview = (ListView) findViewById(R.id.voice_listview);
		mAdapter = new EssaysDetailVoiceAdapter(this, mData);
		voice_listview.setAdapter(mAdapter);
		voice_listview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent,
							View itemView, int position, long id) {

					}
				});
		// The adapter forwards play requests from voice rows to onPlayRecord.
		mAdapter.setOnRecordListener(this);

		// 内容
		content_tv = (TextView) findViewById(R.id.content_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		location_tv = (TextView) findViewById(R.id.location_tv);
		tag_tv = (TextView) findViewById(R.id.tag_tv);
		weather_iv = (ImageView) findViewById(R.id.weather_iv);

		findViewById(R.id.ivBackward).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The previous entry is requested relative to esid, and its response goes
						// through the same onEventMainThread as the first load, which redraws the
						// whole screen.
						mHttpExecutor
								.executeGetRequest(APIProtocol.ESSAYS_UP_URL
										+ "?esid=" + esid,
										EssaysDetailResponseBean.class,
										EssaysDetailActivity.this, null);
					}
				});
		findViewById(R.id.ivForward).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						mHttpExecutor
								.executeGetRequest(APIProtocol.ESSAYS_NEXT_URL
										+ "?esid=" + esid,
										EssaysDetailResponseBean.class,
										EssaysDetailActivity.this, null);
					}
				});
		findViewById(R.id.ivDelete).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeleteDialog();
					}
				});
	}

	private void showDeleteDialog() {
		try {
			final CustomDialog dialog = new CustomDialog(mContext);
			dialog.setTitle("确认删除？");
			dialog.setMessage("删除后将不会显示在列表中");
			dialog.setPositiveButton(R.string.exit_dialog_ok_btn,
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							// The dialog closes right away; the result of the delete only arrives
							// later through onEventMainThread(NewBaseResponseBean).
							dialog.dismiss();
							DeleteEssaysRequestBean main = new DeleteEssaysRequestBean();
							main.esid = esid;
							mHttpExecutor.executePostRequest(APIProtocol.ESSAYS_DELETE_URL, main, NewBaseResponseBean.class, EssaysDetailActivity.this, null);
						}
					});
			dialog.setNegativeButton(R.string.exit_dialog_cancel_btn,
					new OnClickListener() {
						@Override
						public void onClick(View view) {
							dialog.dismiss();
						}
					});
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEventMainThread(NewBaseResponseBean bean) {
		// Responses reach every subscriber, so only those posted by this class are handled.
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}

		// The URL separates the delete result from other NewBaseResponseBean replies that may
		// reach this handler.
		if (bean.requestParams.url.equals(APIProtocol.ESSAYS_DELETE_URL)) {
			// 删除成功
			ToastFactory.showToast(getApplicationContext(), "删除成功");
			DeleteEssaysEvent event = new DeleteEssaysEvent();
			// esid holds the id of the entry on screen, so listeners can drop that entry from
			// their lists.
			event.id = esid;
			EventBus.getDefault().post(event);
			finish();

		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {

		}
	}

	private int width;
	private int space;
	private int padding;
	File imageFile;
	String mFilePath1;

	/**
	 * Redraws every section from one response; it runs for the first load and for each backward or
	 * forward step, so every section either replaces or hides what the previous entry showed.
	 */
	public void onEventMainThread(EssaysDetailResponseBean bean) {
		if (bean == null || bean.requestParams.posterClass != getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data==null) {
			return;
		}
		// When detail is missing, esid keeps its old value, so the arrows still move from the last
		// entry that was shown.
		if (bean.data.detail != null) {
			esid = bean.data.detail.id;
		}

		((ScrollView) this.findViewById(R.id.content_scrollview))
				.fullScroll(ScrollView.FOCUS_DOWN);// 滚动到底部
		final FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
		mCardContainer1 = (LinearLayout) this
				.findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) this.findViewById(R.id.grid_layout1);
		// Clears images from the previous entry so repeated loads do not pile up.
		mGridLayout1.removeAllViews();

		////// 加载图片
		if (bean.data.imgs != null && !bean.data.imgs.isEmpty()) {
			// 获取总宽
			int totalWidth = getResources().getDisplayMetrics().widthPixels;
			int clickTag = 0;
			int showPicWidth = 0;
			// Column choice by image count: 1 → 1, 2 → 2, 3 → 3, 4 → 2 (a 2x2 grid), 5 or more →
			// 3. showPicWidth is only the thumbnail size asked of the server; the cell size is
			// computed below.
			switch (bean.data.imgs.size()) {
				case 1:
					mGridLayout1.setColumnCount(1);
					showPicWidth = VisitApp.mScreenWidth;
					break;
				case 2:
					mGridLayout1.setColumnCount(2);
					showPicWidth = VisitApp.mScreenWidth / 2;
					break;
				case 3:
					mGridLayout1.setColumnCount(3);
					showPicWidth = VisitApp.mScreenWidth / 3;
					break;
				case 4:
					mGridLayout1.setColumnCount(2);
					showPicWidth = VisitApp.mScreenWidth / 2;
					break;
				default:
					mGridLayout1.setColumnCount(3);
					showPicWidth = VisitApp.mScreenWidth / 3;
					break;
			}

			// 利用总宽度，以及设计的间隔和列数，计算图片的尺寸
			space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
			padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
			// The (columns + 1) gaps cover the spaces between cells and both card edges. Example:
			// if totalWidth is 1080 px and space converts to 60 px, 3 columns give (1080 − 240) /
			// 3 = 280 px per cell.
			width = (totalWidth - space * (mGridLayout1.getColumnCount() + 1))
					/ mGridLayout1.getColumnCount();
			LayoutParams layoutParams = new GridLayout.LayoutParams();
			layoutParams.width = width;
			layoutParams.height = layoutParams.width - padding * 2;
			mGridLayout1.removeAllViews();
			// The card padding equals the gap, which matches the two outer gaps counted in the
			// width formula.
			mCardContainer1.setPadding(space, space, space, space);
			mGridLayout1.setDefaultGap(space);

			existRealPaths.clear();
			for (final EssaysDetailResponseBean.Imgs img : bean.data.imgs) {
				existRealPaths.add(img.realpath);

				ImageView imageView = new ImageView(EssaysDetailActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(padding, 0, padding, 0);
				LayoutParams params = new GridLayout.LayoutParams();
				params.width = width;
				// Height is width minus both side paddings; with 280 px width and 15 px padding
				// the cell is 250 px tall.
				params.height = params.width - padding * 2;
				imageView.setLayoutParams(params);

				imageView.setTag(img.realpath);
				// Width and height both use showPicWidth, so the thumbnail is requested square; s
				// is always 0 here.
				fb.display(imageView,
						APIProtocol.MAP_URL1 + "?id=" + img.realpath + "&s="
								+ clickTag + "&w=" + showPicWidth + "&h="
								+ showPicWidth);

				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Opens the full-size viewer on the tapped image's realpath, with deletion
						// turned off.
						Intent intent = new Intent(mContext,
								ImageViewGestureUI.class);
						intent.putExtra("picUrl",
								img.realpath);
						intent.putExtra("needdelete", false);
						mContext.startActivity(intent);
					}
				});
				mGridLayout1.addView(imageView);
			}

		}
		//////////////// 加载语音
		mData.clear();
		if (bean.data.voices != null && !bean.data.voices.isEmpty()) {
			voice_listview.setVisibility(View.VISIBLE);
			mData.addAll(bean.data.voices);
			mAdapter.notifyDataSetChanged();
		} else {
			voice_listview.setVisibility(View.GONE);
		}

		if (bean.data.detail != null
				&& !TextUtils.isEmpty(bean.data.detail.content)) {
			content_tv.setVisibility(View.VISIBLE);
			content_tv.setText(bean.data.detail.content);
		} else {
			content_tv.setVisibility(View.GONE);
		}
		if (bean.data.detail != null
				&& !TextUtils.isEmpty(bean.data.detail.dateydm)) {
			time_tv.setVisibility(View.VISIBLE);
			// The date is followed by the week name, e.g. date "D" and week name "W" give "D W ".
			time_tv.setText(bean.data.detail.dateydm + " "
					+ bean.data.detail.weekname + " ");
		} else {
			time_tv.setVisibility(View.GONE);
		}
		if (bean.data.location != null) {
			StringBuilder sb = new StringBuilder();
			// The three location parts are joined with no separator, and the view is hidden only
			// if the result is empty.
			sb.append(bean.data.location.lcity);
			sb.append(bean.data.location.sublcity);
			sb.append(bean.data.location.thorou);
			if (!TextUtils.isEmpty(sb.toString())) {
				location_tv.setVisibility(View.VISIBLE);
				location_tv.setText(sb.toString());
			} else {
				location_tv.setVisibility(View.GONE);
			}
		} else {
			location_tv.setVisibility(View.GONE);
		}
		if (bean.data.tags != null && !bean.data.tags.isEmpty()) {
			tag_tv.setVisibility(View.VISIBLE);

			StringBuilder sb = new StringBuilder();
			for (EssaysDetailResponseBean.Tags t : bean.data.tags) {
				// Every tag, the last one included, is followed by a comma, e.g. tags "a" and "b"
				// give "a,b,".
				sb.append(t.tag).append(",");
			}

			tag_tv.setText(sb.toString());
		} else {
			tag_tv.setVisibility(View.GONE);
		}

		if (bean.data.wrealpath != null) {
			weather_iv.setVisibility(View.VISIBLE);
			String realpath = bean.data.wrealpath.iurealpath;
			// Unlike the grid images, the weather icon URL sets no size parameters.
			fb.display(weather_iv, APIProtocol.MAP_URL1 + "?id="
					+ realpath);
		} else {
			weather_iv.setVisibility(View.GONE);
		}

	}

	@Override
	public void onPlayRecord(String text, ImageView img_recode) {
		// Playback is delegated to the shared Mp3Player instance, which receives the row's image
		// view together with the voice text.
		Mp3Player.getInstance(getApplicationContext()).handleRecordPlay(
				text,
				img_recode,
				true);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	class MyOnRefreshListener implements OnRefreshListener2 {
		@Override
		public void onPullDownToRefresh(PullToRefreshBase refreshView) {
			// A pull-down reloads the entry currently held in esid; a pull-up does nothing.
			StringBuilder url = new StringBuilder(
					APIProtocol.ESSAYS_SIGNAL_URL).append("?esid=").append(esid);
			mHttpExecutor.executeGetRequest(url.toString(),
					EssaysDetailResponseBean.class, this, null);

		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		}
	}
}
