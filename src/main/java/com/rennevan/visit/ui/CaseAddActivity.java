/*
 * Creates a new case record for a patient. The "bdocuid" and "uid" extras and a date are sent when
 * the title-bar "添加" text is tapped. The date starts as today and can be replaced through a
 * date-picker dialog. The create response arrives in the NewBaseResponseBean handler, which shows
 * a toast, posts AddCaseEvent and closes the screen.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.AddCaseEvent;
import com.rennevan.visit.http.requestBean.CaseAddRequestBean;
import com.rennevan.visit.http.responseBean.NewBaseResponseBean;
import com.rennevan.visit.http.responseBean.ZhusuGetResponseBean;
import com.rennevan.visit.protocol.APIProtocol;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CaseAddActivity extends BaseActivity
{
	private TextView tv_2;

	private EditText content_et;

	private Button btn_next, btn_previous;

	private LinearLayout ll_1;

	private String uid;

	/**
	 * Date string sent as addtime. It starts as today's date from DateUtil and is replaced
	 * whenever the picker returns a valid date.
	 */
	private String currentTime;

	private String bdocuid;

	String docuid;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_case_add, "添加病例");
		bdocuid = getIntent().getStringExtra("bdocuid");
		uid = getIntent().getStringExtra("uid");
		initView();
	}

	private void initView()
	{
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setText("添加");
		title_right_tv.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The request is built at tap time, so it carries whichever date is current at
				// that moment.
				CaseAddRequestBean caseAddRequestBean = new CaseAddRequestBean();
				caseAddRequestBean.bdocuid = bdocuid;
				caseAddRequestBean.patuid = uid;
				caseAddRequestBean.addtime = currentTime;

				mHttpExecutor.executePostRequest(
						APIProtocol.TEAM_DOC_BL_CREATE_URL,
						caseAddRequestBean,
						NewBaseResponseBean.class,
						CaseAddActivity.this,
						null);
			}
		});

		tv_2 = (TextView) findViewById(R.id.tv_2);
		currentTime = DateUtil.getDateYMD(System.currentTimeMillis());
		tv_2.setText(currentTime);
		ll_1 = (LinearLayout) findViewById(R.id.ll_1);
		ll_1.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showDatePickerDialog(CaseAddActivity.this,
									 "请选择时间",
									 new PageViewFactory1.DateSelectedListener()
									 {
										 @Override
										 public void onDateSelected(String date, long timeInMillis)
										 {
											 currentTime = date;

											 tv_2.setText(currentTime);
										 }
									 });
			}
		});
	}

	/**
	 * Builds a dialog that wraps a fresh DatePicker; the listener is called only after OK is
	 * pressed and the date parses.
	 */
	private void showDatePickerDialog(Context mContext,
									  String title,
									  final PageViewFactory1.DateSelectedListener listener)
	{
		final DatePicker mDatePicker;
		mDatePicker = new DatePicker(mContext);

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setIcon(null);
		builder.setView(mDatePicker);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{

			public void onClick(DialogInterface dialog, int which)
			{
				int year = mDatePicker.getYear();
				// DatePicker months count from zero, so one is added. For example, month index 2
				// and day 7 give "-3-7" after the year. The string is not zero-padded, and the
				// listener receives it in that form.
				int monthOfYear = mDatePicker.getMonth() + 1;
				int dayOfMonth = mDatePicker.getDayOfMonth();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = null;
				String targetTime = year + "-" + monthOfYear + "-" + dayOfMonth;
				try
				{
					date = sdf.parse(targetTime);
				}
				catch (ParseException e)
				{
					e.printStackTrace();
				}
				// If parsing fails, the stack trace is printed and the listener is not called, so
				// the shown date stays unchanged.
				if (date != null)
				{
					listener.onDateSelected(targetTime, date.getTime());
				}
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * Acts only on a successful response to this screen's create request. The toast and
	 * AddCaseEvent are sent before finish, so listeners can refresh while this screen closes.
	 */
	public void onEventMainThread(NewBaseResponseBean baseResponseBean)
	{
		if (baseResponseBean == null)
			return;
		if (baseResponseBean.requestParams.posterClass != CaseAddActivity.this.getClass())
			return;
		if (baseResponseBean.status != 0)
		{
			return;
		}
		if (!APIProtocol.TEAM_DOC_BL_CREATE_URL.equals(baseResponseBean.requestParams.url))
		{
			return;
		}
		ToastFactory.showToast(getApplicationContext(), "添加成功");
		EventBus.getDefault().post(new AddCaseEvent());

		finish();

	}

	/**
	 * Ignores responses from other screens, responses with a failed status and responses with no
	 * data.
	 */
	public void onEventMainThread(ZhusuGetResponseBean responseBean)
	{

		if (responseBean == null)
			return;
		if (responseBean.requestParams.posterClass != CaseAddActivity.this.getClass())
			return;
		if (responseBean.status != 0)
		{
			return;
		}
		if (responseBean.data == null)
			return;
		content_et.setText(responseBean.data.zhusu);

	}

}
