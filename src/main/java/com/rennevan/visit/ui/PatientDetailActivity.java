/*
 * Shows one person's profile. onCreate reads "uid" and "bdocuid" from the launching intent, binds
 * the views and sends a GET for user info keyed by uid. The reply arrives in onEventMainThread,
 * which fills the text fields and avatar only for replies this class requested with status 0.
 * Tapping the case row passes both ids on to PatientCaseListActivity.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.protocol.APIProtocol;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;

public class PatientDetailActivity extends BaseActivity {
    private TextView hosnameTextView;
    private TextView depnameTextView;
    private TextView disnameTextView;
    private TextView phoneTextView;
    private TextView nameTextView;
    private ImageView me_iv_myhead;
    String uid;
    private String bdocuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_detail,"个人介绍");
        // The same uid is used as the request key and is later shown in the phone field.
        uid = getIntent().getStringExtra("uid");
        bdocuid=getIntent().getStringExtra("bdocuid");
        initView();
        // Passing this as the poster lets the handler match posterClass against getClass, so
        // replies meant for other screens are ignored.
        mHttpExecutor.executeGetRequest(APIProtocol.USER_INFO + "?uid="+uid, UserInfoResponseBean.class, this, null);
    }

    private void initView() {
        hosnameTextView = (TextView) findViewById(R.id.info_hosname_tv);
        depnameTextView=(TextView)findViewById(R.id.depname_tv);
        disnameTextView=(TextView)findViewById(R.id.disname_tv);
        phoneTextView=(TextView)findViewById(R.id.phone_tv);
        me_iv_myhead=(ImageView)findViewById(R.id.me_iv_myhead);
        nameTextView=(TextView)findViewById(R.id.tv_username);
        findViewById(R.id.case_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(PatientDetailActivity.this,PatientCaseListActivity.class);
                intent.putExtra("uid",uid);
                intent.putExtra("bdocuid",bdocuid);
                startActivity(intent);
            }
        });
    }

    public void onEventMainThread(final UserInfoResponseBean response) {
        // If status is nonzero the views keep their layout defaults and the avatar gets no click
        // listener.
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status != 0) {
                return;
            }
            final UserInfoResponseBean.UserInfoInternBean bean = response.data;
            FinalBitmap finalBitmap = ((VisitApp) getApplication()).getFinalBitmap();
            String picUrl = bean.realpath;
            // For a realpath of "abc" the URL is MAP_URL1 + "?id=abc&s=0&w=200&h=200", which
            // requests a 200 by 200 image.
            finalBitmap.display(me_iv_myhead, APIProtocol.MAP_URL1 + "?id=" + picUrl + "&s=0&w=200&h=200", new BitmapDisplayConfig());
            // The listener is attached only after data arrives, so the avatar cannot be tapped
            // before that. The viewer gets the raw realpath, not the sized URL.
            me_iv_myhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(PatientDetailActivity.this, ImageViewGestureUI.class);
                    mIntent.putExtra("picUrl", bean.realpath);
                    startActivity(mIntent);
                }
            });
            hosnameTextView.setText(bean.hosname);
            depnameTextView.setText(bean.depname);
            disnameTextView.setText(bean.disname);
            // Shows the uid from the intent, not a field of the reply.
            phoneTextView.setText(uid);
            nameTextView.setText(bean.name);
        }
    }
}
