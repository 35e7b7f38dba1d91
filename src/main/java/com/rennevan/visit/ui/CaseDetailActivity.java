/*
 * Loads one case record by the detail id passed in the launching intent and routes taps to the
 * edit or view screens for its sections. onCreate reads the extras, binds the views and sends a
 * GET request. The reply arrives in onEventMainThread, which fills the text views, rebuilds the
 * application-wide yfSubmitList and refreshes the sheimgs and yfimgs path lists. The listeners set
 * in initViews read those lists and the text views at tap time, so they pass whatever the latest
 * reply stored. The from_patient flag switches the wording between edit prompts and read-only
 * status.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;
import com.rennevan.visit.http.responseBean.CaseDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.LabelsView;

import java.util.ArrayList;
import java.util.List;

public class CaseDetailActivity extends BaseActivity {
	private int mdetailid;
	/**
	 * Both lists hold realpath strings from the latest reply and start empty, so a tap before any
	 * reply passes an empty list.
	 */
	private ArrayList<String> sheimgs = new ArrayList<String>();
	private ArrayList<String> yfimgs = new ArrayList<String>();

	private TextView zsTv;
	private TextView xbsTv;
	private TextView kxzTv;
	private TextView sheTv;
	private TextView maiTv;
	private LabelsView yfTv;
	private TextView tlfa_tv;
	private TextView ssTv;

	private ImageView yfIv;
	private ImageView sheIv;

	private boolean isFromPatient = false; // 是否是从我的病人中进入的

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_case_detail, "病例详情");
		// Defaults to false when the extra is absent, which selects the edit-prompt wording.
		isFromPatient = getIntent().getBooleanExtra("from_patient", false);
		// Defaults to 0 when the extra is missing, and that value is still sent as-is, giving
		// "?mdetailid=0".
		mdetailid = getIntent().getIntExtra("mdetailid", 0);
		// Must run before the request so the view fields are bound by the time onEventMainThread
		// dereferences them.
		initViews();
		// Passes this activity as the poster, and onEventMainThread compares the reply's
		// posterClass against it.
		mHttpExecutor.executeGetRequest(APIProtocol.DOC_MY_PATIENT_REGISTRATION_RESULT_URL + "?mdetailid=" + mdetailid,
				CaseDetailResponseBean.class, this, null);

	}

	/** 初始化View */
	private void initViews() {
		zsTv = (TextView) findViewById(R.id.cc_desc_tv);
		xbsTv = (TextView) findViewById(R.id.xianbingshi_desc_tv);
		kxzTv = (TextView) findViewById(R.id.kexiazheng_desc_tv);
		sheTv = (TextView) findViewById(R.id.she_desc_tv);
		maiTv = (TextView) findViewById(R.id.mai_desc_tv);
		yfTv = (LabelsView) findViewById(R.id.yf_desc_tv);

		tlfa_tv = (TextView) findViewById(R.id.tlfa_tv);
		ssTv = (TextView) findViewById(R.id.ss_tv);

		yfIv = (ImageView) findViewById(R.id.yf_iv);
		sheIv = (ImageView) findViewById(R.id.she_iv);
		findViewById(R.id.she_content_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseDetailActivity.this, SheEditActivity.class);
				intent.putExtra("mdetailid", mdetailid);
				intent.putStringArrayListExtra("realpaths", sheimgs);
				intent.putExtra("from_patient", isFromPatient);
				// Read from the view at tap time, so it reflects the last text set by
				// onEventMainThread, and an empty text leaves the desc extra out.
				String desc = sheTv.getText().toString();
				if (!TextUtils.isEmpty(desc)) {
					intent.putExtra("desc", desc);
				}

				startActivity(intent);

			}
		});
		findViewById(R.id.patient_case_tv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CaseDetailActivity.this, NotiRegistrationSymptomDetailActivity.class);
				// The same detail id is sent here under the key "mcaseid" rather than "mdetailid".
				intent.putExtra("mcaseid", mdetailid);
				startActivity(intent);
			}
		});
		findViewById(R.id.mai_content_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseDetailActivity.this, MaiEditActivity.class);
				intent.putExtra("mdetailid", mdetailid);
				intent.putExtra("from_patient", isFromPatient);
				String desc = maiTv.getText().toString();
				if (!TextUtils.isEmpty(desc)) {
					intent.putExtra("desc", desc);
				}
				startActivity(intent);

			}
		});
		findViewById(R.id.yf_content_container).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseDetailActivity.this, YfEditActivity.class);
				intent.putExtra("mdetailid", mdetailid);
				intent.putStringArrayListExtra("realpaths", yfimgs);
				intent.putExtra("from_patient", isFromPatient);
				startActivity(intent);

			}
		});

	}

	/**
	 * Returns silently on a null bean, a reply posted for another class, a nonzero status or null
	 * data, leaving every view as it was.
	 */
	public void onEventMainThread(CaseDetailResponseBean responseBean) {
		if (responseBean == null || responseBean.requestParams.posterClass != getClass()) {
			return;
		}
		if (responseBean.status != 0) {
			return;
		}
		CaseDetailResponseBean.CaseDetailInternalResponseBean result = responseBean.data;
		if (result == null) {
			return;
		}
		// 查看方案
		if (!isFromPatient) {
			// 查看方案
			if (VisitApp.getUserInfo().isAssisflag()) {
				// With assisflag set, either prescription text or prescription images count as
				// issued, while the other branch looks only at yfdescs.
				if ((result.yfdescs != null && !result.yfdescs.isEmpty())
						|| (result.yfimgs != null && !result.yfimgs.isEmpty())) {
					tlfa_tv.setText("药方已出，请点击查看。");

				} else {
					tlfa_tv.setText("还未出药方，请再耐心等待一下。");
				}
			} else {
				if (result.yfdescs == null || result.yfdescs.isEmpty()) {
					tlfa_tv.setText("方案未出，点击编写方案。");
				} else {
					tlfa_tv.setText("方案已出，点击查看。");
				}
			}
			tlfa_tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(CaseDetailActivity.this, PlanActivity.class);
					intent.putExtra("mdetailid", mdetailid);
					startActivity(intent);

				}
			});
		} else {
			if ((result.yfdescs != null && !result.yfdescs.isEmpty())
					|| (result.yfimgs != null && !result.yfimgs.isEmpty())) {
				tlfa_tv.setText("药方已出，请点击查看。");
				tlfa_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// DO NOTHING;
					}
				});
			} else {
				tlfa_tv.setText("还未出药方，请再耐心等待一下。");

			}
		}

		// 查看师说
		if (!isFromPatient) {
			// Picks one of four messages from the two counts, for example 2 images and 0 voice
			// entries takes the second branch.
			if (result.ssimgs.size() == 0 && result.ssvoice.size() == 0) {
				ssTv.setText("还未填写师说内容,点击此处编辑。");
			} else if (result.ssimgs.size() > 0 && result.ssvoice.size() == 0) {
				ssTv.setText("师说图片已上传，讲话还未填写，点击此处编辑。");
			} else if (result.ssimgs.size() == 0 && result.ssvoice.size() > 0) {
				ssTv.setText("师说讲话已上传，图片还未填写，点击此处编辑。");
			} else {
				ssTv.setText("师说已上传，点击此处编辑。");
			}
		} else {
			if (result.ssimgs.size() == 0 && result.ssvoice.size() == 0) {
				ssTv.setText("还未填写师说内容。");
			} else if (result.ssimgs.size() > 0 && result.ssvoice.size() == 0) {
				ssTv.setText("师说图片已上传，点击查看详细。");
			} else if (result.ssimgs.size() == 0 && result.ssvoice.size() > 0) {
				ssTv.setText("师说讲话已上传，点击查看详细。");
			} else {
				ssTv.setText("师说已上传，点击查看详细。");
			}
		}
		// Set in both modes, so SsActivity opens whether or not the case came from the patient
		// list.
		ssTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CaseDetailActivity.this, SsActivity.class);
				intent.putExtra("mdetailid", mdetailid);
				startActivity(intent);

			}
		});

		// 病情描述
		if (result.ccdescs != null) {
			zsTv.setText(result.ccdescs.descs);
			xbsTv.setText(result.ccdescs.dishis);
		}
		// 可兼症
		List<CaseDetailResponseBean.Symptoms> symptoms = result.symptoms;
		List<CaseDetailResponseBean.Symptoms> unsymptoms = result.unsymptoms;
		// Symptoms A and B with secondary symptom C give "主要症状：A B \n次要症状：C ", and two empty lists
		// give "", which blanks kxzTv.
		StringBuilder builder = new StringBuilder();
		if (symptoms != null && !symptoms.isEmpty()) {
			builder.append("主要症状：");
			for (CaseDetailResponseBean.Symptoms s : symptoms) {
				builder.append(s.symptom + " ");
			}
			builder.append("\n");
		}
		if (unsymptoms != null && !unsymptoms.isEmpty()) {
			builder.append("次要症状：");
			for (CaseDetailResponseBean.Symptoms s : unsymptoms) {
				builder.append(s.symptom + " ");
			}
		}
		kxzTv.setText(builder.toString());
		// 舌象
		if (result.shedescs != null) {
			sheTv.setText(result.shedescs.descs);
		} else {
			// When from the patient list and shedescs is null, the text is left unchanged.
			if (!isFromPatient) {
				sheTv.setText("还没填写舌象内容，点击此处编辑");
			}
		}
		// 脉象
		if (result.maidescs != null) {
			maiTv.setText(result.maidescs.descs);
		} else {
			// As with sheTv, a null maidescs from the patient list leaves the text unchanged.
			if (!isFromPatient) {
				maiTv.setText("还没填写脉象内容，点击此处编辑");
			}
		}

		// 药方
		List<CaseDetailResponseBean.Yfdescs> yfdescs = result.yfdescs;
		List<String> labels = new ArrayList<String>();
		((VisitApp) getApplication()).yfSubmitList.clear();
		// The shared list was cleared just before this even when yfdescs is null, so it mirrors
		// only the latest reply's entries.
		if (yfdescs != null) {
			for (CaseDetailResponseBean.Yfdescs yf : yfdescs) {
				// A label joins the name, gram and unit letter, so name X with gram 10 becomes "X
				// 10g".
				labels.add(yf.yfname + " " + yf.yfgram + "g");
				YfSubmitInternalBean bean = new YfSubmitInternalBean();
				bean.yfgram = yf.yfgram;
				bean.yfid = yf.yfid;
				bean.yfkey = yf.yfkey;
				bean.yfname = yf.yfname;
				bean.yfunit = yf.yfunit;
				((VisitApp) getApplication()).yfSubmitList.add(bean);
			}
		}
		// An empty yfdescs and a null yfdescs both land in the else branch, which shows the
		// yf_desc_none text.
		if (!labels.isEmpty()) {
			// Removes labels left by an earlier reply before adding the new ones.
			yfTv.removeAllViews();
			yfTv.setContent(labels);
			findViewById(R.id.yf_desc_none).setVisibility(View.GONE);
		} else {
			findViewById(R.id.yf_desc_none).setVisibility(View.VISIBLE);
			yfTv.removeAllViews();
			if (!isFromPatient) {
				((TextView) findViewById(R.id.yf_desc_none)).setText("还未填写药方内容，点击此处编辑");
			}
		}
		// 药方图片
		if (result.yfimgs != null && !result.yfimgs.isEmpty()) {
			// Shows only the last image, at size argument 200, and rebuilds the full path list in
			// reply order. A reply with no images keeps the previous image and paths.
			mFinalBitmap.display(yfIv, TextUtil.getPicUrl(result.yfimgs.get(result.yfimgs.size() - 1).realpath, 200));
			yfimgs.clear();
			for (CaseDetailResponseBean.YFImgs y : result.yfimgs) {
				yfimgs.add(y.realpath);
			}
		}
		// 舌象图片
		if (result.sheimgs != null && !result.sheimgs.isEmpty()) {
			// Same handling as the prescription images, so the last tongue image is shown and
			// sheimgs is rebuilt only when the reply has images.
			mFinalBitmap.display(sheIv, TextUtil.getPicUrl(result.sheimgs.get(result.sheimgs.size() - 1).realpath, 200));
			sheimgs.clear();
			for (CaseDetailResponseBean.Sheimgs s : result.sheimgs) {
				sheimgs.add(s.realpath);
			}
		}
	}
}
