/*
 * Shows one stored treatment plan from VisitApp.mPlanResponseBean. It is read-only when the plan
 * is finished or viewed by a patient, and it is an editable form for a doctor when finish is not
 * 1; that form is posted back as Base64-encoded JSON. onCreate binds views in initViews, then
 * setData fills them and rebuilds the app-wide VisitApp.yfSubmitList, which resetYFView renders as
 * labels. Each picker field fires a GET request, and the matching onEventMainThread handler,
 * filtered by poster class, opens a choice dialog or JkSelectActivity, whose JkSelectEvent reply
 * fills jkSubmitList. Picked values live in activity fields until the submit click reads them.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.JkSelectEvent;
import com.rennevan.visit.eventbus.RefreshCaseEvent;
import com.rennevan.visit.http.requestBean.PlanSubmitRequestBean;
import com.rennevan.visit.http.requestBean.YfSubmitInternalBean;
import com.rennevan.visit.http.responseBean.FyjkListResponseBean;
import com.rennevan.visit.http.responseBean.FyjsListResponseBean;
import com.rennevan.visit.http.responseBean.FysjListResponseBean;
import com.rennevan.visit.http.responseBean.FysmListResponseBean;
import com.rennevan.visit.http.responseBean.JkSubmitBean;
import com.rennevan.visit.http.responseBean.PlanResponseBean;
import com.rennevan.visit.http.responseBean.PlanSubmitBean;
import com.rennevan.visit.http.responseBean.PlanSubmitResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HistoryPlanActivity extends BaseActivity {
    private TextView patient_info_tv;
    private LabelsView yf_tv;
    private EditText jysm_et;
    private TextView tlfa_tv;
    private TextView xbsTv;
    private TextView kxzTv;
    private TextView zsTv;
    private TextView maiTv;
    private TextView jk_tv;
    private EditText bcsm_et;
    private LabelsView yfTv;
    private TextView sheTv;
    private TextView js_tv;
    private TextView fysj_tv;
    private TextView fysm_tv;
    private TextView history_tv;
    private ImageView sheIv;
    private ImageView yfIv;
    private ArrayList<String> sheimgs = new ArrayList<String>();
    private ArrayList<String> yfimgs = new ArrayList<String>();
    private boolean isFromPatient = false;
    /**
     * Server-side realpath values of the plan's images, collected in setData and handed to
     * YfEditActivity as the realpaths extra; setData appends to this list without clearing it
     * first.
     */
    private ArrayList<String> existRealPaths = new ArrayList<String>();

    /**
     * Detail id sent with the plan submit request and passed to YfEditActivity as the mdetailid
     * extra.
     */
    private int mdetailid;
    /**
     * Copy of the plan's finish flag taken in setData; resetYFView lets a doctor open the
     * prescription editor on a non-empty prescription only when this is exactly 0.
     */
    private int mFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_plan, "历史方案");
        initViews();

        // initViews must run first, because setData reads the bound views and, for a doctor on an
        // unfinished plan, replaces the copy-plan label and listener that initViews put on
        // title_right_tv.
        setData(((VisitApp) getApplication()).mPlanResponseBean);
    }


    /**
     * Redraws the prescription area from the shared VisitApp.yfSubmitList, not from the plan bean,
     * so it shows whatever that list holds now; it runs at the end of setData and again on
     * RefreshCaseEvent.
     */
    private void resetYFView() {
        List<String> yfcontent = new ArrayList<String>();
        for (YfSubmitInternalBean bean : ((VisitApp) getApplication()).yfSubmitList) {
            // Each label is the name, a space, then gram and unit with no space between, e.g. name
            // X, gram 10, unit g gives "X 10g".
            yfcontent.add(bean.yfname + " " + bean.yfgram + bean.yfunit);
        }
        // Empty prescription: show the placeholder text and clear any old labels; the wording and
        // whether the area is clickable depend on the user type.
        if (((VisitApp) getApplication()).yfSubmitList.size() == 0) {
            ((TextView) findViewById(R.id.yf_desc_none)).setVisibility(View.VISIBLE);
            yf_tv.removeAllViews();

            if ("doc".equals(VisitApp.getUserInfo().getType())) {
                ((TextView) findViewById(R.id.yf_desc_none)).setText("还未开方，请填写处方");
                // This branch does not check mFinish, so a doctor can open the editor on an empty
                // prescription even when the plan is finished.
                findViewById(R.id.yf_content_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HistoryPlanActivity.this, YfEditActivity.class);
                        intent.putExtra("mdetailid", mdetailid);
                        // Passes along the image paths gathered in setData and sets the
                        // from_patient extra to false.
                        intent.putStringArrayListExtra("realpaths", existRealPaths);
                        intent.putExtra("from_patient", false);
                        startActivity(intent);
                    }
                });
            } else if ("pat".equals(VisitApp.getUserInfo().getType())) {
                ((TextView) findViewById(R.id.yf_desc_none)).setText("处方未填写");
            }
        } else {
            ((TextView) findViewById(R.id.yf_desc_none)).setVisibility(View.GONE);
            yf_tv.removeAllViews();
            yf_tv.setContent(yfcontent);

            // Non-empty prescription: only a doctor with mFinish exactly 0 gets the click-through.
            // No listener is removed here, so one set by an earlier empty-list call stays in
            // place.
            if ("doc".equals(VisitApp.getUserInfo().getType()) && mFinish == 0) {
                findViewById(R.id.yf_content_ll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HistoryPlanActivity.this, YfEditActivity.class);
                        intent.putExtra("mdetailid", mdetailid);
                        intent.putStringArrayListExtra("realpaths", existRealPaths);
                        intent.putExtra("from_patient", false);
                        startActivity(intent);
                    }
                });
            }
        }
    }


    /**
     * Fills the screen from a plan bean; a null bean leaves the views as initViews set them. The
     * bean must have upinfo with a non-null sex and a non-null yfs list, since both are read
     * directly.
     */
    public void setData(PlanResponseBean.PlanInternalResponseBean planInternalResponseBean) {
        if (planInternalResponseBean == null) {
            return;
        }

        // Stored before resetYFView runs at the end of this method, because that method reads
        // mFinish.
        mFinish = planInternalResponseBean.finish;

        // Any finish value other than 1 counts as unfinished. In that case a doctor gets the
        // submit action in place of copy-plan, and every other user type has the title button
        // hidden; with finish 1 the copy-plan button from initViews stays.
        if (planInternalResponseBean.finish != 1) {
            if ("doc".equals(VisitApp.getUserInfo().getType())) {
                title_right_tv.setText("提交");
                title_right_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds the submission from the current form: text from the two edit
                        // fields, the prescription from the shared VisitApp.yfSubmitList, and
                        // values picked in this screen's dialogs and JkSelectActivity. Anything
                        // never picked keeps its default of 0, null or an empty jk list.
                        PlanSubmitBean requestBean = new PlanSubmitBean();
                        requestBean.bcsm = bcsm_et.getText().toString().trim();
                        requestBean.yfs = ((VisitApp) getApplication()).yfSubmitList;
                        requestBean.jks = jkSubmitList;
                        requestBean.jsnumber = mJsNumber;
                        requestBean.jydes = jysm_et.getText().toString().trim();
                        requestBean.sjkey = mSjKey;
                        requestBean.sjname = mSjName;
                        requestBean.smkey = mSmKey;
                        requestBean.smname = mSmName;
                        // The bean is serialized to JSON with Gson and Base64-encoded with the
                        // DEFAULT flag, which wraps the output with line breaks; the server
                        // receives that string as the plan field.
                        String content = Base64.encodeToString(new Gson().toJson(requestBean).getBytes(), Base64.DEFAULT);

                        PlanSubmitRequestBean planSubmitRequestBean = new PlanSubmitRequestBean();
                        planSubmitRequestBean.mdetailid = mdetailid;
                        planSubmitRequestBean.plan = content;
                        // The reply is handled in onEventMainThread(PlanSubmitResponseBean).
                        mHttpExecutor.executePostRequest(APIProtocol.RESULT_PLAN_SAVE_URL, planSubmitRequestBean, PlanSubmitResponseBean.class, HistoryPlanActivity.this, null);
                    }
                });
            } else {
                title_right_tv.setVisibility(View.GONE);
            }
        }
        // A null or empty yfimgs adds no paths.
        if (planInternalResponseBean.yfimgs != null && !planInternalResponseBean.yfimgs.isEmpty()) {
            for (PlanResponseBean.YFImgs img : planInternalResponseBean.yfimgs) {
                existRealPaths.add(img.realpath);
            }
        }

        // Read-only mode for a finished plan or a patient: each field shows the plan's value, or
        // the placeholder 无 when the value is missing or empty, and each input is disabled.
        if (planInternalResponseBean.finish == 1 || "pat".equals(VisitApp.getUserInfo().getType())) {
            String zanwu = "无";
            if (planInternalResponseBean.yfjf != null) {
                jysm_et.setText(TextUtils.isEmpty(planInternalResponseBean.yfjf.jfdes) ? zanwu : planInternalResponseBean.yfjf.jfdes);
            } else {
                jysm_et.setText(zanwu);
            }
            jysm_et.setEnabled(false);

            if (planInternalResponseBean.fybc != null) {
                bcsm_et.setText(TextUtils.isEmpty(planInternalResponseBean.fybc.bcdes) ? zanwu : planInternalResponseBean.fybc.bcdes);
            } else {
                bcsm_et.setText(zanwu);
            }
            bcsm_et.setEnabled(false);

            if (planInternalResponseBean.yfjs != null) {
                // A dose count of 0 shows as 无; otherwise the number gets the 剂 suffix, e.g. 7
                // shows as 7剂.
                js_tv.setText(planInternalResponseBean.yfjs.jsnumber == 0 ? zanwu : planInternalResponseBean.yfjs.jsnumber + "剂");
            } else {
                js_tv.setText(zanwu);
            }
            // setClickable(false) overrides the clickable state that setOnClickListener in
            // initViews switched on, so the pickers stop sending requests; this depends on
            // initViews running before setData.
            js_tv.setClickable(false);

            if (planInternalResponseBean.fysj != null) {
                fysj_tv.setText(TextUtils.isEmpty(planInternalResponseBean.fysj.sjname) ? zanwu : planInternalResponseBean.fysj.sjname);
            } else {
                fysj_tv.setText(zanwu);
            }
            fysj_tv.setClickable(false);

            if (planInternalResponseBean.fysm != null) {
                fysm_tv.setText(TextUtils.isEmpty(planInternalResponseBean.fysm.smname) ? zanwu : planInternalResponseBean.fysm.smname);
            } else {
                fysm_tv.setText(zanwu);
            }
            fysm_tv.setClickable(false);

            // Names are joined, each followed by a space, e.g. entries A and B give "A B ". A null
            // or empty list leaves the builder empty, so 无 is shown.
            StringBuilder jks = new StringBuilder();
            if (planInternalResponseBean.fyjk != null && !planInternalResponseBean.fyjk.isEmpty()) {
                for (PlanResponseBean.Fyjk fyjk : planInternalResponseBean.fyjk) {
                    jks.append(fyjk.jkname).append(" ");
                }
            }
            jk_tv.setText(!TextUtils.isEmpty(jks.toString()) ? jks.toString() : zanwu);
            jk_tv.setClickable(false);
        } else {
            // Editable mode re-enables inputs only for a doctor; other user types on an unfinished
            // plan keep the views' default states.
            if ("doc".equals(VisitApp.getUserInfo().getType())) {
                jysm_et.setEnabled(true);
                js_tv.setClickable(true);
                bcsm_et.setEnabled(true);
                fysj_tv.setClickable(true);
                fysm_tv.setClickable(true);
                jk_tv.setClickable(true);
            }
        }


        //个人信息
        patient_info_tv.setText(planInternalResponseBean.upinfo.name + " " + planInternalResponseBean.upinfo.uid + " " + (planInternalResponseBean.upinfo.sex.equals("M") ? "男" : "女"));

        //处方
        ((VisitApp) getApplication()).yfSubmitList.clear();
        // The shared list was cleared just above, so after this loop it holds exactly this plan's
        // items, which resetYFView and the submit click then read.
        for (PlanResponseBean.Yfs yfsr : planInternalResponseBean.yfs) {
            YfSubmitInternalBean requestBeanyf = new YfSubmitInternalBean();
            requestBeanyf.yfgram = yfsr.yfgram;
            requestBeanyf.yfid = yfsr.yfid;
            requestBeanyf.yfkey = yfsr.yfkey;
            requestBeanyf.yfname = yfsr.yfname;
            requestBeanyf.yfunit = yfsr.yfunit;
            ((VisitApp) getApplication()).yfSubmitList.add(requestBeanyf);
        }

        resetYFView();
    }


    public void onEventMainThread(PlanSubmitResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        // Handles only responses whose request was posted with this activity's class; responses to
        // requests made for other screens are ignored. The same check guards each handler below.
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        // A non-zero status is dropped silently; only status 0 shows the confirmation toast.
        if (responseBean.status != 0) {
            return;
        }
        ToastFactory.showToast(getApplicationContext(), "保存成功");
    }


    public void onEventMainThread(FyjsListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }
        if (responseBean.status != 0) {
            return;
        }
        // A null or empty list opens no dialog.
        List<FyjsListResponseBean.FyjsListInternalResponseBean> list = responseBean.data;
        if (list == null) {
            return;
        }
        if (!list.isEmpty()) {
            showChangeJsDialog(list);
        }

    }

    public void onEventMainThread(FysmListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }

        if (responseBean.status != 0) {
            return;
        }
        List<FysmListResponseBean.FysmListInternalResponseBean> list = responseBean.data;
        if (list == null) {
            return;
        }
        if (!list.isEmpty()) {
            showChangeFysmDialog(list);
        }
    }

    public void onEventMainThread(FysjListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }

        if (responseBean.status != 0) {
            return;
        }
        List<FysjListResponseBean.FysjListInternalResponseBean> list = responseBean.data;
        if (list == null) {
            return;
        }
        if (!list.isEmpty()) {
            showChangeFysjDialog(list);
        }
    }

    public void onEventMainThread(FyjkListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }
        if (responseBean.requestParams.posterClass != getClass()) {
            return;
        }

        if (responseBean.status != 0) {
            return;
        }

        List<FyjkListResponseBean.FyjkListInternalResponseBean> list = responseBean.data;
        if (list == null) {
            return;
        }
        // Replaces the cached list even when the new one is empty, because
        // onEventMainThread(JkSelectEvent) maps selected names back to keys through this cache.
        mJkList.clear();
        mJkList.addAll(list);
        if (!list.isEmpty()) {
            // Only the hanzi names go to JkSelectActivity, and the choice comes back as names in a
            // JkSelectEvent.
            ArrayList<String> ja = new ArrayList<>();
            for (FyjkListResponseBean.FyjkListInternalResponseBean bean : list) {
                ja.add(bean.hanzi);
            }
            Intent intent = new Intent(this, JkSelectActivity.class);
            intent.putStringArrayListExtra("jk", ja);
            startActivity(intent);
        }
    }

    /**
     * Values picked in the dialogs and read by the submit click in setData; they start as 0 or
     * null and are not loaded from the plan bean.
     */
    private int mJsNumber;
    private String mSmKey;
    private String mSmName;
    private String mSjKey;
    private String mSjName;

    private void showChangeJsDialog(final List<FyjsListResponseBean.FyjsListInternalResponseBean> js) {

        int length = js.size();

        List<String> jsList = new ArrayList<>();
        for (FyjsListResponseBean.FyjsListInternalResponseBean bean : js) {
            jsList.add(bean.jsnumber + "");
        }
        // Items are the dose numbers as strings in the server's order, so item index i maps back
        // to js.get(i).
        String[] jss = (String[]) jsList.toArray(new String[length]);
        // Any exception while building or showing the dialog is caught and ignored, which leaves
        // the field unchanged.
        try {
            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
            builder.setItems(jss, new DialogInterface.OnClickListener() {// 添加列表项
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    // The picked number is shown without the 剂 suffix that read-only mode adds.
                    js_tv.setText(js.get(i).jsnumber + "");
                    mJsNumber = js.get(i).jsnumber;
                }
            });
            builder.setTitle("请填写剂数");
            builder.create().show();
        } catch (Exception e) {
        }
    }

    private void showChangeFysmDialog(final List<FysmListResponseBean.FysmListInternalResponseBean> js) {

        int length = js.size();

        List<String> jsList = new ArrayList<>();
        for (FysmListResponseBean.FysmListInternalResponseBean bean : js) {
            jsList.add(bean.hanzi);
        }
        String[] sms = (String[]) jsList.toArray(new String[length]);
        try {
            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
            builder.setItems(sms, new DialogInterface.OnClickListener() {// 添加列表项
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    fysm_tv.setText(js.get(i).hanzi);

                    // szm is kept as the key and hanzi as the name; they are submitted as smkey
                    // and smname.
                    mSmKey = js.get(i).szm;
                    mSmName = js.get(i).hanzi;
                }
            });
            builder.setTitle("请填写服药说明");
            builder.create().show();
        } catch (Exception e) {
        }
    }

    private void showChangeFyjkDialog(final List<FyjkListResponseBean.FyjkListInternalResponseBean> js) {

        int length = js.size();

        List<String> jsList = new ArrayList<>();
        for (FyjkListResponseBean.FyjkListInternalResponseBean bean : js) {
            jsList.add(bean.hanzi);
        }
        String[] jks = (String[]) jsList.toArray(new String[length]);
        try {
            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
            builder.setItems(jks, new DialogInterface.OnClickListener() {// 添加列表项
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    jk_tv.setText(js.get(i).hanzi);
                }
            });
            builder.setTitle("请填写忌口");
            builder.create().show();
        } catch (Exception e) {
        }
    }

    private void showChangeFysjDialog(final List<FysjListResponseBean.FysjListInternalResponseBean> js) {

        int length = js.size();

        List<String> jsList = new ArrayList<>();
        for (FysjListResponseBean.FysjListInternalResponseBean bean : js) {
            jsList.add(bean.hanzi);
        }
        String[] sjs = (String[]) jsList.toArray(new String[length]);
        try {
            final CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(this);
            builder.setItems(sjs, new DialogInterface.OnClickListener() {// 添加列表项
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    fysj_tv.setText(js.get(i).hanzi);

                    // Same key and name split as the instructions dialog; these are submitted as
                    // sjkey and sjname.
                    mSjKey = js.get(i).szm;
                    mSjName = js.get(i).hanzi;
                }
            });
            builder.setTitle("请填写服药时间");
            builder.create().show();
        } catch (Exception e) {
        }
    }

    private void initViews() {
        patient_info_tv = (TextView) findViewById(R.id.patient_info_tv);
        yf_tv = (LabelsView) findViewById(R.id.yf_desc_tv);
        js_tv = (TextView) findViewById(R.id.js_tv);
        jysm_et = (EditText) findViewById(R.id.jysm_et);
        fysm_tv = (TextView) findViewById(R.id.fysm_tv);
        fysj_tv = (TextView) findViewById(R.id.fysj_tv);
        jk_tv = (TextView) findViewById(R.id.jk_tv);
        bcsm_et = (EditText) findViewById(R.id.bcsm_et);
        history_tv = (TextView) findViewById(R.id.history_tv);

        // The default title action is copy-plan; setData may later relabel the button and swap its
        // listener.
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("复制此方案");

        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets finish to 0 on the shared bean itself rather than on a copy, so the change
                // also stays in VisitApp.mPlanResponseBean.
                if (((VisitApp) getApplication()).mPlanResponseBean == null) {
                    return;
                }
                ((VisitApp) getApplication()).mPlanResponseBean.finish = 0;
                // Subscribers for this bean type receive the plan as unfinished, and then this
                // screen closes.
                EventBus.getDefault().post(((VisitApp) getApplication()).mPlanResponseBean);
                finish();
            }
        });


        // Each picker only starts a GET request. The matching onEventMainThread overload takes the
        // list response and opens a dialog or, for jk, JkSelectActivity.
        js_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHttpExecutor.executeGetRequest(APIProtocol.DOC_GET_YFJS_LIST_URL, FyjsListResponseBean.class, HistoryPlanActivity.this, null);
            }
        });

        fysm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHttpExecutor.executeGetRequest(APIProtocol.DOC_GET_FYSM_LIST_URL, FysmListResponseBean.class, HistoryPlanActivity.this, null);
            }
        });

        fysj_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHttpExecutor.executeGetRequest(APIProtocol.DOC_GET_FYSJ_LIST_URL, FysjListResponseBean.class, HistoryPlanActivity.this, null);
            }
        });

        jk_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHttpExecutor.executeGetRequest(APIProtocol.DOC_GET_FYJK_LIST_URL, FyjkListResponseBean.class, HistoryPlanActivity.this, null);
            }
        });

    }


    /**
     * Re-renders from VisitApp.yfSubmitList without reloading the plan, so changes made to that
     * shared list appear once this event is posted.
     */
    public void onEventMainThread(RefreshCaseEvent event) {
        //刷新处方
        resetYFView();
    }

    /**
     * Last list received in onEventMainThread(FyjkListResponseBean); its items supply the keys for
     * the selected names.
     */
    private List<FyjkListResponseBean.FyjkListInternalResponseBean> mJkList = new ArrayList<>();


    /**
     * Selected items with key and name, rebuilt on each JkSelectEvent and sent as jks on submit.
     */
    private List<JkSubmitBean> jkSubmitList = new ArrayList<>();

    /**
     * A null event or null list changes nothing; an empty list clears the selection and blanks
     * jk_tv.
     */
    public void onEventMainThread(JkSelectEvent event) {
        if (event == null) {
            return;
        }
        if (event.list == null) {
            return;
        }

        jkSubmitList.clear();
        // 字符串显示
        StringBuilder sb = new StringBuilder();
        // Output follows mJkList order, not selection order, and names missing from mJkList are
        // dropped. Example: cache [A, B, C] and selection [C, A, C] give the text "A C " and two
        // beans.
        for (FyjkListResponseBean.FyjkListInternalResponseBean bean : mJkList) {
            for (String str : event.list) {
                if (str.equals(bean.hanzi)) {
                    sb.append(str);
                    sb.append(" ");
                    JkSubmitBean jkSubmitBean = new JkSubmitBean();
                    jkSubmitBean.jkkey = bean.szm;
                    jkSubmitBean.jkname = bean.hanzi;
                    jkSubmitList.add(jkSubmitBean);
                    // break stops at the first match, so a name listed twice in the selection adds
                    // its item only once.
                    break;
                }
            }
        }
        jk_tv.setText(sb.toString());
    }


}
