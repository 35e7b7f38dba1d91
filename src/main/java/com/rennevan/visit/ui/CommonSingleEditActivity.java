/*
 * Lets the user pick one entry from a dictionary list. onCreate requests the entries for the kind
 * extra, and the reply turns each entry into a radio button tagged with its bean. Checking a
 * button makes that bean the only member of selectModels. An entry of type OTHER opens an editor
 * whose EditContentEvent renames the selected entry and its button. The confirm button posts the
 * choice as a CommonInfoSelectEvent under the key extra and closes the screen.
 */
package com.rennevan.visit.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

public class CommonSingleEditActivity extends BaseActivity {
	private RadioGroup mRadioGroup;

	private String key;
	private String kind;
	private String fkind;
	/**
	 * Holds the checked entry; each check clears it first, so it has zero or one element.
	 */
	private List<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean> selectModels = new ArrayList<UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_base_info_edit_single,"明细");
		key =  getIntent().getStringExtra("key");
		kind =  getIntent().getStringExtra("kind");
		fkind =  getIntent().getStringExtra("fkind");
		initViews();
		addListener();
		
		// The reply builds the radio buttons; until it arrives the group is empty and confirming
		// only shows the empty-choice toast.
		mHttpExecutor.executeGetRequest(APIProtocol.USER_BASE_INFO_DICT_LIST_URL +"?dictkind="+kind,
				UserBaseInfoSelectDetailListResponseBean.class, this, null);
		
	}
	
	public void onEventMainThread(UserBaseInfoSelectDetailListResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass()
				|| event.data == null)
			return;
		if (event.status != 0)
			return;
		int size = event.data.size();
		for(int i=0;i<size;i++){
			// Inflated without a parent so addView can attach it; the bean stored as its tag lets
			// the check listener get the entry back from the button.
			RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radio_button, null);
			radioButton.setText(event.data.get(i).name);
			radioButton.setChecked(false);
			radioButton.setTag(event.data.get(i));
			mRadioGroup.addView(radioButton);
		}
		// Attached after the buttons are added, so the setChecked(false) calls above do not reach
		// it.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {


			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton rb = (RadioButton) mRadioGroup.findViewById(checkedId);
				UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean tag = (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) rb.getTag();
				// Replace rather than add: the RadioGroup keeps one button checked, and the list
				// mirrors that.
				selectModels.clear();
				selectModels.add(tag);
				// An OTHER option is named by the user; the editor sends the text back through
				// EditContentEvent.
				if ("OTHER".equals(tag.type)) {
					ToutongOtherEditActivity.start(CommonSingleEditActivity.this, tag.name, tag.id);
				}
			}
		});
	}
	
	public void onEventMainThread(EditContentEvent event) {
		for(UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean : selectModels ){
			// Only the currently selected entry can be renamed; an event carrying any other id
			// changes nothing.
			if (bean.id == event.id){
				bean.name = event.content;
				// The selected bean is the same object stored as its button's tag, so this loop
				// finds the button to relabel and stops at the first id match.
				for(int i =0;i < mRadioGroup.getChildCount();i++){
					RadioButton childAt = (RadioButton) mRadioGroup.getChildAt(i);
					UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean tag = (UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean) childAt.getTag();
					if (tag.id == event.id) {
						tag.name = bean.name;
						childAt.setText(event.content);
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
		mRadioGroup = (RadioGroup) findViewById(R.id.visit_radio);
	}

	private void addListener() {
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectModels.isEmpty()){
					ToastFactory.showToast(getApplicationContext(), "选择不能为空");
					return;
				}
				// Only name and type are copied into the outgoing models; the id is not sent.
				List<UserBaseInfoSelectModel> list = new ArrayList<UserBaseInfoSelectModel>();
				for(UserBaseInfoSelectDetailListResponseBean.UserBaseInfoSelectDetailListInternalResponseBean bean : selectModels ){
					UserBaseInfoSelectModel model = new UserBaseInfoSelectModel();
					model.name = bean.name;
					model.type = bean.type;
					list.add(model);
				}
				CommonInfoSelectEvent event = new CommonInfoSelectEvent();
				event.key = key;
				event.list = list;
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}
	
	public void onEventMainThread(NewBaseResponseBean event) {
		if (event == null || event.requestParams.posterClass != getClass())
			return;
		if (event.status != 0)
			return;
		// Acts only on a successful add-info reply posted by this class, then closes and posts an
		// event asking the info screen to refresh.
		if (!APIProtocol.USER_BASE_INFO_ADD_URL.equals(event.requestParams.url))
			return;
		finish();
		EventBus.getDefault().post(new UserBaseInfoEditRefreshEvent());
	}

}
