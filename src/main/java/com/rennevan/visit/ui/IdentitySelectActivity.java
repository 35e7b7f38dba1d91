/*
 * Lets the user pick a doctor or a patient identity. It reads the uid and pwd extras it was
 * started with. Depending on which button is tapped, it forwards both, unchanged, to either the
 * doctor info editing screen or the personal info editing screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannevo.lhjk.R;

/**
 * 选择个人或者个医生身份页面
 */
public class IdentitySelectActivity extends BaseActivity {

    public static final int FLAG_DOCTOR = 0 ;
    public static final int FLAG_PATIENT = 1 ;

    /**
     * These values are copied from the launching intent in onCreate. Either may be null if the
     * extra was absent, and a null is passed on to the next screen as is.
     */
    String uid,pwd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        uid = getIntent().getStringExtra("uid") ;
        pwd = getIntent().getStringExtra("pwd") ;
        setContentView(R.layout.layout_identity_select, "选择身份");
        findViewById(R.id.doctor_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentitySelectActivity.this, DoctorInfoEditActivity.class);
                intent.putExtra("uid",uid) ;
                intent.putExtra("pwd",pwd) ;
                startActivity(intent);
            }
        });
        findViewById(R.id.patient_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IdentitySelectActivity.this, PersonalInfoEditActivity.class);
                intent.putExtra("uid",uid) ;
                intent.putExtra("pwd",pwd) ;
                startActivity(intent);
            }
        });
    }
}
