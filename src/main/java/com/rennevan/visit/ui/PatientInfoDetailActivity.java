/*
 * Shows a patient's details to a doctor. It fetches them by patuid and bdocuid, then fills the
 * profile, the tag labels and the avatar. It also keeps name, uuid and the star flag, which the
 * action handlers read later. The message button sends a P2P start request, the phone button opens
 * the dialer with uid, the tag row opens IllUpdateEditActivity with the current tags, and the
 * top-right button opens a dialog that toggles the star mark. Each reply type has its own
 * onEventMainThread overload, which filters on posterClass and status. Star-mark success flips
 * mark and posts AddPatientEvent, and an IllListEvent replaces the tag list.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.http.requestBean.P2pStartRequestBean;
import com.rennevan.visit.http.requestBean.StarMarkRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean;
import com.rennevan.visit.http.responseBean.P2pStartResponseBean;
import com.rennevan.visit.http.responseBean.PatientDetailResponseBean;
import com.rennevan.visit.im.ConversationBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.CustomDialog1;
import com.rennevan.visit.widget.LabelsView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PatientInfoDetailActivity extends BaseActivity {
    private TextView statusTextView;
    private TextView locationTextView;
    private TextView symptomDescTextView;
    private TextView symptomUnimDescTextView;
    private TextView timeTextView;
    private TextView hosnameTextView;
    private TextView depnameTextView;
    private ImageView me_iv_myhead;
    private LabelsView tags_tv;
    private String uid, uuid;
    /**
     * Stays null until the detail reply arrives. The message button uses it as a loaded flag.
     */
    public String name;
    private TextView info_borntime_tv;
    private TextView contact_tv;
    private TextView hospital_tv;
    private TextView id_tag_tv;
    private RelativeLayout id_tag_layout;
    /**
     * Mirrors the server star flag. It picks both the dialog wording and which endpoint the dialog
     * calls, and changes only on a successful reply.
     */
    private boolean mark;
    /**
     * Shared by the detail reply, IllListEvent and the intent for the edit screen, so each of them
     * sees the latest tags.
     */
    public ArrayList<String> illAddList = new ArrayList<String>();
    private TextView docNameTextView;
    private TextView descTextView;
    private TextView dep_tv;
    private int mcaseid;
    private String bdocuid;
    private NotiRegistrationSymptomInfoResponseBean.NotiRegistrationSymptomInternResponseBean mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_info_detaill, "病人明细");
        uid = getIntent().getStringExtra("uid");
        bdocuid=getIntent().getStringExtra("bdocuid");
        initView();
        // With uid "u1" and bdocuid "d2" the URL is TEAM_DOC_BL_USER_DETAIL_URL +
        // "?patuid=u1&bdocuid=d2". The values are concatenated as they are.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_DOC_BL_USER_DETAIL_URL + "?patuid=" + uid+"&bdocuid="+bdocuid, PatientDetailResponseBean.class, this, null);
    }

    private void initView() {
        // searchBt from the base screen is reused as a "more" button that opens the star-mark
        // dialog.
        searchBt.setVisibility(View.VISIBLE);
        searchBt.setBackgroundResource(R.drawable.icon_more);
        searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
            }
        });
        info_borntime_tv = (TextView) findViewById(R.id.info_borntime_tv);
        contact_tv = (TextView) findViewById(R.id.contact_tv);
        hospital_tv = (TextView) findViewById(R.id.hospital_tv);
        id_tag_tv = (TextView) findViewById(R.id.id_tag_tv);
        dep_tv = (TextView) findViewById(R.id.dep_tv);
        me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
        docNameTextView = (TextView) findViewById(R.id.tv_username);
        statusTextView = (TextView) findViewById(R.id.tv_status);
        tags_tv = (LabelsView) findViewById(R.id.tags_tv);
        id_tag_layout = (RelativeLayout) findViewById(R.id.id_tag_layout);
        id_tag_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(PatientInfoDetailActivity.this, IllUpdateEditActivity.class);
                // Passes whatever illAddList holds at click time, which is empty before the detail
                // has loaded.
                mIntent.putStringArrayListExtra("list", illAddList);
                mIntent.putExtra("uid", uid);
                mIntent.putExtra("bdocuid",bdocuid);
                startActivity(mIntent);
            }
        });
        findViewById(R.id.btn_message).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null name means the detail has not arrived yet, so no request is sent.
                if (name == null) return;
                P2pStartRequestBean p2pStartRequestBean = new P2pStartRequestBean();
                p2pStartRequestBean.cuid = uid;
                p2pStartRequestBean.sid = "";
                mHttpExecutor.executePostRequest(APIProtocol.MQTT_P2P_START_URL, p2pStartRequestBean,
                        P2pStartResponseBean.class, PatientInfoDetailActivity.this, null);
            }
        });

        findViewById(R.id.btn_phone).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + uid));
                mContext.startActivity(intent);
            }
        });
    }

    public void onEventMainThread(P2pStartResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) {
                return;
            }
            if (response.data == null) return;
            P2pStartResponseBean.P2pStartInternalResponseBean data = response.data;
            if (data == null) return;
            // A reply without a session id ends handling here.
            if (TextUtils.isEmpty(data.sid)) return;
            ConversationBean bean = new ConversationBean();
            bean.name = name;
            bean.sid = data.sid;
            bean.uid = uid;
            bean.uuid = uuid;
        }
    }

    public void onEventMainThread(PatientDetailResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) {
                return;
            }
            if (response.data == null) return;
            PatientDetailResponseBean.PatientDetailInternalResponseBean data = response.data;
            uuid = data.uuid;
            name = data.name;
            // A borntime of 0 means unset and shows the "病人未设置" text. Any other value is formatted
            // by DateUtil.getDate.
            info_borntime_tv.setText(data.borntime == 0 ? "病人未设置" : DateUtil.getDate(data.borntime));
            contact_tv.setText(data.uid);
            hospital_tv.setText(data.hosname);
            dep_tv.setText(data.depname);
            docNameTextView.setText(data.name);
            // When patsymptoms is null or empty, the count text, the labels and illAddList all
            // keep their earlier contents.
            if (data.patsymptoms != null && !data.patsymptoms.isEmpty()) {
                id_tag_tv.setText("此病人共有" + data.patsymptoms.size() + "个标签");
                List<String> ills = new ArrayList<String>();
                for (PatientDetailResponseBean.Patsymptoms patsymptoms : data.patsymptoms) {
                    ills.add(patsymptoms.disname);
                }
                // Old labels are cleared first, so a later reply does not add a second copy of
                // them.
                tags_tv.removeAllViews();
                tags_tv.setContent(ills);
                // Refreshes the shared list so the edit screen starts from the server's tags.
                illAddList.clear();
                illAddList.addAll(ills);
            }
            mark = data.starflag;
            FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
            String picUrl = response.data.realpath;
            // Builds the same 200 by 200 avatar URL shape from realpath.
            finalBitmap.display(me_iv_myhead, APIProtocol.MAP_URL1 + "?id=" + picUrl + "&s=0&w=200&h=200", new BitmapDisplayConfig());
        }
    }

    /**
     * 展示操作对话框
     */
    private void showDialog() {
        try {
            final CustomDialog1 dialog = new CustomDialog1(mContext);
            // The message and the button label are fixed when the dialog is built, from the value
            // mark has at that moment.
            dialog.setMessage(mark ? "将病人去除星级标记之后，病人列表的红色五角星会消失。" : "将病人增加星级标记之后，病人列表会出现一颗红色五角星。");
            dialog.setNegativeButton(mark ? "取消标记" : "星级标记", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    // This local named mark hides the boolean field, which is why the call below
                    // uses PatientInfoDetailActivity.this.mark.
                    StarMarkRequestBean mark = new StarMarkRequestBean();
                    mark.patuid = uid;
                    // A marked patient (true) calls the UNSTART endpoint and an unmarked one
                    // (false) calls START.
                    mHttpExecutor.executePostRequest(PatientInfoDetailActivity.this.mark ? APIProtocol.DOC_FM_PATIENT_UNSTART : APIProtocol.DOC_FM_PATIENT_START,
                            mark, NewBaseResponseBean.class, PatientInfoDetailActivity.this, null);
                }
            });
            dialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(NewBaseResponseBean response) {
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) {
                return;
            }
            // The two endpoints are told apart by the request URL. Each success shows a toast,
            // sets mark to match and posts AddPatientEvent.
            if (APIProtocol.DOC_FM_PATIENT_START.equals(response.requestParams.url)) {
                ToastFactory.showToast(getApplicationContext(), "标记成功");
                mark = true;
                EventBus.getDefault().post(new AddPatientEvent());
            }
            if (APIProtocol.DOC_FM_PATIENT_UNSTART.equals(response.requestParams.url)) {
                ToastFactory.showToast(getApplicationContext(), "取消标记成功");
                mark = false;
                EventBus.getDefault().post(new AddPatientEvent());
            }
        }
    }

    /**
     * This handler has no poster filter, so any IllListEvent replaces the tag list.
     */
    public void onEventMainThread(IllListEvent event) {
        illAddList.clear();
        illAddList.addAll(event.list);
        // An empty event list still clears illAddList, but the count text and the labels keep
        // their earlier contents.
        if (!illAddList.isEmpty()) {
            id_tag_tv.setText("此病人共有" + illAddList.size() + "个标签");
            tags_tv.removeAllViews();
            tags_tv.setContent(illAddList);
        }
    }

}
