/*
 * Builds the Android view for one visit-questionnaire page from a QusBean. The layout depends on
 * the bean's question type: single choice, multiple choice, photos, one date, a date range or a
 * fill-in answer. Pages show the title and a "current/total" counter, then wire their inputs so
 * answer changes go to the VisitCheckListener1 passed in. The photo page keeps its grid and
 * trailing add tile in fields, so later EventBus picture events can insert or remove thumbnails in
 * that same grid. Date answers come from a dialog built by showDatePickerDialog and return through
 * DateSelectedListener.
 */
package com.rennevan.visit.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.bean.QusBean;
import com.rennevan.visit.bean.resultMap;
import com.rennevan.visit.eventbus.AddVisitDetailPicEvent;
import com.rennevan.visit.eventbus.DeletePicEvent;
import com.rennevan.visit.eventbus.SelectPicEvent;
import com.rennevan.visit.interfaces.VisitCheckListener1;
import com.rennevan.visit.ui.ImageViewGestureUI;
import com.rennevan.visit.util.DateUtil;
import com.rennevan.visit.util.DensityUtil;
import com.rennevan.visit.widget.gridlayout.GridLayout;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import com.rennevan.visit.protocol.APIProtocol;

public class PageViewFactory2 {

	/**
	 * Root of the most recently built page; it is replaced on every initView call and is null
	 * until the first one.
	 */
	private View view;


	private RadioGroup mRadioGroup;
	private Context context;
	private QusBean mQusBean;

	private TextView tv_title;
	private TextView tv_des;
	private TextView tv_total_num;
	private TextView tv_cur_num;
	private EditText tk_answer_et;


	/**
	 * Receives the answer changes; the first argument of each call is the type code of the page
	 * that made it.
	 */
	private VisitCheckListener1 mVisitCheckListener;


	/**
	 * These are set only when a photo page (type 2) is built; onEventMainThread, createImageView
	 * and adjustGridView rely on them being present.
	 */
	LinearLayout mCardContainer;
	GridLayout mGridLayout;
	ImageView addImageView;

	private final static int GRID_PADDING_DIP = 5;
	private final static int GRID_SPACE_DIP = 20;
	private int total_num, cur_num; // total page number and current page number


	public QusBean getQusBean() {
		return mQusBean;
	}

	/**
	 * Only stores its arguments; no view exists until getView or initView runs.
	 */
	public PageViewFactory2(Context context,QusBean bean, int cur_num,int total_num, VisitCheckListener1 mVisitCheckListener) {
		this.context = context;
		this.mQusBean = bean;
		this.mVisitCheckListener = mVisitCheckListener;
		this.cur_num = cur_num;
		this.total_num = total_num;

	}


	/**
	 * Inflates a fresh page on every call, so repeated calls discard the previous view and its
	 * listeners; getViewWithoutInit returns the last one without rebuilding.
	 */
	public View getView() {
		initView();
		return view;
	}

	public View getViewWithoutInit() {
		return view;
	}


