/*
 * Lets the user pick several dictionary entries for one basic-information field and saves them
 * together. `onCreate` requests the dictionary for the `kind` extra, and the reply becomes one
 * checkbox per entry. Checking or unchecking a box adds or removes its entry in `selectModels`. An
 * entry of type `"OTHER"` also opens a text editor, whose `EditContentEvent` renames that entry.
 * The title button posts the selection as Base64 JSON; on success the screen closes and signals
 * the list screen to refetch.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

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

/**
 * 基础信息编辑多项选择界面
 */

public class UserBaseInfoMultiEditActivity extends BaseActivity {

    private LinearLayout mLinearLayout;

    /**
     * `kind` is the dictionary category used to fetch the options; `kind1` is the field key sent
     * as the request's `kind` when saving.
     */
    private String kind;
    private String kind1;
    private String fkind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_base_info_edit_multi, "明细");

        kind = getIntent().getStringExtra("kind");
        kind1 = getIntent().getStringExtra("kind1");
        fkind = getIntent().getStringExtra("fkind");

        initViews();
        addListener();

        // 需要传入字典中需要检索的分类
        mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=" + kind
                , UserBaseInfoSelectDetailListResponseBean.class, this, null);

    }

    /**
     * Runs on each dictionary reply from this class; a missing `data` or a non-zero status leaves
     * the screen without checkboxes.
     */
    public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean b) {
        if (b == null || b.requestParams.posterClass != getClass()) {
            return;
        }
        if (b.data == null ||b.status != 0) {
            return;
        }
        int size = b.data.size();
        for (int i = 0; i < size; i++) {
            // Each checkbox keeps its dictionary entry as its tag, so the listener and the rename
            // handler work on the very object that is also stored in `selectModels`.
            CheckBox checkbox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.checkbox, null);
            checkbox.setText(b.data.get(i).name);
            UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean tag =
                    b.data.get(i);
            checkbox.setTag(tag);
            checkbox.setChecked(false);
            checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean = (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) compoundButton.getTag();

                    // On uncheck, the entry with the same `id` is removed; the `break` right after
                    // the removal keeps the for-each loop from touching the changed list again.
                    if (!isChecked) {
                        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean1 : selectModels) {
                            if (bean1.id == bean.id) {
                                selectModels.remove(bean1);
                                break;
                            }
                        }
                    } else {
                        // Entries are added in the order they are checked, and that order is the
                        // order submitted.
                        selectModels.add(bean);
                        // An OTHER entry is named by the user; the editor sends the text back
                        // through EditContentEvent.
                        if ("OTHER".equals(bean.type)) {
                            ToutongOtherEditActivity.start(UserBaseInfoMultiEditActivity.this, bean.name, bean.id);
                        }
                    }
                }
            });
            mLinearLayout.addView(checkbox);
        }
    }

    public void onEventMainThread(EditContentEvent e) {
        // Renames the matching selected entry, then finds its checkbox to show the new text. Both
        // references point to the same tag object, so the name change is seen by both.
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean1 : selectModels) {
            if (bean1.id == e.id) {
                bean1.name = e.content;
                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                    CheckBox checkbox = (CheckBox) mLinearLayout.getChildAt(i);
                    UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean =
                            (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) checkbox.getTag();
                    if (bean.id == e.id) {
                        checkbox.setText(e.content);
                        bean.name = bean1.name;
                        break;
                    }
                }
                break;
            }
        }
    }

    private void initViews() {
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("确定");
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_visit_check);
    }

    /**
     * Checked entries, filled only by the checkbox listener and read when saving.
     */
    private List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> selectModels = new ArrayList<>();


    private void addListener() {
        title_right_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent with an empty selection; a toast asks the user to choose.
                if (selectModels.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "选择不能为空");
                    return;
                }

                // Each entry is reduced to its `name` and `type`. The `id` is not sent, so an
                // `"OTHER"` entry goes out under its user-edited name.
                List<UserBaseInfoSelectModel> selectModels1 = new ArrayList<>();
                for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean1 : selectModels) {
                    UserBaseInfoSelectModel user = new UserBaseInfoSelectModel();
                    user.name = bean1.name;
                    user.type = bean1.type;
                    selectModels1.add(user);
                }
                UserBaseInfoSelectSubmitBean submitBean = new UserBaseInfoSelectSubmitBean();
                submitBean.detail = selectModels1;
                String json = new Gson().toJson(submitBean);
                UserBaseInfoSubmitRequestBean requestBean = new UserBaseInfoSubmitRequestBean();
                requestBean.detail = Base64.encodeToString(json.getBytes(), Base64.DEFAULT);
                requestBean.kind = kind1;
                requestBean.fkind = fkind;
                mHttpExecutor.executePostRequest(APIProtocol.USER_BASE_INFO_ADD_URL, requestBean, NewBaseResponseBean.class,
                        UserBaseInfoMultiEditActivity.this, null);

            }
        });
    }


    public void onEventMainThread(NewBaseResponseBean b) {
        if (b == null || b.requestParams.posterClass != getClass()) {
            return;
        }
        if (b.status != 0) {
            return;
        }
        // Only a successful add posted by this class counts. The list screen's own handler ignores
        // this reply because the poster class differs.
        if (!APIProtocol.USER_BASE_INFO_ADD_URL.equals(b.requestParams.url)) {
            return;
        }
        // 添加成功
        finish();
        // Makes the list screen refetch, so the saved choices appear there.
        EventBus.getDefault().post(new UserBaseInfoEditRefreshEvent());
    }
}
