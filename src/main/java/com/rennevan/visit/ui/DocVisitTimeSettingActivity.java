/*
 * Lets the user pick a start date and an end date in date-picker dialogs, then posts both through
 * EventBus as a TimeSelectEvent and closes. The picked strings are stored in mStart and mEnd by
 * the dialog callbacks. The title-bar confirm button reads these fields and refuses to post until
 * both are set.
 */
package com.rennevan.visit.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.eventbus.TimeSelectEvent;
import com.rennevan.visit.util.ToastFactory;
import com.rennevan.visit.widget.PageViewFactory1;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DocVisitTimeSettingActivity extends BaseActivity {

	TextView startTimeTV;
	private TextView endTimeTV;
	private String mStart;
	private String mEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_doc_visit_time_setting, "时间设置");
		title_right_tv.setText("确定");
		title_right_tv.setVisibility(View.VISIBLE);
		title_right_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both dates must be picked first; otherwise a toast asks for them and the screen
				// stays open.
				if (TextUtils.isEmpty(mStart)||TextUtils.isEmpty(mEnd)) {
					ToastFactory.showToast(getApplicationContext(), "请选择开始时间或结束时间");
					return;
				}
				TimeSelectEvent ev=new TimeSelectEvent();		
				// content is a display text combining both dates, while stime and etime carry them
				// separately.
				ev.content="开始:"+mStart+" 结束:"+mEnd;
				ev.etime=mEnd;
				ev.stime=mStart;
				// Goes to the default bus, so any subscriber to TimeSelectEvent receives the
				// range.
				EventBus.getDefault().post(ev);
				DocVisitTimeSettingActivity.this.finish();
			}
		});
		
		startTimeTV = (TextView) findViewById(R.id.tv_1);
		endTimeTV = (TextView) findViewById(R.id.tv_2);

		startTimeTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDatePickerDialog(DocVisitTimeSettingActivity.this, "请选择开始时间",
						new PageViewFactory1.DateSelectedListener() {

							@Override
							public void onDateSelected(String s, long mills) {
								startTimeTV.setText(s);
								mStart = s;

							}
						});
			}
		});
		endTimeTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				showDatePickerDialog(DocVisitTimeSettingActivity.this, "请选择结束时间",
						new PageViewFactory1.DateSelectedListener() {

							@Override
							public void onDateSelected(String s, long mills) {
								endTimeTV.setText(s);
								mEnd = s;
							}
						});
			}
		});
	}

	/**
	 * Wraps a new DatePicker in an AlertDialog. Only the OK button reports a date, as a string and
	 * as epoch millis; dismissing the dialog leaves the previous choice in place.
	 */
	private void showDatePickerDialog(Context context, String title,
			final PageViewFactory1.DateSelectedListener listener) {
		final DatePicker mDatePicker = new DatePicker(context);
		AlertDialog.Builder dateDialog = new AlertDialog.Builder(context,
				AlertDialog.THEME_HOLO_LIGHT);
		dateDialog.setTitle(title);

		dateDialog.setIcon(null);
		dateDialog.setView(mDatePicker);
		dateDialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						int year = mDatePicker.getYear();
						// DatePicker months start at zero, so 1 is added to get the calendar
						// month.
						int month = mDatePicker.getMonth() + 1;
						int day = mDatePicker.getDayOfMonth();
						Date date = null;
						// The parts are not zero-padded, so day 5 of month 3 gives "…-3-5". The
						// listener gets this string, not a reformatted one, so the unpadded form
						// reaches both the text view and the event.
						String timeStr = year + "-" + month + "-" + day;
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd");
						try {
							// Parsing uses the default time zone, so the millis mark local
							// midnight of the chosen day.
							date = sdf.parse(timeStr);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						// If parsing fails, the listener is not called and the earlier value is
						// kept.
						if (date != null) {
							listener.onDateSelected(timeStr, date.getTime());
						}

					}
				});
		dateDialog.create();
		dateDialog.show();

	}

}
