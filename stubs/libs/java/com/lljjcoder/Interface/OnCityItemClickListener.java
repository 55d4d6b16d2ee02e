// Stand-in for CityPickerView (lljjcoder; not served): what the city picker reports. Both methods do nothing unless
// overridden.
package com.lljjcoder.Interface;

import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;

public abstract class OnCityItemClickListener {
    /** district is null when the chosen city has no districts. */
    public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
    }

    public void onCancel() {
    }
}
