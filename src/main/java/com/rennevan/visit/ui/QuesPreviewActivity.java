/*
 * Shows a read-only summary of one visit's health questionnaire, identified by the oid extra, and
 * links to the screen that edits each section. onCreate builds the views and then sends eight GET
 * requests. Each reply arrives as a bean in one of the onEventMainThread overloads. That overload
 * drops beans whose posterClass is not this class and then fills its own section. Edit screens
 * report changes through ModifyQue events, and each event re-requests only its own section. The
 * next button opens Ques8Activity until a registration reply with finishflag 1 points it at
 * PlanActivity.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.eventbus.EndRegistrationEvent;
import com.rennevan.visit.eventbus.ModifyQue2Event;
import com.rennevan.visit.eventbus.ModifyQue3Event;
import com.rennevan.visit.eventbus.ModifyQue4Event;
import com.rennevan.visit.eventbus.ModifyQue5Event;
import com.rennevan.visit.eventbus.ModifyQue6Event;
import com.rennevan.visit.eventbus.ModifyQue7Event;
import com.rennevan.visit.eventbus.UserinfoRefreshEvent;
import com.rennevan.visit.http.responseBean.PulseGetResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationGetResponseBean;
import com.rennevan.visit.http.responseBean.SheImgGetListResponseBean;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import net.tsz.afinal.FinalBitmap;

/**
 * 健康预览
 * 
 */
public class QuesPreviewActivity extends BaseActivity {

	/**
	 * Receives one inflated row per question from the answer list and is rebuilt on every answer
	 * reply.
	 */
	private LinearLayout ll_que4;
	private TextView tv_title_info;
	private TextView tv_content_info;
	private TextView tv_content_que2;
	private TextView tv_content_que3;
	private Button btn_next;
	private EditText content_et;
	/**
	 * Each edit link opens its matching preview screen with the same oid and docuid, so the edit
	 * applies to this visit.
	 */
	private TextView tv_modify_que2, tv_modify_que5,tv_modify_que6,tv_modify_que7;

	/**
	 * Grids 1, 2 and 3 hold images from the PTSHE, PTMIAN and PTHISHY endpoints, in that order,
	 * and each sits in the card container with the same number.
	 */
	private GridLayout mGridLayout1, mGridLayout2, mGridLayout3;
	private LinearLayout mCardContainer1, mCardContainer2, mCardContainer3;
	private TextView tv_modify_que3;
	private TextView tv_modify_info;

	/**
	 * These values are in dip and are converted to pixels once in initView.
	 */
	private static final int GRID_SPACE_DIP = 20;
	private static final int GRID_PADDING_DIP = 5;

	/**
	 * Pixel sizes computed in initView and reused for every image tile, so initView must run
	 * before any image reply is handled.
	 */
	private int space;
	private int padding;
	private int width;

