/*
 * Lets the user set the tongue type and coating type of an entry received as the Serializable
 * "data" extra. Each row opens SheItemSelectListActivity with a flag, and choices come back as
 * events handled by onEventMainThread, which stores them in bean and refreshes the labels. The
 * confirm button posts the updated bean through the default EventBus and closes the screen.
 */
package com.rennevan.visit.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.http.responseBean.SheMarkInternalResponseBean1;
import com.rennevan.visit.http.responseBean.SheMarkResponseBean;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 舌苔添加
 */
public class SheMarkAddActivity extends BaseActivity implements View.OnClickListener {


	private TextView tv1;
	private TextView tv2;
	private TextView tv3;
	private TextView tv4;
	private TextView tv5;
	/**
	 * Entry being edited: skind holds the tongue choice and tkind the coating choice.
	 */
	SheMarkResponseBean.SheMarkInternalResponseBean bean;
	SheMarkInternalResponseBean1 sheBean;
	SheMarkInternalResponseBean1 taiBean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_she_mark_add, "舌苔类型");
		bean = (SheMarkResponseBean.SheMarkInternalResponseBean)getIntent().getSerializableExtra("data");
		// Missing kinds become empty objects, so the uuid checks and label code can read their
		// fields without a null test.
		if(bean.skind == null){
			bean.skind = new SheMarkInternalResponseBean1();
		}
		if(bean.tkind == null){
			bean.tkind = new SheMarkInternalResponseBean1();
		}
		initView();
	}

	private void initView(){
		tv1 = (TextView) findViewById(R.id.tv_1);
		tv2 = (TextView) findViewById(R.id.tv_2);
		tv3 = (TextView) findViewById(R.id.tv_3);
		tv4 = (TextView) findViewById(R.id.tv_4);
		tv5 = (TextView) findViewById(R.id.tv_5);
		
		// A label falls back to its selection prompt when the stored name is null or empty.
		tv2.setText(bean!=null&&bean.skind!=null&&!TextUtil.isEmpty(bean.skind.name)?bean.skind.name:"点击选择舌类型");
		tv4.setText(bean!=null&&bean.tkind!=null&&!TextUtil.isEmpty(bean.tkind.name)?bean.tkind.name:"点击选择苔类型");
		
		// The combined name and summary line is shown at start only when a tongue name already
		// exists.
		if(bean!=null&&bean.skind!=null&&bean.skind.name!=null){
			tv5.setVisibility(View.VISIBLE);
			tv5.setText(bean.skind.name + bean.tkind.name + "\n" + bean.skind.summary + bean.tkind.summary);
		}
		
		findViewById(R.id.layout_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SheMarkAddActivity.this, SheItemSelectListActivity.class);
				// Flag 1 opens the list for the tongue type; layout_2 sends 2 for the coating
				// type.
				intent.putExtra("flag", 1);
				startActivity(intent);
			}
		});
		
		findViewById(R.id.layout_2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SheMarkAddActivity.this, SheItemSelectListActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
			}
		});
		
		
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("确定");
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both kinds need a non-empty uuid before the bean is posted, so an untouched
				// empty kind blocks confirmation with a toast.
				if(TextUtils.isEmpty(bean.skind.uuid)){
					ToastFactory.showToast(getApplicationContext(), "请选择舌标签");
				}else if(TextUtils.isEmpty(bean.tkind.uuid)){
					ToastFactory.showToast(getApplicationContext(), "请选择苔标签");
				}else{
					EventBus.getDefault().post(bean);
					SheMarkAddActivity.this.finish();
				}
			}
		});
	}

	/**
	 * localType 1 replaces the tongue kind and 2 the coating kind; any other value changes
	 * nothing, but the labels are still redrawn.
	 */
	public void onEventMainThread(SheMarkInternalResponseBean1 event){
		int type = event.localType;
		switch (type) {
		case 1:
			bean.skind = event;
			break;
		case 2:
			bean.tkind = event;
			break;
		}
		tv2.setText(bean!=null&&bean.skind!=null&&!TextUtil.isEmpty(bean.skind.name)?bean.skind.name:"点击选择舌类型");
		tv4.setText(bean!=null&&bean.tkind!=null&&!TextUtil.isEmpty(bean.tkind.name)?bean.tkind.name:"点击选择苔类型");
		
		tv5.setVisibility(View.VISIBLE);
		tv5.setText(bean.skind.name + bean.tkind.name + "\n" + bean.skind.summary + bean.tkind.summary);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

	}
}
