/*
 * Asks for a number with a unit label and keeps a summary string in mSubMsg, which callers read
 * through getSubMsg. The bean overloads of setNumber fill the field, unit and title. They also
 * register a watcher that rebuilds mSubMsg each time the text parses as a whole number. Callers
 * should check isValueValid before calling getValue. show checks whether an activity context is
 * finishing before it shows, and dismiss swallows exceptions.
 */
package com.rennevan.visit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.YinshiEditInfoResponseBean;
import com.rennevan.visit.http.responseBean.YundongEditInfoResponseBean;
import com.rennevan.visit.util.ToastFactory;

public class NumberPickDialog extends Dialog {

    private TextView mTitleView;
    private TextView mLeftButton;
    private TextView mRightButton;
    private TextView tv_unit;
    private EditText et_content;
    private String mSubMsg;

    /**
     * Accepts any trimmed text that Float.parseFloat can read, so "2.5" passes; empty text fails
     * and shows a toast. The watchers only read whole numbers, so "2.5" passes here but leaves
     * mSubMsg unchanged.
     */
    public boolean isValueValid() {


        try {
            Float.parseFloat(et_content.getText().toString().trim());
            return true;
        } catch (Exception e) {
            ToastFactory.showToast(getContext(), "请输入数字");
            return false;
        }


    }

    /**
     * Throws when the text is not numeric, so call isValueValid first.
     */
    public float getValue() {
        return Float.parseFloat(et_content.getText().toString().trim());
    }

    public String getSubMsg(){
        return mSubMsg;
    }
    public NumberPickDialog(Context context) {
        this(context, R.style.CustomListAlertDialog);
    }

    /**
     * The layout and views are set up here, so the setters work right after construction; a touch
     * outside the dialog cancels it.
     */
    public NumberPickDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dlg_number_pick);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    private void initViews() {
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mLeftButton = (TextView) findViewById(R.id.tv_cancel);
        mRightButton = (TextView) findViewById(R.id.tv_ok);
        tv_unit = (TextView) findViewById(R.id.tv_unit);
        et_content = (EditText) findViewById(R.id.et_content);
    }

    @Override
    public void setTitle(int resId) {

        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(resId);
    }

    public void setTitle(String str) {
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setText(str);
    }

    public void setNumber(int min, int max, int now, String unit) {
        et_content.setText(min + "");
        tv_unit.setText(unit);
    }

    public void setNumber(final YundongEditInfoResponseBean.Ydfl bean) {
        // The text is set before the watcher is added, so the first summary is built directly
        // rather than by the watcher.
        et_content.setText(bean.unitnumber + "");
        tv_unit.setText(bean.unit);
        mTitleView.setText(bean.ydname);
        mSubMsg = bean.heat + bean.heatdw +"/" +bean.unitnumber + bean.unit ;
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String value = editable.toString().trim();
                boolean isFloat = true;
                int floatValue = 0;
                // Only whole numbers update the summary; empty or decimal text keeps the previous
                // mSubMsg.
                try {
                    floatValue = Integer.parseInt(value);
                } catch (Exception e) {
                    isFloat = false;
                }

                if (isFloat) {

                    // The per-unit heat is multiplied by the typed count and formatted to one
                    // decimal place with the default locale.
                    float tempValue = bean.heat / bean.unitnumber * floatValue;
                    String tempString = String.format("%.1f",tempValue);
                    mSubMsg = tempString + bean.heatdw + "/" + value + bean.unit;
                }
            }
        });
    }
    public void setNumber(final YinshiEditInfoResponseBean.YinshiEditInfoInternalResponseBean bean) {
        // The field starts at 100 grams, which matches the per-100-gram content used in the first
        // summary.
        et_content.setText( "100"  );
        tv_unit.setText("克");
        mTitleView.setText(bean.main.name);
        mSubMsg = bean.yys.hanliang +bean.yys.danwei;
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                final String value = editable.toString().trim();
                boolean isFloat = true;
                int floatValue = 0;
                try {
                    floatValue = Integer.parseInt(value);
                } catch (Exception e) {
                    isFloat = false;
                }

                if (isFloat) {

                    // The content is given per 100 grams; for example, hanliang 250 with input 40
                    // gives 250 / 100 * 40 = 100.0, so the summary reads "40克/100.0" plus danwei.
                    float tempValue = bean.yys.hanliang / 100.0F * floatValue;
                    String tempString = String.format("%.1f",tempValue) ;
                    mSubMsg = value + "克/"  + tempString + bean.yys.danwei;
                }
            }
        });
    }

    public void setPositiveButton(int resId, View.OnClickListener listener) {
        mLeftButton.setText(resId);
        mLeftButton.setOnClickListener(listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        mLeftButton.setText(text);
        mLeftButton.setOnClickListener(listener);
    }

    public void setNegativeButton(int resId, View.OnClickListener listener) {
        mRightButton.setText(resId);
        mRightButton.setOnClickListener(listener);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        mRightButton.setText(text);
        mRightButton.setOnClickListener(listener);
    }

    /**
     * With an Activity context, show does nothing once the activity is finishing; with any other
     * context it tries to show and swallows any exception, so a failure is silent.
     */
    @Override
    public void show() {
        if (getContext() instanceof Activity) {
            if (!((Activity) getContext()).isFinishing()) {
                super.show();
            }
        } else {
            try {
                super.show();
            } catch (Exception e) {
            }

        }
    }


    /**
     * Exceptions from super.dismiss are swallowed, so dismissing after the window is gone does not
     * throw.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }


}
