/*
 * Lets the user pick a year and month, and optionally a day, on scrolling wheels, then reports the
 * choice through one of two listener interfaces. The constructor inflates the view, and init fills
 * a 45-entry year list ending at the current year plus a 12-entry month list. setStartYear and
 * setIsNowshow can then reshape the year list. A showDialog, showMyDialog or show call sets
 * adapters and starting positions, and wheel changes rebuild the day list for the chosen year and
 * month. On confirm, the wheel labels are turned back into numbers by dropping their last
 * character.
 */
package com.rennevan.visit.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lannevo.lhjk.R;
import com.rennevan.visit.adapters.PickerViewAdapter;
import com.rennevan.visit.util.TextUtil;
import com.rennevan.visit.widget.wheelview.OnWheelChangedListener;
import com.rennevan.visit.widget.wheelview.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialog extends Dialog implements OnWheelChangedListener {

    private TextView tv_title;
    private WheelView mFirstWheelView;
    private WheelView mSecondWheelView;
    private WheelView thirdWheelView;
    private Button mBtnOk;
    private Button mBtnCancel;

    /**
     * Row labels for each wheel, one entry per row. Each entry is a number followed by a unit
     * suffix, and parsing strips exactly one trailing character from it.
     */
    private ArrayList<String> mYears;
    private ArrayList<String> mMonths;
    private ArrayList<String> mDays;
    /**
     * isDayshow enables the day wheel and routes confirm to the day callback. isNowshow appends
     * one extra last year entry that carries no month or day.
     */
    private boolean isDayshow, isNowshow;
    private String yearStr, monthStr, dayStr;//年、月、日的字符串，包含中文
    /**
     * These hold the numeric year, month and day of the selection. They are updated from the
     * wheels, and getDaysInMonth reads curYear and curMon.
     */
    private int curYear = 0, curMon = 0, curDay = 0;

    private String YEAR;
    private String MONTH;
    private Context mContext;
    private Calendar mCalendar;
    private DateDayPickerDialogListener mListener;
    private DatePickerDialogListener mDatePickerDialogListener;
    private View mContentView;
    private Window window = null;
    /**
     * This sentinel position is used in place of a month or day index. init and show(int,int,int)
     * clear the matching wheel's adapter when given it, and the day callback reports it for month
     * and day in the extra-entry case.
     */
    private final int INDEX_DEFAULT = -100;//索引默认值


    public DatePickerDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        mContentView = this.getLayoutInflater().inflate(R.layout.dialog_date_picker_view, null);
        tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
        mFirstWheelView = (WheelView) mContentView.findViewById(R.id.firstWheelView);
        mSecondWheelView = (WheelView) mContentView.findViewById(R.id.secondWheelView);
        thirdWheelView = (WheelView) mContentView.findViewById(R.id.thirdWheelView);
        mBtnOk = (Button) mContentView.findViewById(R.id.btnOk);
        mBtnCancel = (Button) mContentView.findViewById(R.id.btnCancel);

        YEAR = mContext.getResources().getString(R.string.reg_time_to_school_year);
        MONTH = mContext.getString(R.string.reg_time_to_school_month);

        // Both lists exist from here on, so setStartYear and setIsNowshow can be called right
        // after construction.
        init();
    }

    public WheelView getFirstWheelView() {
        return mFirstWheelView;
    }

    public WheelView getSecondWheelView() {
        return mSecondWheelView;
    }


    public void setTitle(String title) {
        if (title != null) {
            tv_title.setText(title);
        }
    }

    /**
     * @param isDayshow 是否显示日
     * @param isNowshow 是否在年列表末尾加上"至今"
     */
    public void setIsNowshow(boolean isDayshow, boolean isNowshow) {
        this.isDayshow = isDayshow;
        this.isNowshow = isNowshow;

        // Removing any existing extra entry first stops repeated calls from appending it twice.
        if (mYears.contains(mContext.getResources().getString(R.string.date_now))) {
            mYears.remove(mContext.getResources().getString(R.string.date_now));
        }


        if (isNowshow) {
            // The year wheel must report changes so that picking the extra last entry can clear
            // the other wheels.
            mFirstWheelView.addChangingListener(this);
            mYears.add(mContext.getResources().getString(R.string.date_now));
        }

        if (isDayshow) {
            thirdWheelView.setVisibility(View.VISIBLE);
            // Both the year and month wheels feed onChanged, so the day list follows every year or
            // month change.
            mSecondWheelView.addChangingListener(this);
            mFirstWheelView.addChangingListener(this);
        }

    }

    /**
     * Replaces the year list with one entry per year from startYear to endYear inclusive; 5 to 7
     * gives three entries, and startYear greater than endYear gives none. Any extra entry is lost,
     * so call this before setIsNowshow and before any show.
     */
    public void setStartYear(int startYear, int endYear) {
        if (mYears != null) {
            mYears.clear();
        }
        mYears = new ArrayList<String>();
        for (int i = startYear; i <= endYear; i++) {
            mYears.add(i + YEAR);
        }
    }

    /**
     * 初始化数据
     */
    public void init() {
        // For current year Y, the entries run from Y-44 to Y, which is 45 in all.
        int curYear = Calendar.getInstance().get(Calendar.YEAR);

        mYears = new ArrayList<String>();
        for (int i = 0; i <= 44; i++) {
            mYears.add((curYear - 44 + i) + YEAR);
        }

        mMonths = new ArrayList<String>();
        for (int i = 0; i < 12; i++) {
            mMonths.add((i + 1) + MONTH);
        }


    }

    /**
     * 设置适配器
     */
    public void setAdapter() {
        // Only the year and month wheels get adapters here. The day wheel gets its adapter in
        // showDialog or onChanged.
        mFirstWheelView.setViewAdapter(new PickerViewAdapter(mContext, mYears, 4));
        mFirstWheelView.setVisibleItems(5);

        mSecondWheelView.setViewAdapter(new PickerViewAdapter(mContext, mMonths, 4));
        mSecondWheelView.setVisibleItems(5);
    }

    public void init(int yearPos, int monthPos) {
        // The adapters are rebuilt before the positions are applied, so a month adapter cleared
        // earlier is restored unless monthPos is INDEX_DEFAULT.
        setAdapter();

        if (yearPos == -1) {
            // 传-1时默认显示第一项
            mFirstWheelView.setCurrentItem(0);
        } else {
            mFirstWheelView.setCurrentItem(yearPos);
        }

        if (monthPos == -1) {
            // 传-1时默认显示第一项
            mSecondWheelView.setCurrentItem(0);
        } else if (monthPos != INDEX_DEFAULT) {
            mSecondWheelView.setCurrentItem(monthPos);
        } else {
            // 设置为INDEX_DEFAULT时，月设置为空的适配器
            mSecondWheelView.setViewAdapter(null);
        }
    }

    /**
     * 获取到想要设置的年、月 对应的item索引，找不到时为列表长度
     *
     * @return int[] : 0 : 年位置
     * 1 : 月位置
     */
    public int[] getNowMonthPos(int nowYear, int nowMonth) {
        int nowYearPos = 0;
        int nowMonthPos = 0;

        //找出当前年在列表里的索引
        while (nowYearPos < mYears.size() && !mYears.get(nowYearPos).contains(String.valueOf(nowYear))) {
            nowYearPos++;
        }
        //找出当前月在列表里的索引
        while (nowMonthPos < mMonths.size() && !mMonths.get(nowMonthPos).contains(String.valueOf(nowMonth))) {
            nowMonthPos++;
        }
        return new int[]{nowYearPos, nowMonthPos};

    }

    /**
     * 获取到今天日期对应的item索引，找不到时为列表长度
     *
     * @return int[]
     */

    public int[] getTodayPos() {
        Calendar c = Calendar.getInstance();
        int y = c.get(Calendar.YEAR);
        // Calendar months are zero-based, so adding one aligns them with the 1-to-12 month labels.
        int mon = c.get(Calendar.MONTH) + 1;
        int todayY = 0;
        int todayM = 0;
        //找出当前年在列表里的索引
        while (todayY < mYears.size() && !mYears.get(todayY).contains(String.valueOf(y))) {
            todayY++;
        }
        //找出当前月在列表里的索引
        while (todayM < mMonths.size() && !mMonths.get(todayM).contains(String.valueOf(mon))) {
            todayM++;
        }
        return new int[]{todayY, todayM};

    }

    /**
     * 获取到今天的日对应的item索引，找不到时为列表长度
     *
     * @return
     */

    public int getDayPos() {
        Calendar c = Calendar.getInstance();
        // mDays must already be filled by getDaysInMonth; showDialog does this just before calling
        // here.
        int d = c.get(Calendar.DAY_OF_MONTH);
        int dayPos = 0;
        //找出当前日在列表里的索引
        while (dayPos < mDays.size() && !mDays.get(dayPos).contains(String.valueOf(d))) {
            dayPos++;
        }
        return dayPos;
    }

    /**
     * 设置末端月，可以传今天，也可以传其他时间
     *
     * @return int[] : 0 : 年位置
     * 1 : 月位置
     */
    public int[] showMyDialog(DatePickerDialogListener listener, final int nowYear, final int nowMonth) {
        // Stores the month-only listener and positions the year and month wheels; the day wheel is
        // not populated. It attaches the content view but does not show the dialog, so the caller
        // must.
        mDatePickerDialogListener = listener;
        int[] dayMonPos = getNowMonthPos(nowYear, nowMonth);
        init(dayMonPos[0], dayMonPos[1]);
        yearStr = mYears.get(mFirstWheelView.getCurrentItem());
        // A year label equal to this fixed literal skips parsing and clears the day wheel.
        if (isNowshow && "\ufffd\ufffd\ufffd\ufffd".equals(yearStr)) {
            thirdWheelView.setViewAdapter(null);
        } else {
            monthStr = mMonths.get(mSecondWheelView.getCurrentItem());

            // 根据字符串日期获取对应的int型日期
            curYear = TextUtil.parseInt(yearStr.substring(0, yearStr.length() - 1));
            curMon = TextUtil.parseInt(monthStr.substring(0, monthStr.length() - 1));
        }

        setListener();
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
        // The positions can equal the list sizes when no label matched the given year or month.
        return new int[]{dayMonPos[0], dayMonPos[1]};
    }


    /**
     * 设置末端日期为今天
     *
     * @return int[] : 0 : 年位置
     * 1 : 月位置
     * 2 : 日位置
     */
    public int[] showDialog(DateDayPickerDialogListener listener) {
        // Starts from today's year, month and day. Like showMyDialog, it prepares the content but
        // leaves showing to the caller.
        mListener = listener;
        int[] todayPos = getTodayPos();
        init(todayPos[0], todayPos[1]);
        int dayPos = 0;
        yearStr = mYears.get(mFirstWheelView.getCurrentItem());
        if (isNowshow && "\ufffd\ufffd\ufffd\ufffd".equals(yearStr)) {
            thirdWheelView.setViewAdapter(null);
        } else {
            monthStr = mMonths.get(mSecondWheelView.getCurrentItem());

            // 根据字符串日期获取对应的int型日期
            curYear = TextUtil.parseInt(yearStr.substring(0, yearStr.length() - 1));
            curMon = TextUtil.parseInt(monthStr.substring(0, monthStr.length() - 1));

            // The day labels depend on curYear and curMon set just above, so those must be parsed
            // first.
            mDays = getDaysInMonth();
            thirdWheelView.setViewAdapter(new PickerViewAdapter(mContext, mDays, 4));
            thirdWheelView.setVisibleItems(5);


            dayPos = getDayPos();
            if (dayPos == -1) {
                // 传-1时默认显示第一项
                thirdWheelView.setCurrentItem(0);
            } else {
                thirdWheelView.setCurrentItem(dayPos);
            }
        }
        setListener();
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
        // dayPos stays 0 when the day wheel was cleared instead of filled.
        return new int[]{todayPos[0], todayPos[1], dayPos};
    }

    /**
     * 按传入的年、月、日索引显示
     */
    public void showDialog(DateDayPickerDialogListener listener, int year, int month, int day) {
        // Takes wheel positions, not calendar values. Unlike the one-argument form, this one ends
        // in show, which attaches content and button listeners.
        mListener = listener;
        init(year, month);
        yearStr = mYears.get(mFirstWheelView.getCurrentItem());
        if (isNowshow && "\ufffd\ufffd\ufffd\ufffd".equals(yearStr)) {
            thirdWheelView.setViewAdapter(null);
        } else {
            monthStr = mMonths.get(mSecondWheelView.getCurrentItem());

            // 根据字符串日期获取对应的int型日期
            curYear = TextUtil.parseInt(yearStr.substring(0, yearStr.length() - 1));
            curMon = TextUtil.parseInt(monthStr.substring(0, monthStr.length() - 1));

            mDays = getDaysInMonth();
            thirdWheelView.setViewAdapter(new PickerViewAdapter(mContext, mDays, 4));
            thirdWheelView.setVisibleItems(5);

            if (day == -1) {
                // 传-1时默认显示第一项
                thirdWheelView.setCurrentItem(0);
            } else {
                thirdWheelView.setCurrentItem(day);
            }
        }

        show();
    }

    /**
     * 按传入的年、月索引显示
     *
     * @param listener
     */
    public void showDialog(DatePickerDialogListener listener, int year, int month) {
        // Month-only variant: it positions the year and month wheels and shows at once, leaving
        // the day wheel as it was.
        mDatePickerDialogListener = listener;
        init(year, month);
        show();
    }

    /**
     * Calls the base show directly, skipping setListener and setContentView. Content and button
     * listeners therefore come only from an earlier call that set them.
     */
    public void show(int year, int month) {
        init(year, month);
        super.show();
    }

    public void show(int year, int month, int day) {
        init(year, month);
        if (day == -1) {
            // 传-1时默认显示第一项
            thirdWheelView.setCurrentItem(0);
        } else if (day != INDEX_DEFAULT) {
            thirdWheelView.setCurrentItem(day);
        } else {
            // 当设置为INDEX_DEFAULT时，设置为null，表示不设置日期
            thirdWheelView.setViewAdapter(null);
        }
        super.show();
    }


    /**
     * 按钮点击
     */
    public void setListener() {
        // Setting the listeners again on each call is harmless, since a view holds a single click
        // listener.
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DatePickerDialog.this.dismiss();
                yearStr = mYears.get(mFirstWheelView.getCurrentItem());//年
                // The day callback takes precedence: when isDayshow is set and a day listener
                // exists, the month-only listener is never called.
                if (isDayshow && mListener != null) { //带日期选择器的回调方法
                    if (isNowshow && "\ufffd\ufffd\ufffd\ufffd".equals(yearStr)) { // 至今
                        // In the extra-entry case, the values come from TextUtil's getCurrentYear,
                        // getCurrentMonth and getCurrentDay, with INDEX_DEFAULT as both month and
                        // day positions.
                        mListener.onClickDayOk(TextUtil.getCurrentYear(), TextUtil.getCurrentMonth(), TextUtil.getCurrentDay(), mFirstWheelView.getCurrentItem(), INDEX_DEFAULT, INDEX_DEFAULT);
                    } else {
                        monthStr = mMonths.get(mSecondWheelView.getCurrentItem());//月
                        dayStr = mDays.get(thirdWheelView.getCurrentItem());//日
                        // 根据字符串日期获取对应的int型日期
                        curYear = TextUtil.parseInt(yearStr.substring(0, yearStr.length() - 1));
                        curMon = TextUtil.parseInt(monthStr.substring(0, monthStr.length() - 1));
                        curDay = TextUtil.parseInt(dayStr.substring(0, dayStr.length() - 1));


                        mListener.onClickDayOk(curYear, curMon, curDay, mFirstWheelView.getCurrentItem(), mSecondWheelView.getCurrentItem(), thirdWheelView.getCurrentItem());
                    }
                } else if (mDatePickerDialogListener != null) {
                    //不带日期选择器的回调方法
                    Date date = new Date();
                    if (isNowshow && "\ufffd\ufffd\ufffd\ufffd".equals(yearStr)) {
                        // An empty string marks the extra-entry choice and is paired with the
                        // current time in milliseconds.
                        mDatePickerDialogListener.onClickOk(date.getTime(), "");
                    } else {
                        monthStr = mMonths.get(mSecondWheelView.getCurrentItem());//月
                        // 根据字符串日期获取对应的int型日期
                        curYear = TextUtil.parseInt(yearStr.substring(0, yearStr.length() - 1));
                        curMon = TextUtil.parseInt(monthStr.substring(0, monthStr.length() - 1));

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");// 大写的 MM 为 月，用小写的 mm 会出现误差
                        // Year and month are joined without zero padding, so year Y and month 3
                        // give Y-3. The pattern parse still reads month 3 and returns the first of
                        // that month at local midnight.
                        String dateStr = curYear + "-" + curMon;
                        try {
                            date = sdf.parse(dateStr);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        mDatePickerDialogListener.onClickOk(date.getTime(), dateStr);
                    }
                }
            }
        });
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                DatePickerDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The content and listeners are attached again on every show, so the variants that rely on
        // this method need no setup of their own.
        setListener();
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
        super.show();
    }


    /**
     * 得到一个月的天数
     *
     * @return
     */
    public ArrayList<String> getDaysInMonth() {
        ArrayList<String> daysStr = new ArrayList<String>();
        // One calendar is reused across calls. Only day, year and month are reset, so other fields
        // keep their last values.
        if (mCalendar == null) {
            mCalendar = Calendar.getInstance();
        }
        // 先设为1号，避免当前日大于目标月天数时滚到下个月
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mCalendar.set(Calendar.YEAR, curYear);
        mCalendar.set(Calendar.MONTH, curMon - 1);
        // getActualMaximum accounts for leap years: February in a leap year yields 29, so 29
        // labels are built.
        int n1 = mCalendar.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < n1; i++) {

            // Labels run from 1 to n1, each with the same fixed suffix appended.
            daysStr.add(String.valueOf(i + 1) + "\ufffd\ufffd");
        }
        return daysStr;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

        // 根据wheelView传入的值，获得对应的值
        switch (wheel.getId()) {
            case R.id.firstWheelView:

                // 选中最后一项"至今"时，清空月和日
                if (isNowshow && mFirstWheelView.getCurrentItem() == mYears.size() - 1) {//最后一项
                    if (isDayshow) {
                        mDays.clear();
                        thirdWheelView.setViewAdapter(null);
                    }
                    mSecondWheelView.setViewAdapter(null);
                    return;
                }

                yearStr = mYears.get(mFirstWheelView.getCurrentItem());

                curYear = TextUtil.parseInt(yearStr.substring(0, yearStr.length() - 1));

                // Restores the month adapter that was cleared when the extra entry or
                // INDEX_DEFAULT was chosen.
                if (mSecondWheelView.getViewAdapter() == null) {
                    mSecondWheelView.setViewAdapter(new PickerViewAdapter(mContext, mMonths, 4));
                }

                break;
            case R.id.secondWheelView:

                monthStr = mMonths.get(mSecondWheelView.getCurrentItem());

                // 根据字符串日期获取对应的int型日期
                curMon = TextUtil.parseInt(monthStr.substring(0, monthStr.length() - 1));
                break;

        }
        // Any other year or month change rebuilds the day list and resets the day wheel to its
        // first row, so a previously chosen day is not kept.
        if (isDayshow) {
            mDays = getDaysInMonth();
            thirdWheelView.setViewAdapter(new PickerViewAdapter(mContext, mDays, 4));
            thirdWheelView.setVisibleItems(5);
            thirdWheelView.setCurrentItem(0);
        }

    }
}
