// Stands in for the city picker library's JD-style province/city/district picker (com.lljjcoder citypicker).
package com.lljjcoder.style.cityjd;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 省市区选择对话框：三列列表，依次点选省、市、区
 */
public class JDCityPicker {

    private Context mContext;
    private JDCityConfig mConfig;
    private OnCityItemClickListener mListener;
    private Dialog mDialog;

    private Map<String, Map<String, List<String>>> mData;
    private String mProvince;
    private String mCity;

    private final List<String> mProvinces = new ArrayList<>();
    private final List<String> mCities = new ArrayList<>();
    private final List<String> mDistricts = new ArrayList<>();
    private ArrayAdapter<String> mCityAdapter;
    private ArrayAdapter<String> mDistrictAdapter;
    private ListView mCityList;
    private ListView mDistrictList;

    public void init(Context context) {
        mContext = context;
        mData = CityData.load();
        mProvinces.clear();
        mProvinces.addAll(mData.keySet());
    }

    public void setConfig(JDCityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        final boolean withDistrict = mConfig == null || mConfig.getShowType() == JDCityConfig.ShowType.PRO_CITY_DIS;
        int height = (int) (300 * mContext.getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        ListView provinceList = newList(root);
        provinceList.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, mProvinces));
        mCityList = newList(root);
        mCityAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, mCities);
        mCityList.setAdapter(mCityAdapter);
        if (withDistrict) {
            mDistrictList = newList(root);
            mDistrictAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_activated_1, mDistricts);
            mDistrictList.setAdapter(mDistrictAdapter);
        }

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mProvince = mProvinces.get(position);
                mCity = null;
                mCities.clear();
                mCities.addAll(mData.get(mProvince).keySet());
                mCityList.clearChoices();
                mCityAdapter.notifyDataSetChanged();
                if (mDistrictAdapter != null) {
                    mDistricts.clear();
                    mDistrictList.clearChoices();
                    mDistrictAdapter.notifyDataSetChanged();
                }
            }
        });
        mCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCity = mCities.get(position);
                if (!withDistrict) {
                    select(null);
                    return;
                }
                mDistricts.clear();
                mDistricts.addAll(mData.get(mProvince).get(mCity));
                mDistrictList.clearChoices();
                mDistrictAdapter.notifyDataSetChanged();
            }
        });
        if (withDistrict) {
            mDistrictList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    select(mDistricts.get(position));
                }
            });
        }

        mDialog = new Dialog(mContext);
        mDialog.setTitle("选择地区");
        mDialog.setContentView(root);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mListener != null) {
                    mListener.onCancel();
                }
            }
        });
        mDialog.show();
    }

    private ListView newList(LinearLayout root) {
        ListView list = new ListView(mContext);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        root.addView(list, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        return list;
    }

    private void select(String district) {
        mDialog.dismiss();
        if (mListener != null) {
            // These beans carry only the names; the library's beans also carry ids and the lists
            // below them.
            mListener.onSelected(new ProvinceBean(mProvince), new CityBean(mCity),
                    district == null ? null : new DistrictBean(district));
        }
    }
}
