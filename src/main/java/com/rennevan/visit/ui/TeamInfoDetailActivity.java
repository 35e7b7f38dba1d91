/*
 * Shows one team's details, looked up by the tkey extra, and opens that team's QR code screen on
 * request. onCreate reads the teamname and tkey extras, builds the views and sends a detail
 * request. The response handler fills the name, key, description, avatar and invite text, and
 * stores realpath. The QR code row and the invite dialog's face-to-face button both start
 * QRCodeShowActivity with the same three extras, so realpath is non-null there only after a
 * successful reply.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.NotiRegistrationSymptomInfoResponseBean;
import com.rennevan.visit.http.responseBean.TeamInfoDetailResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.widget.CustomDialog1;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

/**
 * @description: 团队信息查看
 */
public class TeamInfoDetailActivity extends BaseActivity {
    private TextView docNameTextView;
    private TextView depnameTextView;
    private TextView descTextView;
    private TextView timeTextView;
    private TextView locationTextView;
    private TextView statusTextView;
    private TextView hosnameTextView;
    private TextView symptomDescTextView;
    private TextView symptomUnimDescTextView;
    private RelativeLayout id_qrcode_layout;
    private RelativeLayout id_invite_layout;
    private RelativeLayout id_tag_layout;
    private int mcaseid;
    private String realpath;
    private boolean mark;
    private TextView id_invite_tv;
    private TextView id_tag_tv;
    private ImageView me_iv_myhead;
    private TextView info_desc_tv;
    private NotiRegistrationSymptomInfoResponseBean.NotiRegistrationSymptomInternResponseBean mData;
    private String teamName;
    private String tKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are read before setContentView because teamName is passed along with the
        // layout there and tKey keys the request below.
        teamName = getIntent().getStringExtra("teamname");
        tKey = getIntent().getStringExtra("tkey");
        setContentView(R.layout.layout_team_info_detaill, teamName);
        initView();
        // The team is chosen only by the tkey query parameter, and the reply is handled by
        // onEventMainThread, so initView must run first for the view fields it fills to be set.
        mHttpExecutor.executeGetRequest(APIProtocol.TEAM_SIGNAL_DETAIL_URL+"?tkey="+tKey, TeamInfoDetailResponseBean.class,
                this, null);
    }

    private void initView() {
        info_desc_tv = (TextView) findViewById(R.id.info_desc_tv);
        id_tag_tv = (TextView) findViewById(R.id.id_tag_tv);
        me_iv_myhead = (ImageView) findViewById(R.id.me_iv_myhead);
        docNameTextView = (TextView) findViewById(R.id.tv_username);
        statusTextView = (TextView) findViewById(R.id.tv_status);
        id_invite_tv = (TextView) findViewById(R.id.id_invite_tv);

        id_qrcode_layout = (RelativeLayout) findViewById(R.id.id_qrcode_layout);
        id_qrcode_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                //==============展示团队二维码
                Intent intent1 = new Intent(TeamInfoDetailActivity.this, QRCodeShowActivity.class);
                // Nothing opens when the launching intent carried no teamname, since the QR screen
                // gets the same extras this screen received.
                if(!TextUtils.isEmpty(teamName)) {
                    intent1.putExtra("teamname", teamName);
                    intent1.putExtra("tkey", tKey);
                    intent1.putExtra("realpath", realpath);
                    startActivity(intent1);
                }
            }
        });

        id_invite_layout = (RelativeLayout) findViewById(R.id.id_invite_layout);
        id_invite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showDialog();
            }
        });

        findViewById(R.id.member_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

    }


    /**
     * Ignores responses whose posterClass is another screen, so a detail reply requested elsewhere
     * does not overwrite these views.
     */
    public void onEventMainThread(final TeamInfoDetailResponseBean tInfo) {
        if (tInfo != null
                && tInfo.requestParams.posterClass == getClass()) {
            // A non-zero status or missing data leaves every view and realpath as they were, with
            // no message shown.
            if (tInfo.status != 0 || tInfo.data == null) {
                return;
            }
            TeamInfoDetailResponseBean.TeamInfoDetailInternalResponseBean detail = tInfo.data;
            info_desc_tv.setText(detail.tdes);

            docNameTextView.setText(detail.tname);
            statusTextView.setText("团队号："+detail.tkey);
            // Kept in a field because both QR code launch paths forward it; before this runs they
            // pass null.
            realpath = tInfo.data.realpath;
            FinalBitmap finalBitmap = VisitApp.getInstance().getFinalBitmap();
            String imgUrl = tInfo.data.realpath;
            // realpath is sent as the image id with a fixed 200 by 200 size; for realpath abc the
            // request is MAP_URL1 followed by ?id=abc&s=0&w=200&h=200.
            finalBitmap.display(me_iv_myhead,APIProtocol.MAP_URL1 + "?id="+imgUrl+"&s=0&w=200&h=200",
                    new BitmapDisplayConfig());
            // iflag true shows the text saying members can be invited, false the text saying they
            // cannot.
            id_invite_tv.setText(tInfo.data.iflag?"可以邀请成员加入":"不能邀请成员加入");

        }
    }


    /**
     * The face-to-face button leads to the same QR code screen as the QR code row, and cancel only
     * closes the dialog; any exception while building or showing it is printed and the tap has no
     * further effect.
     */
    private void showDialog() {
        try {
            final CustomDialog1 dialog = new CustomDialog1(mContext);
            dialog.setMessage("你可以邀请其他成员一起加入你们团队。");
            dialog.setNegativeButton("面对面邀请", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Dismissed before the teamName check, so the dialog closes even when no
                    // screen is opened.
                    dialog.dismiss();
                    Intent intent1 = new Intent(TeamInfoDetailActivity.this, QRCodeShowActivity.class);
                    if(!TextUtils.isEmpty(teamName)) {
                        intent1.putExtra("teamname", teamName);
                        intent1.putExtra("tkey", tKey);
                        intent1.putExtra("realpath", realpath);
                        startActivity(intent1);
                    }
                }
            });
            dialog.setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
