/*
 * Lets the user tick any number of dictionary entries for one field and sends them back to the
 * list screen. Entries are fetched by the `kind` extra and shown as one checkbox each, with the
 * entry object as the checkbox tag. `selectModels` follows the ticked entries, and entries of type
 * OTHER can be renamed through a separate editor. Confirming posts the selection under the
 * incoming `key` and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.lannevo.lhjk.R;
import com.rennevan.visit.bean.CommonInfoSelectEvent;
import com.rennevan.visit.bean.UserBaseInfoSelectModel;
import com.rennevan.visit.eventbus.EditContentEvent;
import com.rennevan.visit.eventbus.UserBaseInfoEditRefreshEvent;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.UserBaseInfoSelectDetailListResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommonMultiEditActivity extends BaseActivity {

    private LinearLayout mLinearLayout;
    private String key;
    private String kind;
    private String fkind;
    /**
     * The ticked entries, in the order they were ticked; this order is the order of items in the
     * posted event.
     */
    private List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> selectModels = new ArrayList<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_user_base_info_edit_multi, "明细");
        key = getIntent().getStringExtra("key");
        kind = getIntent().getStringExtra("kind");
        fkind = getIntent().getStringExtra("fkind");
        initViews();
        addListener();
        // Asks for the dictionary entries of `kind`; the checkboxes are built when the response
        // arrives.
        mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL + "?dictkind=" + kind, UserBaseInfoSelectDetailListResponseBean.class, CommonMultiEditActivity.this, null);
    }

    public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean event) {
        // Responses for other classes, failures and empty payloads add no checkboxes.
        if (event == null || event.requestParams.posterClass != getClass()
                || event.data == null || event.status != 0) {
            return;
        }

        int size = event.data.size();
        for (int i = 0; i < size; i++) {
            CheckBox checkBox = (CheckBox) LayoutInflater.from(this).inflate(R.layout.checkbox, null);
            checkBox.setText(event.data.get(i).name);
            checkBox.setTag(event.data.get(i));
            checkBox.setChecked(false);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean tag = (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) buttonView.getTag();
                    // Unticking removes the entry with the same id from `selectModels`.
                    if (!isChecked) {
                        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean internalResponseBean : selectModels) {
                            if (internalResponseBean.id == tag.id) {
                                selectModels.remove(internalResponseBean);
                                // Returning right after the removal ends the for-each loop before
                                // it can step over the modified list and throw
                                // `ConcurrentModificationException`.
                                return;
                            }
                        }
                    } else {
                        selectModels.add(tag);
                        // An OTHER entry is named by the user; the editor sends the text back
                        // through EditContentEvent.
                        if ("OTHER".equals(tag.type)) {
                            ToutongOtherEditActivity.start(CommonMultiEditActivity.this, tag.name, tag.id);
                        }
                    }
                }
            });
            mLinearLayout.addView(checkBox);
        }
    }

    /**
     * Applies text from the OTHER editor: it finds the ticked entry with the event's id, renames
     * it, and relabels the checkbox whose tag has that id. Ids that are not ticked are ignored.
     */
    public void onEventMainThread(EditContentEvent event) {
        for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean internalResponseBean : selectModels) {
            if (internalResponseBean.id == event.id) {
                internalResponseBean.name = event.content;
                for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
                    CheckBox checkBox = (CheckBox) mLinearLayout.getChildAt(i);
                    UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean tag = (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) checkBox.getTag();
                    if (tag.id == event.id) {
                        tag.name = internalResponseBean.name;
                        checkBox.setText(event.content);
                        return;
                    }
                }
                return;
            }
        }
    }

    private void initViews() {
        title_right_tv.setVisibility(View.VISIBLE);
        title_right_tv.setText("确定");
        mLinearLayout = (LinearLayout) findViewById(R.id.ll_visit_check);
    }

    private void addListener() {
        title_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection is refused with a toast, and the screen stays open.
                if (selectModels.isEmpty()) {
                    ToastFactory.showToast(getApplicationContext(), "选择不能为空");
                    return;
                }
                List<UserBaseInfoSelectModel> userBaseInfoSelectModels = new ArrayList<UserBaseInfoSelectModel>();
                // Only name and type are passed on; the list screen encodes them as "type_name"
                // for this field.
                for (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean responseBean : selectModels) {
                    UserBaseInfoSelectModel model = new UserBaseInfoSelectModel();
                    model.name = responseBean.name;
                    model.type = responseBean.type;
                    userBaseInfoSelectModels.add(model);
                }
                CommonInfoSelectEvent commonInfoSelectEvent = new CommonInfoSelectEvent();
                commonInfoSelectEvent.key = key;
                commonInfoSelectEvent.list = userBaseInfoSelectModels;
                // The list screen's `CommonInfoSelectEvent` handler uses `key` to find the row and
                // the `map` entry to update.
                EventBus.getDefault().post(commonInfoSelectEvent);
                finish();
            }
        });
    }

    public void onEventMainThread(NewBaseResponseBean event) {
        if (event == null || event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.status != 0) {
            return;
        }
        // A successful response for this endpoint, posted by this class, closes the screen and
        // asks the list screen to reload.
        if (APIProtocol.USER_BASE_INFO_ADD_URL.equals(event.requestParams.url)) {
            finish();
            EventBus.getDefault().post(new UserBaseInfoEditRefreshEvent());
        }
    }
}
