/*
 * Supplies item text to a wheel picker. The constructor copies the given items into its own list,
 * sets the wheel's row layout and text view id, and records a type constant. getItemsCount counts
 * every item. getItemText returns text only for TYPE_DATE and returns an empty string for every
 * other type.
 */
package com.rennevan.visit.adapters;

import android.content.Context;

import com.lannevo.lhjk.R;
import com.rennevan.visit.widget.wheelview.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public class PickerViewAdapter<T> extends AbstractWheelTextAdapter {

    public static final int DEFAULT_POS = -1;

    /**
     * These type constants are passed as the third constructor argument. Only TYPE_DATE changes
     * the output of this class.
     */
    public static final int TYPE_DEGREE = 1;
    public static final int TYPE_ITEMBEAN_PARENT = 2;
    public static final int TYPE_ITEMBEAN_CHILD = 3;
    public static final int TYPE_DATE = 4;

    public static final int TYPE_INDUSTRY = 5;
    public static final int TYPE_SALARY = 6;
    public static final int TYPE_CITY = 7;
    public static final int TYPE_PARTJOB = 8;
    public static final int TYPE_PARTSALERY = 9;
    public static final int TYPE_CERTIFICATE = 10;
    public static final int TYPE_MAJOR = 11;
    public static final int TYPE_INDUSTRY_NEW = 12;
    public static final int TYPE_POSITION = 13;
    public static final int TYPE_SINGLE_PICKER = 14;
    public static final int TYPE_MAJOR_CATEGORY = 15;
    public static final int TYPE_MAJOR_NO_NOLIMIT = 16;


    private final String TAG = "DegreeAdapter";

    // data list
    private List<Object> datas;
    private Context mContext;
    private int mType;

    public PickerViewAdapter(Context context, ArrayList<Object> degree, int type) {
        super(context, R.layout.layout_station_wheel_text);
        // The items are copied into a new list, so later changes to the caller's list do not
        // change the wheel's contents.
        datas = new ArrayList<Object>();
        datas.addAll(degree);
        setItemTextResource(R.id.station_wheel_textView);
        mType = type;
    }

    @Override
    public int getItemsCount() {
        return datas.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        // only date items are shown as text; other types show empty
        switch (mType) {
            case TYPE_DATE:
                // For TYPE_DATE every item must be a String, or this cast throws
                // ClassCastException.
                return (String) datas.get(index);
        }

        return "";
    }

}
