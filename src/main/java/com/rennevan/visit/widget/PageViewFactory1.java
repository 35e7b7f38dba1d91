/*
 * Builds the Android page for one visit-questionnaire question and reports the user's answers
 * through a VisitCheckListener1. The constructor only stores the question, its position and the
 * listener. getView runs initView, which picks a layout by the question's qustype (0 single
 * choice, 1 multiple choice, 2 pictures, 3 single time, 4 time range, 5 fill-in text), restores
 * saved answers and wires the controls, and answer changes reach the listener with the same type
 * code. For picture questions the add tile posts a SelectPicEvent on EventBus. onEventMainThread
 * then appends the chosen picture and adjustGridView removes a deleted one, and both use the grid
 * that initView built.
 */
package com.rennevan.visit.widget;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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
import android.widget.TimePicker;

import com.lannevo.lhjk.R;
import com.liuwan.demo.datepicker.CustomDatePicker;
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
import java.util.Locale;
import com.rennevan.visit.protocol.APIProtocol;

public class PageViewFactory1 {
    /**
     * Question being rendered; its saved answers (option selected flags, stime, mstime and metime,
     * tk, imgs) are read to restore the page's state.
     */
    private QusBean mQusBean;

    public QusBean getQusBean() {
        return mQusBean;
    }

    private Context context;
    /**
     * Root of the most recently inflated page; null until initView first runs with a known
     * qustype, and replaced on each later call.
     */
    private View view;
    private TextView tv_title;
    private TextView tv_des;
    private TextView tv_total_num;
    private TextView tv_cur_num;
    private VisitCheckListener1 mVisitCheckListener;
    private RadioGroup mRadioGroup;
    /**
     * Shown beside the title as the current number and "/total", for example 3 and "/10".
     */
    private int cur_num;
    private int total_num;
    private EditText tk_answer_et;
    /**
     * These three views are set only by the picture case of initView; onEventMainThread,
     * createImageView and adjustGridView read them, so that case must have run first.
     */
    LinearLayout mCardContainer;
    ImageView addImageView;
    GridLayout mGridLayout;
    /**
     * Gap between grid cells and side padding of each picture, both in dp; DensityUtil converts
     * them to pixels before use.
     */
    private static final int GRID_SPACE_DIP = 20;
    private static final int GRID_PADDING_DIP = 5;

    /**
     * Only stores its arguments; no view exists until getView or initView is called.
     */
    public PageViewFactory1(Context context, QusBean qusBean, int cur_num, int total_num, VisitCheckListener1 listener) {

        this.context = context;
        this.mQusBean = qusBean;
        this.mVisitCheckListener = listener;
        this.cur_num = cur_num;
        this.total_num = total_num;
    }

    /**
     * Inflates a fresh page on every call, so calling it twice builds two views and the fields
     * then refer to the second one.
     */
    public View getView() {
        initView();
        return view;
    }

    /**
     * Returns the page from the last initView without rebuilding it, or null if none was built
     * yet.
     */
    public View getViewWithoutInit() {
        return view;
    }

