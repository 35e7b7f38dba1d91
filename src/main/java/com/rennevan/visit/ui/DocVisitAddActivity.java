/*
 * Builds a follow-up plan and sends it to chosen patients. Three inputs come from elsewhere: a
 * template id picked in a dialog filled by a GET, start and end dates from
 * DocVisitTimeSettingActivity via TimeSelectEvent, and patients from PatientSelectActivity via
 * PatientVisittSelectEvent. Submit checks all three, packs them into JSON, Base64-encodes the
 * result and posts it. A successful reply for that URL posts DocVisitRefreshEvent and closes the
 * screen.
 */
package com.rennevan.visit.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.DocVisitRefreshEvent;
import com.rennevan.visit.eventbus.PatientVisittSelectEvent;
import com.rennevan.visit.eventbus.TimeSelectEvent;
import com.rennevan.visit.http.requestBean.DocVisitAddSubmitBean;
import com.rennevan.visit.http.requestBean.DocVisitAddSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.PatientListInternalResponseBean;
import com.rennevan.visit.http.responseBean.VisitTypeListResponseBean;
import com.rennevan.visit.http.responseBean.VisitTypeListResponseBean.VisitTypeListInternalResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomListAlertDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DocVisitAddActivity extends BaseActivity {

    TextView visitTypeTV;
    private TextView patientSelectTV;
    private TextView timeTV;

    /**
     * -1 means no template has been picked yet. Submit refuses to send until a dialog choice sets
     * a real id.
     */
    private long fmid = -1;
    /**
     * Dates arrive from TimeSelectEvent without a time part, and submit appends midnight to them.
     */
    private String stime;
    private String etime;

    /**
     * Replaced as a whole by each matching PatientVisittSelectEvent. Submit needs at least one
     * patient.
     */
    public List<PatientListInternalResponseBean> selectList = new ArrayList<PatientListInternalResponseBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_doc_visit_add, "随访模版");

        visitTypeTV = (TextView) findViewById(R.id.tv_1);
        patientSelectTV = (TextView) findViewById(R.id.tv_2);
        timeTV = (TextView) findViewById(R.id.tv_3);

        visitTypeTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuilder sb = new StringBuilder();
                // The template list is requested for the current user, giving
                // DOC_FM_TEMP_LIST_URL?uid=<uid>. Each tap sends a fresh request, and the dialog
                // opens when its reply arrives.
                sb.append(APIProtocol.DOC_FM_TEMP_LIST_URL);
                sb.append("?").append("uid");
                sb.append("=").append(VisitApp.getUserInfo().getUid());
                mHttpExecutor.executeGetRequest(sb.toString(),
                        VisitTypeListResponseBean.class, DocVisitAddActivity.this, null);

            }
        });

        timeTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(DocVisitAddActivity.this, DocVisitTimeSettingActivity.class));

            }
        });

        patientSelectTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DocVisitAddActivity.this, PatientSelectActivity.class);
                // The class name is sent as "from", so the selection event can be matched back to
                // this screen.
                intent.putExtra("from", DocVisitAddActivity.this.getClass().getName());
                startActivity(intent);
            }
        });

        findViewById(R.id.submit_bt).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in the order patients, dates, template. The first missing input
                // raises its toast and stops the submit.
                if (selectList.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "请选择病人");
                    return;
                }
                if (TextUtils.isEmpty(stime) || TextUtils.isEmpty(etime)) {
                    ToastFactory.showToast(getApplicationContext(), "请选择开始或结束时间");
                    return;
                }
                if (fmid == -1) {
                    ToastFactory.showToast(getApplicationContext(), "请选择随访模版类型");
                    return;
                }

                DocVisitAddSubmitBean b = new DocVisitAddSubmitBean();
                List<String> uids = new ArrayList<String>();
                for (PatientListInternalResponseBean l : selectList) {
                    uids.add(l.uid);
                }
                b.uids = uids;
                b.fmid = fmid;
                b.sender = VisitApp.getUserInfo().getUid();
                // A date string d becomes "d 00:00:00" in both fields.
                b.stime = stime + " 00:00:00";
                b.etime = etime + " 00:00:00";

                Gson g = new Gson();
                String str = g.toJson(b);


                DocVisitAddSubmitRequestBean requestBean = new DocVisitAddSubmitRequestBean();
                // The JSON text is turned into bytes with the platform default charset and encoded
                // with Base64 DEFAULT, which breaks long output into lines. The whole plan travels
                // in the single details field.
                requestBean.details = Base64.encodeToString(str.getBytes(), android.util.Base64.DEFAULT);

                mHttpExecutor.executePostRequest(APIProtocol.DOC_FM_TEMP_SEND_URL,
                        requestBean, NewBaseResponseBean.class, DocVisitAddActivity.this, null);
            }
        });

    }

    public void onEventMainThread(VisitTypeListResponseBean responseBean) {
        if (responseBean == null) {
            return;
        }

        if (responseBean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (responseBean.status != 0) {
            return;
        }

        // A failed or empty template list opens no dialog, so the tap shows no visible response.
        if (responseBean.data == null || responseBean.data.isEmpty()) {
            return;
        }

        showVisitTypeDialog(responseBean.data);
    }

    /**
     * There is no sender check here, so any TimeSelectEvent updates the dates and the label.
     */
    public void onEventMainThread(TimeSelectEvent event) {
        stime = event.stime;
        etime = event.etime;
        timeTV.setText(event.content);
    }

    public void onEventMainThread(PatientVisittSelectEvent event) {
        // Patient selections started from other screens are ignored.
        if (!this.getClass().getName().equals(event.from)) {
            return;
        }
        selectList.clear();
        selectList.addAll(event.selectList);

        patientSelectTV.setText("共有" + selectList.size() + "位用户参与");
    }

    private void showVisitTypeDialog(final List<VisitTypeListInternalResponseBean> list) {
        final int length = list.size();
        List<String> strList = new ArrayList<String>();
        for (VisitTypeListInternalResponseBean l : list) {
            // Each row shows the type name above the title. Row order matches list order, so which
            // indexes the chosen template directly.
            strList.add(l.typename + "\n" + l.title);
        }
        String[] items = strList.toArray(new String[length]);
        // Any exception while building or showing the dialog is dropped, which leaves the current
        // choice unchanged.
        try {
            CustomListAlertDialog.Builder builder = new CustomListAlertDialog.Builder(DocVisitAddActivity.this);
            builder.setItems(items, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();

                    visitTypeTV.setText(list.get(which).typename);
                    fmid = list.get(which).id;

                }
            });

            builder.setTitle("请选择随访模版类型");

            builder.create().show();
        } catch (Exception e) {
        }
    }

    public void onEventMainThread(NewBaseResponseBean responeBean) {
        if (responeBean == null) {
            return;
        }
        if (responeBean.requestParams.posterClass != this.getClass()) {
            return;
        }

        if (responeBean.status != 0) {
            return;
        }

        // NewBaseResponseBean is a shared reply type, so this URL check stops replies to other
        // requests from this class from counting as a successful send.
        if (!APIProtocol.DOC_FM_TEMP_SEND_URL.equals(responeBean.requestParams.url)) {
            return;
        }
        ToastFactory.showToast(getApplicationContext(), "发送成功");
        // Subscribers are told to refresh their visit list, and then this screen closes.
        EventBus.getDefault().post(new DocVisitRefreshEvent());
        finish();

    }

}
