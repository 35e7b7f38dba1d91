/*
 * Shows a single-choice list of dictionary entries fetched for the "kind" extra, lets the user
 * pick one and submits that choice. onCreate reads three intent extras and sends a GET. The reply
 * handler adds one RadioButton per entry, tags each button with its entry, and installs a listener
 * that keeps selectModels holding only the checked entry. Checking an entry of type OTHER opens an
 * editor whose EditContentEvent renames that entry and its button. The title-bar button turns the
 * selection into JSON, Base64-encodes it and posts it with kind1 and fkind; a successful reply
 * finishes the screen and posts UserBaseInfoEditRefreshEvent.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lannevo.lhjk.R;
import com.google.gson.Gson;
import com.rennevan.visit.bean.UserBaseInfoSelectModel;
import com.rennevan.visit.bean.UserBaseInfoSelectSubmitBean;
import com.rennevan.visit.eventbus.EditContentEvent;
import com.rennevan.visit.eventbus.UserBaseInfoEditRefreshEvent;
import com.rennevan.visit.http.requestBean.UserBaseInfoSubmitRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class UserBaseInfoSingleEditActivity extends BaseActivity {

    /**
     * Sent as the dictkind query parameter of the list request; kind1 and fkind are used only in
     * the submit request.
     */
    private String kind;
    private String kind1;
    private String fkind;
    private RadioGroup mRadioGroup;
    /**
     * The listener clears this list before each add, so it holds at most one entry; it stays empty
     * until a button is checked, which blocks submission.
     */
    private List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> selectModels = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_base_info_edit_single, "明细");

        kind = getIntent().getStringExtra("kind");
        kind1 = getIntent().getStringExtra("kind1");
        fkind = getIntent().getStringExtra("fkind");
        initViews();
        addListener();

        // The reply comes back as a UserBaseInfoSelectDetailListResponseBean event, handled by the
        // matching onEventMainThread overload below.
        mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=" + kind, UserBaseInfoSelectDetailListResponseBean.class, this, null);
    }


    public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean response) {
        // Replies whose request was posted by another class are ignored, because any subscriber to
        // this response type receives them.
        if (response != null && response.requestParams.posterClass == getClass()) {
            if (response.status == 0) {
                // With no data, the group stays empty and no change listener is installed, so
                // nothing can be selected.
                if (response.data == null) return;
                int count = response.data.size();
                for (int i = 0; i < count; i++) {
                    // Inflated without a parent, so the XML root's layout params are not applied;
                    // addView then gives the button the group's default params.
                    RadioButton rb_professional = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button, null);
                    rb_professional.setText(response.data.get(i).name);
                    rb_professional.setChecked(false);
                    // The tag is the response entry object itself, so the listener and the
                    // EditContentEvent handler reach the same object through the button.
                    rb_professional.setTag(response.data.get(i));
                    mRadioGroup.addView(rb_professional);
                }
                mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // The checked button is looked up by checkedId and its tag entry becomes
                        // the only selection.
                        UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean nameRadioButton = (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) ((RadioButton) mRadioGroup
                                .findViewById(checkedId)).getTag();
                        selectModels.clear();
                        selectModels.add(nameRadioButton);
                        // An OTHER option is named by the user; the editor sends the text back
                        // through EditContentEvent.
                        if ("OTHER".equals(nameRadioButton.type)){
                            // The id passed here is what the EditContentEvent handler matches
                            // against when the edited text comes back.
                            ToutongOtherEditActivity.start(UserBaseInfoSingleEditActivity.this, nameRadioButton.name, nameRadioButton.id);
                        }
                    }
                });
            }
        }
    }

    /**
     * Renames only an entry that is currently selected; an event whose id matches no selected
     * entry changes nothing. The button whose tag has the same id gets the new text on both its
     * tag and its label, so the submitted name and the shown name agree.
     */
    public void onEventMainThread(EditContentEvent event) {
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean model : selectModels) {
            if (model.id == event.id) {
                model.name = event.content;
                for (int i = 0; i < mRadioGroup.getChildCount(); i++) {
                    RadioButton radioButton = ((RadioButton) mRadioGroup.getChildAt(i));
                    UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean model2 = (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) radioButton.getTag();
                    if (model2.id == event.id) {
                        model2.name = model.name;
                        radioButton.setText(event.content);
                        break;
                    }
                }
                // Stops after the first matching entry; with at most one selected entry there is
                // no second to check.
                break;
            }
        }
    }

    private void initViews() {
        // The title bar's right text view, provided by BaseActivity, serves as the confirm button
        // for this screen.
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("确定");

        mRadioGroup = (RadioGroup) findViewById(R.id.visit_radio);
    }

    private void addListener() {
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No request is sent until something is checked.
                if (selectModels.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "选择不能为空");
                    return;
                }
                // Only name and type are copied into the submitted models; the entry id is not
                // sent.
                List<UserBaseInfoSelectModel> models = new ArrayList<>();
                for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean selectModel : selectModels) {
                    UserBaseInfoSelectModel model = new UserBaseInfoSelectModel();
                    model.name = selectModel.name;
                    model.type = selectModel.type;
                    models.add(model);
                }

                UserBaseInfoSelectSubmitBean selectSubmitBean = new UserBaseInfoSelectSubmitBean();
                selectSubmitBean.detail = models;
                Gson gson = new Gson();
                // Example: one entry named "X" of type "OTHER" produces a JSON object whose detail
                // array holds one object with those two fields.
                String data = gson.toJson(selectSubmitBean);

                UserBaseInfoSubmitRequestBean requestBean = new UserBaseInfoSubmitRequestBean();
                // Base64.DEFAULT wraps its output with line breaks; the server receives that
                // encoded text in the detail field.
                requestBean.detail = android.util.Base64.encodeToString(data.getBytes(), android.util.Base64.DEFAULT);
                requestBean.kind = kind1;
                requestBean.fkind = fkind;
                mHttpExecutor.executePostRequest(APIProtocol.USER_BASE_INFO_ADD_URL, requestBean, NewBaseResponseBean.class, UserBaseInfoSingleEditActivity.this, null);
            }
        });
    }

    public void onEventMainThread(NewBaseResponseBean response) {
        if (response == null || response.requestParams.posterClass != getClass())
            return;
        if (response.status != 0)
            return;
        // NewBaseResponseBean is a generic reply type, so the request URL tells which call
        // succeeded; a non-zero status leaves the screen open.
        if (APIProtocol.USER_BASE_INFO_ADD_URL.equals(response.requestParams.url)) {
            // 添加用户基本信息
            finish();
            // Subscribers to UserBaseInfoEditRefreshEvent are told that the stored info changed.
            EventBus.getDefault().post(new UserBaseInfoEditRefreshEvent());
        }
    }

}