    /**
     * A qustype outside 0 to 5 falls to default and leaves view as it was, which is null on a
     * first call.
     */
    public void initView() {

        int qustype = mQusBean.qustype;
        switch (qustype) {
            case 0:
                // 单选题
                view = LayoutInflater.from(context).inflate(R.layout.visit_radio_page, null);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_des = (TextView) view.findViewById(R.id.tv_des);
                tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
                tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
                mRadioGroup = (RadioGroup) view.findViewById(R.id.visit_radio);
                if (mQusBean != null) {
                    tv_title.setText(mQusBean.quscont);
                    // The prefixed text replaces the plain title set on the line above, so the
                    // question shows as "(单选)" followed by its text.
                    tv_title.setText("(单选)" + mQusBean.quscont);
                    tv_cur_num.setText(cur_num + "");
                    tv_total_num.setText("/" + total_num);

                    int size = mQusBean.options.size();
                    for (int i = 0; i < size; i++) {
                        RadioButton mRadioBtn = (RadioButton) LayoutInflater.from(context).inflate(R.layout.radio_button,
                                null);
                        // The option id doubles as the button's view id, which is how the change
                        // listener below finds the checked button again.
                        mRadioBtn.setId(mQusBean.options.get(i).id);
                        mRadioBtn.setText(mQusBean.options.get(i).content);
                        // The tag carries the question id, the option text and the question text,
                        // and it is handed to the listener when this option is chosen.
                        resultMap result_map = new resultMap();
                        result_map.id = mQusBean.id;
                        result_map.content = mQusBean.options.get(i).content;
                        result_map.quscont = mQusBean.quscont;
                        mRadioBtn.setTag(result_map);
                        // Only selected == 1 counts as chosen; any other value leaves the button
                        // unchecked.
                        if (mQusBean.options.get(i).selected == 1) {
                            mRadioBtn.setChecked(true);

                        } else {
                            mRadioBtn.setChecked(false);

                        }

                        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT,
                                RadioGroup.LayoutParams.WRAP_CONTENT);
                        mRadioGroup.addView(mRadioBtn, lp);

                    }

                    // Registered after the loop, so restoring a saved selection above is not
                    // reported as a new answer.
                    mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            // Looks the button up by the checked id, which is the option id
                            // assigned above, and passes its tag with type 0.
                            RadioButton childAt = (RadioButton) view.findViewById(checkedId);
                            mVisitCheckListener.OnChecked(0, checkedId, (resultMap) childAt.getTag(), true);
                        }
                    });

                }
                break;
            case 1:

                // 多选题
                view = LayoutInflater.from(context).inflate(R.layout.visit_checkbox_page, null);

                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_des = (TextView) view.findViewById(R.id.tv_des);
                tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
                tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
                LinearLayout ll_visit_check = (LinearLayout) view.findViewById(R.id.ll_visit_check);

                if (mQusBean != null) {
                    tv_title.setText("(多选)" + mQusBean.quscont);
                    tv_cur_num.setText(cur_num + "");
                    tv_total_num.setText("/" + total_num);

                    int size = mQusBean.options.size();
                    for (int i = 0; i < size; i++) {
                        CheckBox mCheckBox = (CheckBox) LayoutInflater.from(context)
                                .inflate(R.layout.checkbox, null);
                        // Every check box gets the question's id as its view id, so
                        // buttonView.getId() in the callback below carries the question id, while
                        // the option id travels in the tag.
                        mCheckBox.setId(mQusBean.id);
                        mCheckBox.setText(mQusBean.options.get(i).content);

                        resultMap result_map = new resultMap();
                        result_map.id = mQusBean.options.get(i).id;
                        result_map.content = mQusBean.options.get(i).content;
                        result_map.quscont = mQusBean.quscont;
                        mCheckBox.setTag(result_map);

                        if (mQusBean.options.get(i).selected == 1) {
                            mCheckBox.setChecked(true);
                        } else {
                            mCheckBox.setChecked(false);
                        }
                        // Attached after setChecked, so restoring saved state does not fire it;
                        // each later toggle reports type 1 with the new checked state.
                        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                mVisitCheckListener.OnChecked(1, buttonView.getId(),
                                        (resultMap) buttonView.getTag(), isChecked);
                            }
                        });
                        ll_visit_check.addView(mCheckBox);
                    }

                }
                break;

            case 2:
                // 图片题
                view = LayoutInflater.from(context).inflate(R.layout.visit_photo_page, null);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_des = (TextView) view.findViewById(R.id.tv_des);
                tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
                tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
                if (mQusBean != null) {
                    tv_title.setText("(图片)" + mQusBean.quscont);
                    tv_cur_num.setText(cur_num + "");
                    tv_total_num.setText("/" + total_num);
                }

                mCardContainer = (LinearLayout) view.findViewById(R.id.cardContainer);
                mGridLayout = (GridLayout) view.findViewById(R.id.grid_layout);

                DisplayMetrics dm = context.getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;

                mGridLayout.removeAllViews();

                // The gap is used both as container padding and as the grid's default gap,
                // matching the (columns + 1) gaps subtracted in the width formula.
                int gridSpacing = DensityUtil.dip2px(context, GRID_SPACE_DIP);
                mCardContainer.setPadding(gridSpacing, gridSpacing, gridSpacing, gridSpacing);
                mGridLayout.setDefaultGap(gridSpacing);

                int padding = DensityUtil.dip2px(context, GRID_PADDING_DIP);

                // Screen width minus (columns + 1) gaps is split evenly among the columns; with 3
                // columns and a 60 px gap, a 1080 px screen gives (1080 - 240) / 3 = 280 px per
                // card.
                int cardWidth = (screenWidth - gridSpacing * (mGridLayout.getColumnCount() + 1)) / mGridLayout.getColumnCount();

                // Holds the ids of saved pictures; each is loaded through the app's bitmap loader
                // from MAP_URL1 with the id and fixed size parameters appended.
                List<String> imgs = mQusBean.imgs;

                for (int i = 0; i < imgs.size(); i++) {
                    ImageView imageView = new ImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setPadding(padding, 0, padding, 0);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.width = cardWidth;
                    // Height drops both side paddings so the picture area is square: with 15 px
                    // padding a 280 px card is 250 px high and its content 250 px wide.
                    layoutParams.height = cardWidth - padding * 2;
                    imageView.setLayoutParams(layoutParams);
                    String id = imgs.get(i);

                    ((VisitApp) context.getApplicationContext()).getFinalBitmap().display(imageView,
                            APIProtocol.MAP_URL1 + "?id=" + id + "&s=0&w=200&h=200");
                    // The id is kept as the tag both for the viewer intent and for adjustGridView,
                    // which matches deletions against tags.
                    imageView.setTag(id);
                    mGridLayout.addView(imageView);
                    imageView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Opens ImageViewGestureUI with the clicked cell's picture id and
                            // needdelete set to true.
                            Intent intent = new Intent(context, ImageViewGestureUI.class);
                            intent.putExtra("picUrl", (String) v.getTag());
                            intent.putExtra("needdelete", true);
                            context.startActivity(intent);
                        }
                    });
                }

                // The add tile is sized like the picture cells and added after all saved pictures,
                // so it is the last cell in the grid.
                addImageView = new ImageView(context);
                addImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addImageView.setPadding(padding, 0, padding, 0);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.width = cardWidth;
                layoutParams.height = cardWidth - padding * 2;
                addImageView.setLayoutParams(layoutParams);
                addImageView.setBackgroundResource(R.drawable.add_white);
                addImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts the question on the default EventBus; choosing the picture is left
                        // to whichever subscriber handles SelectPicEvent.
                        SelectPicEvent event = new SelectPicEvent();
                        event.qusBean = mQusBean;
                        EventBus.getDefault().post(event);
                    }

                });
                mGridLayout.addView(addImageView);

                break;

            case 3:
                // 单一时间题

                view = LayoutInflater.from(context).inflate(R.layout.visit_time_single_page, null);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_des = (TextView) view.findViewById(R.id.tv_des);
                tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
                tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
                if (mQusBean != null) {
                    tv_title.setText("(时间)" + mQusBean.quscont);
                    tv_cur_num.setText(cur_num + "");
                    tv_total_num.setText("/" + total_num);
                }

                // Preset with stime as year-month-day only when a positive time was saved; zero or
                // less leaves the text as inflated.
                final TextView info_time_tv = (TextView) view.findViewById(R.id.info_time_tv);

                if (mQusBean.stime > 0) {
                    info_time_tv.setText(DateUtil.getDateYMD(mQusBean.stime));
                }

                RelativeLayout mRelativeLayout = (RelativeLayout) view.findViewById(R.id.info_time_layout);
                mRelativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A format with hours but no day of month is treated as time of day only,
                        // and a 24-hour TimePickerDialog opens at the current hour and minute.
                        if (!TextUtils.isEmpty(mQusBean.qustf) && mQusBean.qustf.contains("HH") && !mQusBean.qustf.contains("dd")) {
                            Date date = new Date(System.currentTimeMillis());
                            TimePickerDialog dialog = new TimePickerDialog(context,
                                    new TimePickerDialog.OnTimeSetListener() {
                                        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                            // Written as hour 时 minute 分 without zero padding, so
                                            // 9 and 5 give 9时5分, and that displayed text is what
                                            // gets reported.
                                            info_time_tv.setText(hourOfDay + "时" + minute + "分");
                                            mVisitCheckListener.OnChecked4SingleTime(3, mQusBean.id,
                                                    info_time_tv.getText().toString());
                                        }
                                    }, date.getHours(), date.getMinutes(), true);
                            dialog.show();

                        } else {
                            // Otherwise the custom picker allows times from a fixed span before
                            // now up to now, and it opens on now.
                            long millis = System.currentTimeMillis();

                            CustomDatePicker customDatePicker = new CustomDatePicker(context, new CustomDatePicker.Callback() {
                                @Override
                                public void onTimeSelected(long timestamp) {
                                    // The picked timestamp is shown and reported in the question's
                                    // own format, qustf, or as year-month-day when it has none.
                                    String format = TextUtils.isEmpty(mQusBean.qustf)
                                            ? DateUtil.getDateYMD(timestamp)
                                            : new SimpleDateFormat(mQusBean.qustf, Locale.CHINA)
                                            .format(new Date(timestamp));
                                    info_time_tv.setText(format);
                                    // Reports the text as displayed, so the stored answer follows
                                    // qustf rather than the raw timestamp.
                                    mVisitCheckListener.OnChecked4SingleTime(3, mQusBean.id, info_time_tv.getText().toString());
                                }
                            }, millis - 3153600000000L, millis);

                            // A missing qustf gives a date-only picker, because the precise-time
                            // flag below needs a non-empty format containing HH.
                            customDatePicker.setCancelable(true);
                            //显示时和分
                            customDatePicker.setCanShowPreciseTime(!TextUtils.isEmpty(mQusBean.qustf) && mQusBean.qustf.contains("HH"));
                            //允许循环滚动
                            customDatePicker.setScrollLoop(true);
                            //允许滚动动画
                            customDatePicker.setCanShowAnim(true);
                            customDatePicker.show(millis);
                        }
                    }
                });

                break;

            case 4:
                // 时间段题

                view = LayoutInflater.from(context).inflate(R.layout.visit_time_multi_page, null);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_des = (TextView) view.findViewById(R.id.tv_des);
                tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
                tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
                if (mQusBean != null) {
                    tv_title.setText("(时间)" + mQusBean.quscont);
                    tv_cur_num.setText(cur_num + "");
                    tv_total_num.setText("/" + total_num);
                }

                RelativeLayout info_time_start_layout = (RelativeLayout) view
                        .findViewById(R.id.info_time_start_layout);
                // Each end keeps its chosen time in milliseconds as a Long tag beside the
                // displayed date, and the callbacks read the other end's time from that tag.
                final TextView info_time_start_tv = (TextView) view.findViewById(R.id.info_time_start_tv);
                if (mQusBean.mstime > 0) {
                    info_time_start_tv.setTag(mQusBean.mstime);
                    info_time_start_tv.setText(DateUtil.getDateYMD(mQusBean.mstime));
                }

                RelativeLayout info_time_end_layout = (RelativeLayout) view.findViewById(R.id.info_time_end_layout);
                final TextView info_time_end_tv = (TextView) view.findViewById(R.id.info_time_end_tv);
                if (mQusBean.metime > 0) {
                    info_time_end_tv.setTag(mQusBean.metime);
                    info_time_end_tv.setText(DateUtil.getDateYMD(mQusBean.metime));
                }

                // Picking either end reports the range as type 4 only once the other end shows
                // text, sending start and end in milliseconds.
                info_time_start_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDatePickerDialog(context, "请选择开始时间", new DateSelectedListener() {
                            @Override
                            public void onDateSelected(String date, long millis1) {
                                info_time_start_tv.setText(date);
                                info_time_start_tv.setTag(millis1);
                                if (!TextUtils.isEmpty(info_time_end_tv.getText().toString())) {
                                    if (mVisitCheckListener != null && mQusBean != null && info_time_end_tv != null) {
                                        mVisitCheckListener.OnChecked4MultiTime(4, mQusBean.id, millis1,
                                                (Long) info_time_end_tv.getTag());
                                    }
                                }
                            }
                        });

                    }
                });

                info_time_end_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        showDatePickerDialog(context, "请选择结束时间", new DateSelectedListener() {

                            @Override
                            public void onDateSelected(String date, long millis1) {
                                info_time_end_tv.setText(date);
                                info_time_end_tv.setTag(millis1);
                                if (!TextUtils.isEmpty(info_time_start_tv.getText().toString())) {
                                    mVisitCheckListener.OnChecked4MultiTime(4, mQusBean.id,
                                            (Long) info_time_start_tv.getTag(), millis1);

                                }
                            }
                        });
                    }
                });

                break;
            case 5:
                // 填空题
                view = LayoutInflater.from(context).inflate(R.layout.visit_tk_page, null);
                tv_title = (TextView) view.findViewById(R.id.tv_title);
                tv_des = (TextView) view.findViewById(R.id.tv_des);
                tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
                tv_cur_num = (TextView) view.findViewById(R.id.tv_cur_num);
                tk_answer_et = (EditText) view.findViewById(R.id.tk_answer_et);
                if (mQusBean != null) {
                    tv_title.setText(mQusBean.quscont);
                    tv_title.setText("(填空)" + mQusBean.quscont);
                    tv_cur_num.setText(cur_num + "");
                    tv_total_num.setText("/" + total_num);
                    // The saved answer tk is restored; null or empty clears the field.
                    if (!TextUtils.isEmpty(mQusBean.tk)) {
                        tk_answer_et.setText(mQusBean.tk);
                    } else {
                        tk_answer_et.setText("");
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * 时间选择器的回调接口
     */
    public interface DateSelectedListener {

        /**
         * Receives the chosen day as unpadded year-month-day text and its time in milliseconds at
         * midnight in the default time zone.
         */
        void onDateSelected(String date, long millis);

    }

    /**
     * Shows a plain DatePicker in an AlertDialog; only the positive button calls the listener, so
     * closing the dialog any other way reports nothing.
     */
    private void showDatePickerDialog(Context activity, String title, final DateSelectedListener listener) {
        final DatePicker mDatePicker = new DatePicker(activity);

        android.app.AlertDialog.Builder ad = new android.app.AlertDialog.Builder(activity,
                3);
        ad.setTitle(title);
        ad.setIcon(null);
        ad.setView(mDatePicker);
        ad.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                int year = mDatePicker.getYear();
                // DatePicker months count from 0, hence the + 1: month index 2 becomes 3.
                int month = mDatePicker.getMonth() + 1;
                int day = mDatePicker.getDayOfMonth();

                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                // The text is not zero-padded, so day 5 of month 3 ends in "-3-5";
                // SimpleDateFormat still parses single-digit fields, turning the text into
                // milliseconds at local midnight.
                String dateStr = year + "-" + month
                        + "-" + day;
                Date date = null;
                try {
                    date = sdf.parse(dateStr);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A failed parse only prints the stack trace, and then the listener is not called.
                if (date != null) {
                    listener.onDateSelected(dateStr, date.getTime());
                }

            }
        });
        ad.create();
        ad.show();
    }

    /**
     * EventBus delivers events to methods named onEventMainThread on the main thread for
     * registered subscribers; events for other questions are dropped by comparing qusid with this
     * question's id.
     */
    public void onEventMainThread(AddVisitDetailPicEvent addVisitDetailPicEvent) {

        if (addVisitDetailPicEvent.qusid != mQusBean.id) {
            return;
        }
        // The add tile is taken out and put back after the new picture, so it stays the last cell.
        mGridLayout.removeView(addImageView);
        ImageView imageView = createImageView();
        final AddVisitDetailPicEvent event = addVisitDetailPicEvent;
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImageViewGestureUI.class);
                intent.putExtra("picUrl", event.realpath);
                intent.putExtra("needdelete", true);
                context.startActivity(intent);
            }
        });
        String finalpath = addVisitDetailPicEvent.realpath;
        // The tag is the event's path, so the viewer receives it on click and adjustGridView can
        // later find and remove this cell.
        imageView.setTag(finalpath);
        mGridLayout.addView(imageView);
        mGridLayout.addView(addImageView);
        String realpath = addVisitDetailPicEvent.realpath;

        ((VisitApp) context.getApplicationContext()).getFinalBitmap().display(imageView,
                APIProtocol.MAP_URL1 + "?id=" + realpath + "&s=0&w=200&h=200");
    }

    /**
     * Repeats the card sizing of the picture case so new cells match the existing ones; the two
     * computations must be changed together.
     */
    public ImageView createImageView() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int gridSpacing = DensityUtil.dip2px(context, GRID_SPACE_DIP);
        int padding = DensityUtil.dip2px(context, GRID_PADDING_DIP);

        int cardWidth = (screenWidth - gridSpacing * (mGridLayout.getColumnCount() + 1)) / mGridLayout
                .getColumnCount();

        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setPadding(padding, 0, padding, 0);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        layoutParams.width = cardWidth;
        layoutParams.height = cardWidth - padding * 2;
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Removes only the first cell whose tag equals the deleted path and then stops, since removal
     * shifts the indices of the remaining children. The add tile has no tag, so equals is false
     * for it and it is never removed here.
     */
    public void adjustGridView(DeletePicEvent deletePicEvent) {
        for (int i = 0; i < mGridLayout.getChildCount(); i++) {
            View childAt = mGridLayout.getChildAt(i);
            if (deletePicEvent.realPath.equals(childAt.getTag())) {
                mGridLayout.removeView(childAt);
                break;
            }
        }

    }

}