	public void initView() {
		// Each case inflates its own layout and looks up the shared header views inside it before
		// filling them from the bean.
		int qus_type = mQusBean.qustype;
		switch(qus_type){//题目类型：0：单选，1：多选 2：图像 3：单项时间 4：区间时间 5：填空
			case 0:
				view = LayoutInflater.from(context).inflate(R.layout.visit_radio_page, null);
				tv_title = (TextView)view.findViewById(R.id.tv_title);
				tv_des = (TextView)view.findViewById(R.id.tv_des);
				tv_total_num = (TextView)view.findViewById(R.id.tv_total_num);
				tv_cur_num = (TextView)view.findViewById(R.id.tv_cur_num);

				mRadioGroup = (RadioGroup)view.findViewById(R.id.visit_radio);
				if(mQusBean!=null) {
					tv_title.setText("(单选)" + mQusBean.question.title);

					tv_cur_num.setText(cur_num + "");
					tv_total_num.setText("/" + total_num);

					int length = mQusBean.options.size();
					for (int i = 0; i < length; i++) {
						RadioButton rb = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button, null);
						// The button id is the option id, so the checked-change listener can map
						// checkedId back to this button and its tag.
						rb.setId(mQusBean.options.get(i).id);
						rb.setText(mQusBean.options.get(i).title);
						// The tag carries the question id and this option's content, and is handed
						// to the listener when the button is selected.
						resultMap resultMap = new resultMap();
						resultMap.id = mQusBean.question.id;
						resultMap.content = mQusBean.options.get(i).content;
						resultMap.quscont = mQusBean.quscont;
						rb.setTag(resultMap);
						// Only selected == 1 counts as preselected; any other value leaves the
						// option unchecked.
						if (mQusBean.options.get(i).selected==1) {
							rb.setChecked(true);
						}else{
							rb.setChecked(false);
						}
						mRadioGroup.addView(rb, new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
					}
					// The listener is set after all buttons are added and preselected, so
					// restoring a saved selection does not report a change.
					mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							// Finds the button in the whole page view by the option id assigned as
							// its id above.
							RadioButton radCat=(RadioButton)view.findViewById(checkedId);
							mVisitCheckListener.OnChecked(0,checkedId, (resultMap) radCat.getTag(),true);
						}
					});
				}


				break;
			case 1:
				view = LayoutInflater.from(context).inflate(R.layout.visit_checkbox_page, null);
				tv_title = (TextView)view.findViewById(R.id.tv_title);
				tv_des = (TextView)view.findViewById(R.id.tv_des);
				tv_total_num = (TextView)view.findViewById(R.id.tv_total_num);
				tv_cur_num = (TextView)view.findViewById(R.id.tv_cur_num);

				LinearLayout linearLayout = (LinearLayout)view.findViewById(R.id.ll_visit_check);
				if(mQusBean!=null){
					tv_title.setText("(多选)" + mQusBean.question.title);
					tv_des.setText((mQusBean.hosname + "-" + mQusBean.depname).trim());

					tv_cur_num.setText(cur_num + "");
					tv_total_num.setText("/" + total_num);

					int size = mQusBean.options.size();
					for (int i = 0; i < size; i++) {
						CheckBox cb = (CheckBox)LayoutInflater.from(context).inflate(R.layout.checkbox, null);
						// Every checkbox gets the question id, so the id passed to the listener
						// names the question, while the option itself is identified by the tag's
						// id.
						cb.setId(mQusBean.question.id);
						cb.setText(mQusBean.options.get(i).content);
						resultMap resultMap = new resultMap();
						resultMap.id = mQusBean.options.get(i).id;
						resultMap.content = mQusBean.options.get(i).content;
						resultMap.quscont = mQusBean.quscont;
						cb.setTag(resultMap);
						if (mQusBean.options.get(i).selected==1) {
							cb.setChecked(true);
						}else{
							cb.setChecked(false);
						}
						// Registered after setChecked so the restored state is not reported;
						// afterwards it fires for both checking and unchecking, passing isChecked.
						cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
							@Override
							public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
								mVisitCheckListener.OnChecked(1, buttonView.getId(), (resultMap) buttonView.getTag(), isChecked);
							}
						});
						linearLayout.addView(cb);
					}
				}
				break;
			case 2:
				view = LayoutInflater.from(context).inflate(R.layout.visit_photo_page, null);
				tv_title = (TextView)view.findViewById(R.id.tv_title);
				tv_des = (TextView)view.findViewById(R.id.tv_des);
				tv_total_num = (TextView)view.findViewById(R.id.tv_total_num);
				tv_cur_num = (TextView)view.findViewById(R.id.tv_cur_num);
				if(mQusBean!=null){
					tv_title.setText("(图片)" + mQusBean.question.title);
					tv_des.setText((mQusBean.hosname + "-" + mQusBean.depname).trim());

					tv_cur_num.setText(cur_num + "");
					tv_total_num.setText("/" + total_num);
				}

				mCardContainer = (LinearLayout) view.findViewById(R.id.cardContainer);
				mGridLayout = (GridLayout) view.findViewById(R.id.grid_layout);

				// the screen width decides how wide every grid cell can be
				int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

				// remove all child view from grid
				mGridLayout.removeAllViews();

				// set card padding on every borders in order to separate every widget when setting grid's width and height.
				int gridSpacePixels = (int) DensityUtil.dip2px(context,GRID_SPACE_DIP);
				mCardContainer.setPadding(gridSpacePixels, gridSpacePixels, gridSpacePixels, gridSpacePixels);

				// set grid's space
				mGridLayout.setDefaultGap(gridSpacePixels);

				int gridPaddingPixels = (int) DensityUtil.dip2px(context,GRID_PADDING_DIP);
				// Splits the screen width, minus one gap before, between and after the columns,
				// evenly across the columns; e.g. with 1080 px, 3 columns and a 60 px gap: (1080 -
				// 60 * 4) / 3 = 280 wide, and with 15 px padding 280 - 30 = 250 high.
				int imageWidth = (screenWidth - gridSpacePixels * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();

				// Each entry becomes both the thumbnail request's id parameter and the view tag
				// that adjustGridView matches on deletion.
				final List<String> imageList = mQusBean.imgs;
				int length = imageList.size();
				ImageView imageView;
				for (int i = 0; i < length; ++i) {
					imageView = new ImageView(context);
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setPadding(gridPaddingPixels, 0, gridPaddingPixels, 0);
					GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
					layoutParams.width = imageWidth;
					layoutParams.height = imageWidth - gridPaddingPixels * 2;
					imageView.setLayoutParams(layoutParams);

					final String obj = imageList.get(i);

					String url_id = imageList.get(i);
					((VisitApp)context.getApplicationContext()).getFinalBitmap().display(imageView,
							APIProtocol.MAP_URL1 + "?id=" + url_id + "&s=0&w=200&h=200");

					imageView.setTag(obj);
					mGridLayout.addView(imageView);
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(context, ImageViewGestureUI.class);
							// The viewer receives the tag string together with needdelete set to
							// true.
							intent.putExtra("picUrl", (String)(arg0.getTag()));
							intent.putExtra("needdelete", true);
							context.startActivity(intent);
						}
					});
				}
				// The add tile is appended after all thumbnails so it is the last cell;
				// onEventMainThread keeps that order.
				addImageView = new ImageView(context);
				addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				addImageView.setPadding(gridPaddingPixels, 0, gridPaddingPixels, 0);
				GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
				layoutParams.width = imageWidth;
				layoutParams.height = imageWidth - gridPaddingPixels * 2;
				addImageView.setLayoutParams(layoutParams);
				addImageView.setBackgroundResource(R.drawable.add_white);
				addImageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The page does not pick the photo itself: it posts SelectPicEvent
						// carrying its bean, and an AddVisitDetailPicEvent later brings the result
						// back to onEventMainThread.
						SelectPicEvent event = new SelectPicEvent();
						event.qusBean = mQusBean;

						EventBus.getDefault().post(event);

					}
				});

				mGridLayout.addView(addImageView);
				break;
			case 3:
				view = LayoutInflater.from(context).inflate(R.layout.visit_time_single_page, null);
				tv_title = (TextView)view.findViewById(R.id.tv_title);
				tv_des = (TextView)view.findViewById(R.id.tv_des);
				tv_total_num = (TextView)view.findViewById(R.id.tv_total_num);
				tv_cur_num = (TextView)view.findViewById(R.id.tv_cur_num);
				if(mQusBean!=null) {
					tv_title.setText("(时间)" + mQusBean.question.title);
					tv_des.setText((mQusBean.hosname + "-" + mQusBean.depname).trim());

					tv_cur_num.setText(cur_num + "");
					tv_total_num.setText("/" + total_num);
				}
				final TextView info_time_tv= (TextView)view.findViewById(R.id.info_time_tv);
				// An stime of zero or less means no saved date, so the layout's default text
				// stays.
				if(mQusBean.stime>0){
					info_time_tv.setText(DateUtil.getDateYMD(mQusBean.stime));
				}

				final RelativeLayout timeLayout = (RelativeLayout) view.findViewById(R.id.info_time_layout);
				timeLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDatePickerDialog(context, "请选择时间", new DateSelectedListener() {

							@Override
							public void onDateSelected(String date,long time) {
								info_time_tv.setText(date);
								// The picked date is reported together with the question id.
								mVisitCheckListener.OnChecked4SingleTime(3, mQusBean.question.id, date);


							}
						});
					}
				});

				break;
			case 4:
				view = LayoutInflater.from(context).inflate(R.layout.visit_time_multi_page, null);
				tv_title = (TextView)view.findViewById(R.id.tv_title);
				tv_des = (TextView)view.findViewById(R.id.tv_des);
				tv_total_num = (TextView)view.findViewById(R.id.tv_total_num);
				tv_cur_num = (TextView)view.findViewById(R.id.tv_cur_num);
				if(mQusBean!=null) {
					tv_title.setText("(时间)" + mQusBean.question.title);
					tv_des.setText((mQusBean.hosname + "-" + mQusBean.depname).trim());

					tv_cur_num.setText(cur_num + "");
					tv_total_num.setText("/" + total_num);
				}

				final TextView info_time_start_tv = (TextView) view.findViewById(R.id.info_time_start_tv);
				if(mQusBean.mstime>0){
					// The Long tag keeps the epoch milliseconds behind each shown date; the other
					// end's date listener reads it when reporting the range.
					info_time_start_tv.setTag(mQusBean.mstime);
					info_time_start_tv.setText(DateUtil.getDateYMD(mQusBean.mstime));
				}

				final RelativeLayout startLayout = (RelativeLayout) view.findViewById(R.id.info_time_start_layout);
				final TextView info_time_end_tv = (TextView)view.findViewById(R.id.info_time_end_tv);
				if(mQusBean.metime>0){
					info_time_end_tv.setTag(mQusBean.metime);
					info_time_end_tv.setText(DateUtil.getDateYMD(mQusBean.metime));
				}
				final RelativeLayout endLayout = (RelativeLayout) view.findViewById(R.id.info_time_end_layout);
				startLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 开始时间
						showDatePickerDialog(context,"请选择开始时间", new DateSelectedListener() {

							@Override
							public void onDateSelected(String date,long time) {
								info_time_start_tv.setText(date);
								info_time_start_tv.setTag(time);


								// The range is reported only once the end text is non-empty, so
								// picking a start first just updates the page.
								if (!TextUtils.isEmpty(info_time_end_tv.getText().toString()) && mVisitCheckListener!=null && mQusBean!=null) {
									if(info_time_end_tv!=null) {
										mVisitCheckListener.OnChecked4MultiTime(4, mQusBean.question.id, time, (Long)(info_time_end_tv.getTag()));
									}
								}
							}
						});
					}
				});


				endLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 结束时间
						showDatePickerDialog(context,"请选择结束时间", new DateSelectedListener() {

							@Override
							public void onDateSelected(String date,long time) {
								info_time_end_tv.setText(date);
								info_time_end_tv.setTag(time);

								// Reads the start value from the tag set either from mstime or
								// from the start picker.
								if (!TextUtils.isEmpty(info_time_start_tv.getText().toString())) {
									mVisitCheckListener.OnChecked4MultiTime(4, mQusBean.question.id, (Long)(info_time_start_tv.getTag()), time);
								}
							}
						});
					}
				});

				break;
			case 5:
				view = LayoutInflater.from(context).inflate(R.layout.visit_tk_page, null);
				tv_title = (TextView)view.findViewById(R.id.tv_title);
				tv_des = (TextView)view.findViewById(R.id.tv_des);
				tv_total_num = (TextView)view.findViewById(R.id.tv_total_num);
				tv_cur_num = (TextView)view.findViewById(R.id.tv_cur_num);
				tk_answer_et = (EditText) view.findViewById(R.id.tk_answer_et);
				if(mQusBean!=null){
					tv_title.setText(mQusBean.quscont);
					tv_title.setText("(填空)"+mQusBean.quscont);
					tv_des.setText((mQusBean.hosname + "-" + mQusBean.depname).trim());

					tv_cur_num.setText(cur_num + "");
					tv_total_num.setText("/" + total_num);

					// An empty or null saved answer clears the field.
					if(!TextUtils.isEmpty(mQusBean.tk)) {
						tk_answer_et.setText(mQusBean.tk);
					}else {
						tk_answer_et.setText("");
					}

				}
				break;
		}
	}

	/** 日期选择 */
	private void showDatePickerDialog(Context context, String title, final DateSelectedListener listener) {
		// The picker opens on its own default date, not on the page's current answer.
		final DatePicker mDatePicker = new DatePicker(context);

		AlertDialog.Builder builder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle(title);
		builder.setIcon(null);
		builder.setView(mDatePicker);
		builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				int year = mDatePicker.getYear();
				// DatePicker months are zero-based, hence the +1; the text is not zero-padded,
				// e.g. month index 2 and day 5 give month 3 and day 5 as single digits, which
				// SimpleDateFormat's default lenient parsing still accepts.
				int month = mDatePicker.getMonth() + 1;
				int day = mDatePicker.getDayOfMonth();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				String date = year + "-" + month + "-" + day;
				Date d = null;
				try {
					d = sdf.parse(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// A failed parse leaves d null, and then the listener is not called at all.
				if(d!=null) {
					// Milliseconds of midnight on the chosen day in the default time zone.
					long time = d.getTime();
					listener.onDateSelected(date, time);
				}
			}
		});
		builder.create();
		builder.show();
	}

	/** 日期控件选择完成后的回调接口 */
	public interface DateSelectedListener {

		/**
		 * date is the year-month-day text shown on the page; time is its epoch milliseconds.
		 */
		void onDateSelected(String date,long time);
	}

	/**
	 * EventBus delivers this on the main thread while the factory is registered; events whose
	 * qusid differs from mQusBean.id are ignored.
	 */
	public void onEventMainThread(AddVisitDetailPicEvent event) {
		if(event.qusid != mQusBean.id){
			return;
		}

		// The add tile is removed here and re-added after the new thumbnail so that it remains the
		// last grid cell.
		mGridLayout.removeView(addImageView);

		final ImageView imageView = createImageView();

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context, ImageViewGestureUI.class);
				intent.putExtra("picUrl", event.realpath);
				intent.putExtra("needdelete", true);
				context.startActivity(intent);
			}
		});
		// Tagging with realpath lets adjustGridView find this thumbnail when a DeletePicEvent
		// arrives.
		imageView.setTag(event.realpath);

		mGridLayout.addView(imageView);

		mGridLayout.addView(addImageView);

		String url_id = event.realpath;
		((VisitApp)context.getApplicationContext()).getFinalBitmap().display(imageView, APIProtocol.MAP_URL1 + "?id=" + url_id + "&s=0&w=200&h=200");

	}

	/**
	 * Sizes a thumbnail with the same arithmetic initView uses, so cells added later match the
	 * existing ones; it needs mGridLayout from a photo page.
	 */
	public ImageView createImageView() {
		int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

		int gridSpacePixels = (int) DensityUtil.dip2px(context, GRID_SPACE_DIP);
		int gridPaddingPixels = (int) DensityUtil.dip2px(context, GRID_PADDING_DIP);

		int imageWidth = (screenWidth - gridSpacePixels * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();

		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(gridPaddingPixels, 0, gridPaddingPixels, 0);
		GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
		layoutParams.width = imageWidth;
		layoutParams.height = imageWidth - gridPaddingPixels * 2;
		imageView.setLayoutParams(layoutParams);

		return imageView;
	}

	/**
	 * Removes only the first child whose tag equals the deleted path; the untagged add tile never
	 * matches, and stopping after the removal avoids walking indices that have just shifted.
	 */
	public void adjustGridView(DeletePicEvent event) {

		for (int index = 0; index < mGridLayout.getChildCount(); ++index) {
			View view = mGridLayout.getChildAt(index);

			if (event.realPath.equals(view.getTag())) {
				mGridLayout.removeView(view);
				break;
			}
		}
	}
}
