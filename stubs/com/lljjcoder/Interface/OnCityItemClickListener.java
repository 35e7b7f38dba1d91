// Stands in for the city picker library's selection listener (com.lljjcoder citypicker).
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public interface OnCityItemClickListener {

    /**
     * 选中省、市、区后回调；只选到市时 district 为 null
     */
    void onSelected(ProvinceBean province, CityBean city, DistrictBean district);

    void onCancel();
}
