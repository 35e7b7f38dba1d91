/*
 * Shows one registration's details and lets the user cancel it or open its plan. onCreate binds
 * the views and requests the detail for the case id from the intent. When the detail arrives, its
 * handler fills the text fields, builds the image grid, works out the status and sends two more
 * requests: one for first-visit images and one for the questionnaire. Each response comes back
 * through an onEventMainThread overload chosen by its type, and is only handled if posterClass
 * matches this class. mData, filled by the detail response, is shared by the click handlers and
 * the follow-up requests.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.Result1;
import com.rennevan.visit.bean.ResultBean1;
import com.rennevan.visit.http.requestBean.RegistrationCancelRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean.NotiRegistrationSymptomInternResponseBean;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean.NotiRegstrationSymptomImgInternResposeBean;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean.NotiRegstrationSymptomInfoInternResposeBean;
import com.rennevan.visit.http.responseBean.PlanSubmitResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationFirstImgResponseBean;
import com.rennevan.visit.http.responseBean.RegistrationFirstImgResponseBean.RegistrationFirstImgInternResponseBean;
import com.rennevan.visit.http.responseBean.VisitDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.gridlayout.GridLayout;
import com.rennevan.visit.widget.gridlayout.GridLayout.LayoutParams;

import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * 预约详情
 * 
 */
public class NotiRegistrationSymptomDetailActivity extends BaseActivity {

	private ImageView me_iv_myhead;
	private TextView depnameTextView;
	private TextView locationTextView;
	private TextView timeTextView;
	private TextView hosnameTextView;
	private TextView symptomDescTextView;
	private TextView symptomUnimDescTextView;
	private TextView statusTextView;
	private TextView allergyTextView;
	private TextView oinfoTextView;
	private TextView jzfaTextView;
	private TextView docNameTextView;
	/**
	 * Read from the intent with a default of 0. Every detail, questionnaire and cancel request
	 * sends it, and it is passed on as mdetailid to PlanActivity.
	 */
	private int mcaseid;
	/**
	 * Stays null until a successful detail response arrives, so both click handlers check it
	 * first.
	 */
	private NotiRegistrationSymptomInternResponseBean mData;
	private RelativeLayout jzfaLayout;
	private LinearLayout mCardContainer;
	private GridLayout mGridLayout;
	private LinearLayout mCardContainer1;
	private GridLayout mGridLayout1;
	private RelativeLayout result_layout;
	/**
	 * 边框宽度
	 */
	private static final int GRID_PADDING_DIP = 5;

	/**
	 * 间距(dip)
	 */
	private static final int GRID_SPACE_DIP = 20;

