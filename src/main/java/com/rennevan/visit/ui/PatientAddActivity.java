/*
 * Collects a new patient's name, phone, sex, birth date and diseases, then submits them. Sex and
 * birth date come from dialogs; the disease list is edited in IllEditActivity and comes back as an
 * IllListEvent. On confirm the fields are put into an AddPatientModel, turned into JSON with Gson,
 * Base64-encoded and posted as patdetail. A successful reply posts AddPatientEvent, shows a toast
 * and closes the screen.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.bean.AddPatientModel;
import com.rennevan.visit.eventbus.AddPatientEvent;
import com.rennevan.visit.eventbus.IllListEvent;
import com.rennevan.visit.http.requestBean.AddPatientSubmitRequestBean;
import com.rennevan.visit.http.responseBean.AddPatientSubmitResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.PageViewFactory1;
import com.rennevan.visit.widget.SexSelectDialog;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * <p/>
 * 添加患者
 */
public class PatientAddActivity extends BaseActivity {
    private EditText name_et;
    private EditText phone_et;
    TextView tv1;
    private LinearLayout ll_sex;
    private TextView tv_sex;
    private LinearLayout ll_ill;
    private TextView tv_birth;
    private TextView tv_ill;
    private LinearLayout ll_birth;
    /**
     * Null until a date is picked, and sent as is; the format is "yyyy-M-d" without zero padding.
     */
    protected String mBirthTime;
    /**
     * "M", "F" or null if the sex dialog was never answered.
     */
    protected String mSex;

    /**
     * One list instance is handed to the editor, refilled by IllListEvent and placed directly in
     * the submitted model.
     */
    public ArrayList<String> illAddList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_patient_add, "添加病人");
        // The title bar's right text becomes the confirm button.
        title_right_tv.setText("确定");
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddPatientModel patientModel = new AddPatientModel();
                patientModel.borntime = mBirthTime;
                patientModel.name = name_et.getText().toString().trim();
                patientModel.phone = phone_et.getText().toString().trim();
                patientModel.sex = mSex;
                patientModel.disease = illAddList;
                String json = new Gson().toJson(patientModel);
                // getBytes uses the platform default charset; Base64.DEFAULT output contains line
                // breaks, which travel inside patdetail.
                byte[] bytes = json.getBytes();
                String base64Str = Base64.encodeToString(bytes, Base64.DEFAULT);
                AddPatientSubmitRequestBean bean = new AddPatientSubmitRequestBean();
                bean.patdetail = base64Str;
                // This activity is passed as the poster so the response handler can filter by
                // class.
                mHttpExecutor.executePostRequest(APIProtocol.TEAM_PATIENT_ADD_URL, bean, AddPatientSubmitResponseBean.class, PatientAddActivity.this, null);
            }
        });
        name_et = (EditText) findViewById(R.id.name_et);
        phone_et = (EditText) findViewById(R.id.phone_et);
        tv_birth = (TextView) findViewById(R.id.tv_birth);
        tv_ill = (TextView) findViewById(R.id.tv_ill);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        ll_birth = (LinearLayout) findViewById(R.id.ll_birth);
        ll_birth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog(PatientAddActivity.this, "选择出生日期", new PageViewFactory1.DateSelectedListener() {
                    @Override
                    public void onDateSelected(String birth, long timestamp) {
                        // Example: picking March 5, 1990 stores "1990-3-5".
                        mBirthTime = birth;
                        tv_birth.setText(mBirthTime);
                    }
                });
            }
        });
        ll_ill = (LinearLayout) findViewById(R.id.ll_ill);
        ll_ill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PatientAddActivity.this, IllEditActivity.class);
                // The current list is passed along so the editor starts from the existing choices.
                intent.putStringArrayListExtra("list", illAddList);
                startActivity(intent);
            }
        });
        ll_sex = (LinearLayout) findViewById(R.id.ll_sex);
        ll_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the initial type handed to the sex dialog.
                showGenderSelectDialog(0);
            }
        });

    }

    public void onEventMainThread(AddPatientSubmitResponseBean bean) {
        if (bean == null) {
            return;
        }
        // Responses posted for another class or with a non-zero status are dropped without any
        // message.
        if (bean.requestParams.posterClass != getClass()) {
            return;
        }
        if (bean.status != 0) {
            return;
        }
        // Tells other screens a patient was added before this one closes.
        EventBus.getDefault().post(new AddPatientEvent());
        ToastFactory.showToast(getApplicationContext(), "添加成功");
        finish();
    }

    private void showGenderSelectDialog(int genderType) {
        final SexSelectDialog dialog = new SexSelectDialog(this, genderType);
        dialog.show();
        dialog.setNegativeButton("女", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("女");
                mSex = "F";
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("男", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_sex.setText("男");
                mSex = "M";
                dialog.dismiss();
            }
        });
    }

    public void onEventMainThread(IllListEvent event) {
        // The event replaces the list rather than merging; an empty list clears it but leaves the
        // label text as before.
        illAddList.clear();
        illAddList.addAll(event.list);
        if (!illAddList.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            Iterator iterator = illAddList.iterator();
            while (iterator.hasNext()) {
                // Names are joined with spaces and the trailing space is kept, so ["a","b"] shows
                // "a b ".
                String s = (String) iterator.next();
                builder.append(s);
                builder.append(" ");
            }
            tv_ill.setText(builder.toString());
        }
    }

    /**
     * 选择生日日期对话框
     *
     * @param context  上下文
     * @param title    对话框的标题
     * @param callback 选择日期后的返回
     */
    private void showDatePickerDialog(Context context, String title, final PageViewFactory1.DateSelectedListener callback) {
        final DatePicker mDatePicker = new DatePicker(context);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        builder.setTitle(title); //设置对话框标题
        builder.setIcon(null);
        builder.setView(mDatePicker); //设置一个DatePicker
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                int year = mDatePicker.getYear();
                // DatePicker months are zero-based, so 1 is added to get the calendar month.
                int month = mDatePicker.getMonth() + 1;
                int dayOfMonth = mDatePicker.getDayOfMonth();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String DateTime = year + "-" + month + "-" + dayOfMonth;
                Date date = null;
                try {
                    // Parsing yields the timestamp; "yyyy-MM-dd" also accepts unpadded values such
                    // as "1990-3-5".
                    date = formatter.parse(DateTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // The callback runs only when parsing succeeded, so a parse failure leaves the
                // previous date.
                if (date != null) {
                    callback.onDateSelected(DateTime, date.getTime());
                }
            }
        });
        builder.create();
        builder.show();
    }
}