	/**
	 * oid is appended to every section request, while docuid is only passed on to the screens this
	 * one opens.
	 */
	private String oid;
	String docuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_ques_total_detail, "预览");
		// initView runs before any request is sent, so the views and tile sizes exist by the time
		// replies arrive.
		initView();
		oid = getIntent().getStringExtra("oid");
		docuid = getIntent().getStringExtra("docuid");
		
		// The registration, user info, zhusu, pulse, answer and three image requests are
		// independent, and their replies may arrive in any order.
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTREGIS_GET_URL
				+ "?oid=" + oid, RegistrationGetResponseBean.class,
				QuesPreviewActivity.this, null);
		getUserInfo();
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTZHUSU_GET_URL
				+ "?oid=" + oid, ZhusuGetResponseBean.class,
				QuesPreviewActivity.this, null);
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTPULSE_GET_URL
				+ "?oid=" + oid, PulseGetResponseBean.class,
				QuesPreviewActivity.this, null);
		doGetQusList();
		getSsImageContent();
		getSsImageContent1();
		getSsImageContent2();
	}

	/**
	 * The three image loaders share SheImgGetListResponseBean, so the reply handler tells them
	 * apart by request URL prefix; this loader feeds grid 1.
	 */
	private void getSsImageContent() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.PT_PATIENT_PTSHE_GET_URL + "?oid=" + oid,
				SheImgGetListResponseBean.class, QuesPreviewActivity.this, null);
	}
	/**
	 * Feeds grid 2 through the PTMIAN prefix.
	 */
	private void getSsImageContent1() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.PT_PATIENT_PTMIAN_GET_URL + "?oid=" + oid,
				SheImgGetListResponseBean.class, QuesPreviewActivity.this, null);
	}
	/**
	 * Feeds grid 3 through the PTHISHY prefix.
	 */
	private void getSsImageContent2() {
		mHttpExecutor.executeGetRequest(
				APIProtocol.PT_PATIENT_PTHISHY_GET_URL + "?oid=" + oid,
				SheImgGetListResponseBean.class, QuesPreviewActivity.this, null);
	}

	/**
	 * Also called again after ModifyQue4Event, and its reply rebuilds ll_que4.
	 */
	private void doGetQusList() {
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTANSWER_GET_URL
				+ "?oid=" + oid, VisitDetailResponseBean.class,
				QuesPreviewActivity.this, null);
	}

	private void initView() {
		tv_title_info = (TextView) findViewById(R.id.tv_title_info);
		tv_content_info = (TextView) findViewById(R.id.tv_content_info);
		tv_content_que2 = (TextView) findViewById(R.id.tv_content_que2);
		tv_content_que3 = (TextView) findViewById(R.id.tv_content_que3);
		ll_que4 = (LinearLayout) findViewById(R.id.ll_que4);

		btn_next = (Button) findViewById(R.id.btn_next);
		// The starting target is Ques8Activity, and a registration reply with finishflag 1 later
		// replaces this listener.
		btn_next.setEnabled(true);
		btn_next.setText("下一步");
		btn_next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuesPreviewActivity.this,
						Ques8Activity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				startActivity(intent);
			}
		});

		tv_modify_que3 = (TextView) findViewById(R.id.tv_modify_que3);
		tv_modify_que2 = (TextView) findViewById(R.id.tv_modify_que2);
		tv_modify_que5 = (TextView) findViewById(R.id.tv_modify_que5);
		tv_modify_que6 = (TextView) findViewById(R.id.tv_modify_que6);
		tv_modify_que7 = (TextView) findViewById(R.id.tv_modify_que7);
		
		tv_modify_info = (TextView) findViewById(R.id.tv_modify_info);

		// The per-question edit links are not set here; each one is made visible when its row is
		// inflated in the answer handler.
		tv_modify_que3.setVisibility(View.VISIBLE);
		tv_modify_que5.setVisibility(View.VISIBLE);
		tv_modify_que6.setVisibility(View.VISIBLE);
		tv_modify_que7.setVisibility(View.VISIBLE);
		tv_modify_info.setVisibility(View.VISIBLE);
		tv_modify_que2.setVisibility(View.VISIBLE);
		
		// Opens the profile editor without oid or docuid, because the profile block is loaded by
		// the logged-in user's uid; a UserinfoRefreshEvent reloads it.
		tv_modify_info.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuesPreviewActivity.this,
						HealthInfoEditActivity.class);
				startActivity(intent);

			}
		});
		tv_modify_que2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuesPreviewActivity.this,
						Ques2PreviewActivity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				startActivity(intent);

			}
		});

		tv_modify_que3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuesPreviewActivity.this,
						Ques3PreviewActivity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				startActivity(intent);

			}
		});
		tv_modify_que5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuesPreviewActivity.this,
						Ques5PreviewActivity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				startActivity(intent);

			}
		});
		tv_modify_que6.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuesPreviewActivity.this,
						Ques6PreviewActivity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				startActivity(intent);

			}
		});
		tv_modify_que7.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(QuesPreviewActivity.this,
						Ques7PreviewActivity.class);
				intent.putExtra("oid", oid);
				intent.putExtra("docuid", docuid);
				startActivity(intent);

			}
		});
		
		// 设置图片九宫格
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		mCardContainer1 = (LinearLayout) this.findViewById(R.id.cardContainer1);
		mGridLayout1 = (GridLayout) this.findViewById(R.id.grid_layout1);
		mCardContainer2 = (LinearLayout) this.findViewById(R.id.cardContainer2);
		mGridLayout2 = (GridLayout) this.findViewById(R.id.grid_layout2);
		mCardContainer3 = (LinearLayout) this.findViewById(R.id.cardContainer3);
		mGridLayout3 = (GridLayout) this.findViewById(R.id.grid_layout3);
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		// Divides the screen into equal columns after taking a gap off both outer edges and
		// between columns. With a 1080 px screen, space of 60 px and three columns, this gives
		// (1080 - 60*4)/3 = 280 px. Grid 1's column count is used for all three grids.
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1))
				/ mGridLayout1.getColumnCount();
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = width;
		layoutParams.height = width - padding * 2;
		// All three grids are emptied and given the same padding and gap, so each of them matches
		// the tile width computed above.
		mGridLayout1.removeAllViews();
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		mGridLayout2.removeAllViews();
		mCardContainer2.setPadding(space, space, space, space);
		mGridLayout2.setDefaultGap(space);
		mGridLayout3.removeAllViews();
		mCardContainer3.setPadding(space, space, space, space);
		mGridLayout3.setDefaultGap(space);
	}

	// 获取个人健康信息
	private void getUserInfo() {
		// Reads the uid from the application's stored user. The request goes through the
		// application's executor, yet the reply still names this class as poster and is handled
		// below.
		String userId = VisitApp.getInstance().getUserInfo().getUid();
		VisitApp.getInstance().httpExecutor.executeGetRequest(
				APIProtocol.USER_INFO + "?uid=" + userId,
				UserInfoResponseBean.class, QuesPreviewActivity.this, null);
	}

	/**
	 * 主诉
	 */
	public void onEventMainThread(ZhusuGetResponseBean bean) {

		// Every reply handler uses this guard: it drops beans requested by other screens, non-zero
		// statuses and missing data, and leaves the current text unchanged.
		if (bean == null
				|| bean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data == null) {
			return;
		} else {
			tv_content_que2.setText(bean.data.zhusu);
		}

	}

	public void onEventMainThread(UserInfoResponseBean bean) {

		if (bean == null
				|| bean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data == null) {
			return;
		}
		// Each field falls back to the placeholder text when the server leaves it empty.
		String allergy = "还未填写";
		String histoty = "还未填写";
		String habit = "还未填写";

		if (!TextUtils.isEmpty(bean.data.allergy)) {
			allergy = bean.data.allergy;
		}
		if (!TextUtils.isEmpty(bean.data.hisdis)) {
			histoty = bean.data.hisdis;
		}
		String tempHabit = "";
		StringBuilder sb = new StringBuilder();
		// Joins the habit names with commas, then cuts the text at the last comma, so names A and
		// B become "A,B," and then "A,B".
		if (bean.data.lhabits != null && !bean.data.lhabits.isEmpty()) {
			for (UserInfoResponseBean.Lhabits item : bean.data.lhabits) {
				sb.append(item.lhname);
				sb.append(",");
			}
			tempHabit = sb.toString();
			tempHabit = tempHabit.substring(0, tempHabit.lastIndexOf(","));
		}
		// A single habit with an empty name yields ",", which is cut to nothing, so the
		// placeholder stays.
		if (!TextUtils.isEmpty(tempHabit)) {
			habit = tempHabit;
		}
		tv_content_info.setText("过敏历史:" + allergy + "\n既往病史:" + histoty + "\n生活习惯:"
				+ habit);
		tv_title_info.setText(bean.data.name);
	}

	public void onEventMainThread(PulseGetResponseBean bean) {
		if (bean == null
				|| bean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		if (bean.data == null) {
			return;
		} else {
			// The concatenation hands setText text, whatever type pulse has, rather than a number
			// it could take as a resource id.
			tv_content_que3.setText(bean.data.pulse  + "");
		}
	}

	public void onEventMainThread(VisitDetailResponseBean bean) {
		if (bean == null
				|| bean.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (bean.status != 0) {
			return;
		}
		// An empty answer list returns here before clearing, so any rows already shown stay in
		// place.
		if (bean.data == null || bean.data.isEmpty()) {
			return;
		}
		// Old rows are removed first, so a refresh after ModifyQue4Event does not show questions
		// twice.
		ll_que4.removeAllViews();
		int count = bean.data.size();
		for (int a = 0; a < count; a++) {
			QusBean item = bean.data.get(a);
			View rl_item = LayoutInflater.from(this)
					.inflate(R.layout.layout_item_ques, null);
			TextView tv_title = (TextView) rl_item
					.findViewById(R.id.tv_title_ques4);
			TextView tv_content = (TextView) rl_item
					.findViewById(R.id.tv_content_ques4);
			TextView tv_modify_que4 = (TextView) rl_item
					.findViewById(R.id.tv_modify_que4);
			tv_modify_que4.setVisibility(View.VISIBLE);
			// The loop index is stored as the tag and read back on click. It becomes the index
			// extra that tells Ques4PreviewActivity which question to open.
			tv_modify_que4.setTag(a);
			tv_modify_que4.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					int index = (Integer) v.getTag();

					Intent intent = new Intent(QuesPreviewActivity.this,
							Ques4PreviewActivity.class);
					intent.putExtra("oid", oid);
					intent.putExtra("docuid", docuid);
					intent.putExtra("index", index);
					startActivity(intent);
				}
			});

			tv_title.setText(item.dquscont);
			StringBuilder sb = new StringBuilder();
			// Lists only options whose selected is 1, one per line. trim drops the final newline,
			// so options X and Y show as two lines with nothing after them.
			for (QusBean.Options op : item.options) {
				if (op.selected == 1) {
					sb.append(op.content);
					sb.append("\n");
				}
			}
			tv_content.setText(sb.toString().trim());

			ll_que4.addView(rl_item);
		}

	}

	public void onEventMainThread(final SheImgGetListResponseBean item) {
		if (item == null
				|| item.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (item.status != 0) {
			// Unlike the other handlers, a failed image reply shows the server's statusText as a
			// toast.
			ToastFactory.showToast(QuesPreviewActivity.this, item.statusText);
			return;
		}
		FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
		// Only the grid whose endpoint prefix matches the request URL is cleared, and the other
		// two keep their images.
		if (item.requestParams.url.startsWith(APIProtocol.PT_PATIENT_PTSHE_GET_URL)) {
			mGridLayout1.removeAllViews();
		}
		if (item.requestParams.url.startsWith(APIProtocol.PT_PATIENT_PTMIAN_GET_URL)) {
			mGridLayout2.removeAllViews();
		}
		if (item.requestParams.url.startsWith(APIProtocol.PT_PATIENT_PTHISHY_GET_URL)) {
			mGridLayout3.removeAllViews();
		}
		// An empty list leaves the cleared grid empty, so images shown earlier are removed.
		if (item.data.isEmpty()) {
			return;
		}
	
			
			for (final SheImgGetListResponseBean.SheImgGetListInternalResponseBean imageItem : item.data)

			{
				ImageView imageView = new ImageView(QuesPreviewActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setPadding(padding, 0, padding, 0);
				// Each tile gets its own LayoutParams. Its height is the tile width minus both
				// side paddings, so a 280 px tile with 15 px padding is 250 px high.
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
				layoutParams.width = width;
				layoutParams.height = width - padding * 2;
				imageView.setLayoutParams(layoutParams);
				// The tag holds the image's realpath, and the thumbnail is requested from MAP_URL1
				// with that id at 200 by 200.
				imageView.setTag(imageItem.realpath);
				finalBitmap
						.display(imageView,
								APIProtocol.MAP_URL1
										+ "?id="
										+ imageItem.realpath
										+ "&s=0&w="
										+ 200
										+ "&h="
										+ 200);
				// The listener captures its own imageItem, so each tile opens the viewer on its
				// own realpath.
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(
								QuesPreviewActivity.this.mContext,
								ImageViewGestureUI.class);
						intent.putExtra("picUrl", imageItem.realpath);
						intent.putExtra("needdelete", false);
						QuesPreviewActivity.this.mContext
								.startActivity(intent);
						
					}
				});
				// The same prefix test as above chooses the grid, so the images go into the grid
				// that was just cleared.
				if (item.requestParams.url
						.startsWith(APIProtocol.PT_PATIENT_PTSHE_GET_URL)) {
					mGridLayout1.addView(imageView);
				}
				if (item.requestParams.url
						.startsWith(APIProtocol.PT_PATIENT_PTMIAN_GET_URL)) {
					mGridLayout2.addView(imageView);
				}
				if (item.requestParams.url
						.startsWith(APIProtocol.PT_PATIENT_PTHISHY_GET_URL)) {
					mGridLayout3.addView(imageView);
					
				}

			}
		}

	public void onEventMainThread(final RegistrationGetResponseBean event) {
		if (event == null
				|| event.requestParams.posterClass != this.getClass()) {
			return;
		}
		if (event.status != 0) {
			return;
		}
		if (event.data == null) {
			return;
		}
		// Only finishflag 1 switches the next button to PlanActivity, passing the registration id
		// as mdetailid; any other value keeps the Ques8Activity target.
		if (event.data.finishflag == 1) {
			btn_next.setEnabled(true);
			btn_next.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(QuesPreviewActivity.this.mContext,
							PlanActivity.class);
					intent.putExtra("mdetailid", event.data.id);
					startActivity(intent);		
				}
			});
		}

	}
	//展示健康问答 不同界面修改的问答信息
	public void onEventMainThread(ModifyQue2Event event) {

		// Each ModifyQue event re-requests only its own section: 2 reloads zhusu, 3 reloads pulse,
		// 4 reloads the answers, and 5 to 7 reload the three image grids.
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTZHUSU_GET_URL
				+ "?oid=" + oid, ZhusuGetResponseBean.class,
				QuesPreviewActivity.this, null);
	}
	public void onEventMainThread(ModifyQue3Event event) {
		mHttpExecutor.executeGetRequest(APIProtocol.PT_PATIENT_PTPULSE_GET_URL
				+ "?oid=" + oid, PulseGetResponseBean.class,
				QuesPreviewActivity.this, null);
	}
	public void onEventMainThread(ModifyQue4Event event) {
		doGetQusList();
	}
	public void onEventMainThread(ModifyQue5Event event) {
		getSsImageContent();
	}
	public void onEventMainThread(ModifyQue6Event event) {
		getSsImageContent1();
	}
	public void onEventMainThread(ModifyQue7Event event) {
		getSsImageContent2();
	}
	// 重新刷新视图
	public void onEventMainThread(final UserinfoRefreshEvent event) {

		// Reloads the name and profile block after the profile is changed on another screen.
		getUserInfo();

	}
	public void onEventMainThread(final EndRegistrationEvent event) {

		// Closes this preview when the registration flow ends.
		finish();
		
	}

}