	/**
	 * Set in initView and read when image cells are sized, in both the detail and first-image
	 * handlers.
	 */
	private int width;
	private int padding;
	private int space;
	private TextView descTextView;
	/**
	 * Reused for each questionnaire response; addQusidAnswer clears it first so repeated responses
	 * do not pile up entries.
	 */
	private ResultBean1 mResultBean = new ResultBean1();
	/**
	 * Whether this is empty decides what the title button does: cancel the registration, or open
	 * the plan screen.
	 */
	private String oid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_noti_registration_symptom_detail, "明细");
		mcaseid = getIntent().getIntExtra("mcaseid", 0);
		oid = getIntent().getStringExtra("oid");
		// initView must run before the request is sent, so the views exist when the response
		// handler fills them.
		initView();

		// 获取预约详情
		mHttpExecutor
				.executeGetRequest(APIProtocol.PATIENT_GH_SIGNAL_DETAIL
						+ "?mcaseid=" + mcaseid,
						NotiRegistrationSymptomInfoResponseBean.class, this,
						null);
	}

	public void onEventMainThread(VisitDetailResponseBean event) {
		// Only responses whose request was posted by this class are handled, so results meant for
		// other screens are ignored.
		if (event != null && event.requestParams.posterClass == getClass()) {
			addQusidAnswer(event);
		}
	}

	/**
	 * 存入答案
	 * 
	 * @param event
	 */
	private void addQusidAnswer(VisitDetailResponseBean event) {
		// Cleared so that a second questionnaire response replaces the list instead of adding to
		// it.
		mResultBean.result.clear();
		int size = event.data.size();
		for (int i = 0; i < size; i++) {
			// 单，多选
			if (event.data.get(i).qustype == 0 || event.data.get(i).qustype == 1) {
				// Single- and multiple-choice questions are kept only if at least one option is
				// selected; then only the ids and text of the selected options are gathered.
				if (IsExistSelect(event.data.get(i).options)) {
					int size2 = event.data.get(i).options.size();
					Result1 result = new Result1();
					result.qusid = event.data.get(i).id;
					result.quscont = event.data.get(i).quscont;
					for (int j = 0; j < size2; j++) {
						if (event.data.get(i).options.get(j).selected == 1) {
							result.optid
									.add(event.data.get(i).options.get(j).id);
							result.optcontent
									.add(event.data.get(i).options.get(j).content);
						}
					}
					mResultBean.result.add(result);
				}
			} else if (event.data.get(i).qustype == 3) {// 日期选择
				// Date questions are added only when stime is positive, formatted as
				// year-month-day.
				Result1 result = new Result1();
				result.quscont = event.data.get(i).quscont;
				if (event.data.get(i).stime > 0) {
					result.optcontent
							.add(DateUtil.getDateYMD(event.data.get(i).stime));
					mResultBean.result.add(result);
				}
			} else if (event.data.get(i).qustype == 4) {// 时间段选择
				// Range questions need both ends set; the second check also rejects negative
				// values. Both dates are joined with the range separator.
				if (event.data.get(i).mstime != 0 && event.data.get(i).metime != 0) {
					Result1 result = new Result1();
					result.quscont = event.data.get(i).quscont;
					if (event.data.get(i).mstime > 0
							&& event.data.get(i).metime > 0) {
						result.optcontent.add(DateUtil
								.getDateYMD(event.data.get(i).mstime)
								+ "到"
								+ DateUtil
										.getDateYMD(event.data.get(i).metime));
						mResultBean.result.add(result);
					}
				}
			}

		}

		// Builds one numbered line per kept answer. For example, two results give
		// "1.Q1:a,b\n2.Q2:c" once the trailing comma of each line and the final newline are
		// stripped.
		int num = 1;
		StringBuilder sb = new StringBuilder();
		for (Result1 result : mResultBean.result) {
			sb.append(num++).append("." + result.quscont).append(":");
			StringBuilder buf = new StringBuilder();
			for (String str : result.optcontent) {
				buf.append(str).append(",");
			}

			String ret = buf.toString();
			// Drops the trailing comma; an answer with no contents leaves an empty string.
			if (ret.contains(","))
				ret = ret.substring(0, ret.lastIndexOf(","));
			sb.append(ret).append("\n");
		}

		String buf = sb.toString();
		// Removes the last newline; with no kept answers the text set is empty.
		if (buf.contains("\n"))
			buf = buf.substring(0, buf.lastIndexOf("\n"));

		descTextView.setText(buf);
	}

	/**
	 * Returns true at the first option whose selected flag is 1; an empty list gives false.
	 */
	private boolean IsExistSelect(List<QusBean.Options> list) {
		for (QusBean.Options cur : list) {
			if (cur.selected == 1)
				return true;
		}
		return false;
	}

	private void initView() {
		// With no oid, the title button posts a cancel request for mcaseid. Otherwise it opens
		// PlanActivity with oid, the doctor uid and mcaseid, and does so only after the detail has
		// loaded.
		title_right_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(oid)) {
					RegistrationCancelRequestBean body = new RegistrationCancelRequestBean();
					body.usercaseid = mcaseid;
					mHttpExecutor.executePostRequest(
							APIProtocol.PATIENT_CANCEL_GH_URL, body,
							NewBaseResponseBean.class,
							NotiRegistrationSymptomDetailActivity.this, null);
				} else {
					if (mData != null) {
						Intent intent = new Intent(
								NotiRegistrationSymptomDetailActivity.this,
								PlanActivity.class);
						intent.putExtra("oid", oid);
						intent.putExtra("docuid", mData.docuid);
						intent.putExtra("mdetailid", mcaseid);
						startActivity(intent);
					}
				}
			}
		});
		symptomDescTextView = (TextView) findViewById(R.id.id_symptom_desc_tv);
		symptomUnimDescTextView = (TextView) findViewById(R.id.id_unimsymptom_desc_tv);
		descTextView = (TextView) findViewById(R.id.info_desc_tv);
		allergyTextView = (TextView) findViewById(R.id.id_allergy_tv);
		oinfoTextView = (TextView) findViewById(R.id.id_oinfo_tv);
		jzfaTextView = (TextView) findViewById(R.id.id_jzfa_tv);
		jzfaLayout = (RelativeLayout) findViewById(R.id.id_jzfa_layout);
		hosnameTextView = (TextView) findViewById(R.id.info_hosname_tv);
		depnameTextView = (TextView) findViewById(R.id.depname_tv);
		locationTextView = (TextView) findViewById(R.id.location_tv);
		timeTextView = (TextView) findViewById(R.id.time_tv);
		me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
		docNameTextView = (TextView) findViewById(R.id.tv_username);
		statusTextView = (TextView) findViewById(R.id.tv_status);
		this.mCardContainer = (LinearLayout) findViewById(R.id.cardContainer);

		mGridLayout = (GridLayout) findViewById(R.id.grid_layout);
		// Cell width is what is left after one gap per column plus one, shared equally. If a gap
		// is 60 px on a 1080 px screen with 3 columns, this gives (1080 - 60*4)/3 = 280.
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		mGridLayout.removeAllViews();
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		mCardContainer.setPadding(space, space, space, space);
		mGridLayout.setDefaultGap(space);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		width = (screenWidth - space * (mGridLayout.getColumnCount() + 1))
				/ mGridLayout.getColumnCount();
		
		this.mCardContainer1 = (LinearLayout) findViewById(R.id.cardContainer1);

		mGridLayout1 = (GridLayout) findViewById(R.id.grid_layout1);
		mGridLayout1.removeAllViews();
		// space, padding and width are worked out again here, so the values kept are those based
		// on mGridLayout1's column count, and both grids use them.
		space = DensityUtil.dip2px(this, GRID_SPACE_DIP);
		mCardContainer1.setPadding(space, space, space, space);
		mGridLayout1.setDefaultGap(space);
		padding = DensityUtil.dip2px(this, GRID_PADDING_DIP);
		width = (screenWidth - space * (mGridLayout1.getColumnCount() + 1))
				/ mGridLayout1.getColumnCount();
		
		result_layout = (RelativeLayout) findViewById(R.id.result_layout);
		// The result screen opens only when finishflag is 1, breakflag is 0 and successflag is 1;
		// any other case shows a toast and stays here.
		result_layout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (mData == null)
					return;

				if (!(mData.finishflag == 1 && mData.breakflag == 0 && mData.successflag == 1)) {
					ToastFactory.showToast(getApplicationContext(),
							"此次挂号不支持查看就诊结果");
					return;
				}

				Intent intent = new Intent(
						NotiRegistrationSymptomDetailActivity.this,
						CaseDetailActivity.class);
				intent.putExtra("from_patient", true);
				intent.putExtra("mdetailid", mData.id);
				startActivity(intent);
			};
		});

		// 针对医生
		if ("doc".equals(VisitApp.getUserInfo().getType())) {
			// Doctor users do not get the title button or the profile block; other users see both.
			title_right_tv.setVisibility(View.GONE);
			findViewById(R.id.layout_me_profile).setVisibility(View.GONE);
		} else {
			title_right_tv.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_me_profile).setVisibility(View.VISIBLE);
		}
	}

	public void onEventMainThread(
			NotiRegistrationSymptomInfoResponseBean result) {
		// A nonzero status only shows the server's text and leaves the views as they were.
		if (result != null && result.requestParams.posterClass == getClass()) {
			if (result.status != 0) {
				ToastFactory.showToast(this, result.statusText);
			} else {
				final NotiRegistrationSymptomInternResponseBean data = result.data;
				mData = data;
				// Empty allergy or other-info text is shown as the "none" placeholder.
				allergyTextView.setText(TextUtils.isEmpty(mData.allergy) ? "无"
						: mData.allergy);
				oinfoTextView.setText(!TextUtils.isEmpty(mData.oinfo) ? mData.oinfo
						: "无");

				// Uses the same three-flag test as the result click. This plan link passes only
				// mdetailid, unlike the title button, which also passes oid and docuid.
				if (mData.finishflag == 1 && mData.breakflag == 0  && mData.successflag ==1) {
					jzfaTextView.setText("调理方案已出，点击查看方案明细。");
					jzfaTextView.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							Intent intent = new Intent(
									NotiRegistrationSymptomDetailActivity.this,
									PlanActivity.class);
							intent.putExtra("mdetailid", mcaseid);
							startActivity(intent);
						}
					});
				} else
					jzfaTextView.setText("调理方案还未出，请耐心等待一下。");

				// Joins the symptom names with commas and cuts the last one. An empty list gives
				// an empty string, and the substring is skipped.
				StringBuilder sb = new StringBuilder();

				for (NotiRegstrationSymptomInfoInternResposeBean symptom : data.casesymptoms) {
					sb.append(symptom.symptom).append(",");
				}
				String symptomDesc = sb.toString();
				if (!TextUtils.isEmpty(symptomDesc)) {
					symptomDesc = symptomDesc.substring(0, symptomDesc.lastIndexOf(","));
				}
				symptomDescTextView.setText(symptomDesc);
				hosnameTextView.setText(result.data.hosname);
				depnameTextView.setText(result.data.depname);
				locationTextView.setText(result.data.hoslocation);
				docNameTextView.setText(result.data.docdisuname);

				long startTime = data.stime;
				long endTime = data.etime;
				String date1 = DateUtil.getDate1(startTime);
				String startStr = DateUtil.getDate2(startTime);
				String endStr = DateUtil.getDate2(endTime);
				// Shows the start date, then the start and end times joined by a hyphen.
				timeTextView.setText(date1 + " " + startStr + "-" + endStr);

				FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
				String docrealpath = result.data.docrealpath;
				// The doctor's avatar is loaded through the shared FinalBitmap at 200x200.
				fb.display(
						me_iv_myhead,
						APIProtocol.MAP_URL1 + "?id="
								+ docrealpath + "&s=0&w=200&h=200",
						new BitmapDisplayConfig());
				
				
				
				StringBuilder sb1 = new StringBuilder();
				for (NotiRegstrationSymptomInfoInternResposeBean symptom : data.caseUnimSymptoms) {
					sb1.append(symptom.symptom).append(",");
				}
				String symptomUnimDesc = sb1.toString();
				if (!TextUtils.isEmpty(symptomUnimDesc)) {
					symptomUnimDesc = symptomUnimDesc.substring(0, symptomUnimDesc.lastIndexOf(","));
				}
				symptomUnimDescTextView.setText(symptomUnimDesc);
				/**
				 * 图片
				 */
				mGridLayout.removeAllViews();
				// The grid was cleared above, so reloading after a cancel does not add duplicate
				// images. Each cell is width wide and width minus both side paddings high, for
				// example 280 - 2*15 = 250. Tapping a cell opens the full image by its path.
				for (final NotiRegstrationSymptomImgInternResposeBean item1 : data.caseimgs) {
					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setPadding(padding, 0, padding, 0);
					LayoutParams lp = new LayoutParams();
					lp.width = width;
					lp.height = lp.width - padding * 2;
					imageView.setLayoutParams(lp);

					fb.display(
							imageView,
							APIProtocol.MAP_URL1 + "?id="
									+ item1.realpath + "&s=0&w=200&h=200");

					imageView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ImageViewGestureUI.class);
							intent.putExtra("picUrl", item1.realpath);
							mContext.startActivity(intent);
						}
					});

					mGridLayout.addView(imageView);
				}
				
				/**
				 * 状态
				 */
				String status = "";
				// Cancellation comes before every other flag in both branches. If successful,
				// breakflag picks the missed-appointment text. If not, auditflag text picks the
				// text; a finished case never shows the in-review text. For example, finishflag 0,
				// cancleflag 0, successflag 0 and auditflag "audited" give the approved text.
				if (result.data.finishflag == 1) {
					if (result.data.cancleflag != 1) {
						if (result.data.successflag == 1) {
							if (result.data.breakflag == 1)
								status = "已爽约";
							else
								status = "就诊完毕";
						} else {
							if (!result.data.auditflag.equals("unaudit"))
								status = "预约失败";
							else
								status = "审核拒绝";
						}
					} else
						status = "挂号取消";
				} else {
					if (result.data.cancleflag != 1) {
						if (result.data.successflag == 1) {
							if (result.data.breakflag == 1)
								status = "已爽约";
							else
								status = "预约成功";
						} else {
							if (result.data.auditflag.equals("audited"))
								status = "审核通过";
							else if (!result.data.auditflag.equals("unaudit"))
								status = "正在审核";
							else
								status = "审核拒绝";
						}
					} else
						status = "挂号取消";
				}

				// Text ending in success or passed is drawn in opaque blue (ARGB) and in-progress
				// text in orange. Everything else, including the visit-finished and cancelled
				// texts, is drawn in light grey.
				if (status.endsWith("成功") || status.endsWith("完成")
						|| status.endsWith("通过")) {
					statusTextView.setTextColor(0xFF0000FF);
				} else if (status.startsWith("正在")) {
					statusTextView.setTextColor(0xFFFFA500);
				} else {
					statusTextView.setTextColor(0xFFD7D7D7);
				}
				statusTextView.setText(status);
				
				
				String title_text;
				// cancleShowFlag 1 blanks the cancel label. A non-empty oid then overrides it: the
				// button is made visible, doctors get the prescribe label and everyone else an
				// empty one.
				if (result.data.cancleShowFlag == 1)
					title_text = "";
				else
					title_text = "取消挂号";
				
				title_right_tv.setText(title_text);
				if (!TextUtil.isEmpty(oid)) {
					title_right_tv.setVisibility(View.VISIBLE);
					if ("doc".equals(VisitApp.getUserInfo().getType())) {
						title_right_tv.setText("开方");
					} else {
						title_right_tv.setText("");
					}
				}
				
				// Both follow-up requests need mData.uid or docuid, so they can only be sent after
				// the detail has arrived. Their replies come back in the image and questionnaire
				// handlers.
				mHttpExecutor
				.executeGetRequest(APIProtocol.DOC_LIST_MCASE_FIRST_IMG_URL
						+ "?uid=" + mData.uid
						+ "&docuid=" + mData.docuid,
						RegistrationFirstImgResponseBean.class, this,
						null);
				
				// 获取问卷详情
				mHttpExecutor
				.executeGetRequest(
						APIProtocol.PATIENT_GH_SIGNAL_QUSTION_DETAIL
								+ "?uid=" + mData.uid
								+ "&mcaseid=" + mcaseid,
						VisitDetailResponseBean.class, this, null);
			}
		}
	}

	public void onEventMainThread(RegistrationFirstImgResponseBean result) {
		if (result != null && result.requestParams.posterClass == getClass()) {
			if (result.status != 0) {
				ToastFactory.showToast(this, result.statusText);
			} else {
				// Cleared before the empty check, so an empty reply leaves the second grid empty
				// rather than showing stale images.
				mGridLayout1.removeAllViews();
				if (result.data.isEmpty())
					return;

				FinalBitmap fb = VisitApp.getInstance().getFinalBitmap();
				// Builds cells the same way as the case images, using the width and padding from
				// initView.
				for (final RegistrationFirstImgInternResponseBean item1 : result.data) {

					ImageView imageView = new ImageView(this);
					imageView.setScaleType(ScaleType.CENTER_CROP);
					imageView.setPadding(padding, 0, padding, 0);
					LayoutParams lp = new LayoutParams();
					lp.width = width;
					lp.height = lp.width - padding * 2;
					imageView.setLayoutParams(lp);

					fb.display(
							imageView,
							APIProtocol.MAP_URL1 + "?id="
									+ item1.realpath + "&s=0&w=200&h=200");

					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(mContext,
									ImageViewGestureUI.class);
							intent.putExtra("picUrl", item1.realpath);
							mContext.startActivity(intent);
						}
					});
				
					mGridLayout1.addView(imageView);
				}
			}
		}
	}

	public void onEventMainThread(NewBaseResponseBean result) {
		if (result != null && result.requestParams.posterClass == getClass()) {
			// Only replies to the cancel URL are handled, since other requests may also return
			// this response type.
			if (result.requestParams.url
					.equals(APIProtocol.PATIENT_CANCEL_GH_URL)) {
				if (result.status != 0) {
					ToastFactory.showToast(this, result.statusText);
				} else {
					// After a successful cancel the detail is fetched again, which refreshes the
					// status text, its color and the title button.
					ToastFactory.showToast(this, "取消挂号成功");
					// 获取预约详情
					mHttpExecutor.executeGetRequest(
							APIProtocol.PATIENT_GH_SIGNAL_DETAIL + "?mcaseid="
									+ mcaseid,
							NotiRegistrationSymptomInfoResponseBean.class,
							this, null);
				}
			}
		}
	}
	
	public void onEventMainThread(PlanSubmitResponseBean result) {
		// Closes the screen whenever this event type arrives, without the posterClass or status
		// checks the other handlers use.
		finish();
	}
}
