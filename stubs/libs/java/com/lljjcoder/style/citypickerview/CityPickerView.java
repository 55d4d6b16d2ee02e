// Stand-in for CityPickerView (lljjcoder; not served): a province/city/district picker over the data the app gives
// to init, a JSON array of provinces, each {"name", "id", "cityList": [cities, each with "name", "id" and a
// "cityList" of districts]}. showCityPicker opens a dialog with three spinners that follow each other, starting at
// the config's default names (Hong Kong, Macau and Taiwan are offered only when the config shows them); OK reports
// the chosen beans to onSelected, cancel or back to onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class CityPickerView {
    private Context context;
    private CityConfig config;
    private OnCityItemClickListener listener;
    private final List<ProvinceBean> provinces = new ArrayList<>();

    public void setConfig(CityConfig config) {
        this.config = config;
    }

    /** Reads the provinces from the JSON text; text that is not such an array leaves the picker empty. */
    public void init(Context context, String json) {
        // The library's init takes only a context and reads the city list it ships with; here the
        // app has to pass the JSON itself.
        this.context = context;
        provinces.clear();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                ProvinceBean province = new ProvinceBean(p.optString("id", null), p.optString("name"));
                JSONArray cities = p.optJSONArray("cityList");
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    CityBean city = new CityBean(c.optString("id", null), c.optString("name"));
                    JSONArray districts = c.optJSONArray("cityList");
                    for (int k = 0; districts != null && k < districts.length(); k++) {
                        JSONObject d = districts.getJSONObject(k);
                        city.getCityList().add(new DistrictBean(d.optString("id", null), d.optString("name")));
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (JSONException e) {
            provinces.clear();
        }
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void showCityPicker() {
        List<ProvinceBean> provinces = new ArrayList<>();
        for (ProvinceBean p : this.provinces) {
            String n = p.getName() != null ? p.getName() : "";
            boolean gat = n.contains("香港") || n.contains("澳门") || n.contains("台湾");
            if (!gat || (config != null && config.isShowGAT())) provinces.add(p);
        }
        if (context == null || provinces.isEmpty()) return;
        Spinner provinceSpinner = new Spinner(context);
        Spinner citySpinner = new Spinner(context);
        Spinner districtSpinner = new Spinner(context);
        provinceSpinner.setAdapter(adapter(provinces));
        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<CityBean> cities = provinces.get(position).getCityList();
                citySpinner.setAdapter(adapter(cities));
                select(citySpinner, cities, config != null ? config.getDefaultCityName() : null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                List<DistrictBean> districts = ((CityBean) parent.getItemAtPosition(position)).getCityList();
                districtSpinner.setAdapter(adapter(districts));
                select(districtSpinner, districts, config != null ? config.getDefaultDistrict() : null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        select(provinceSpinner, provinces, config != null ? config.getDefaultProvinceName() : null);
        ProvinceBean first = provinces.get(provinceSpinner.getSelectedItemPosition());
        citySpinner.setAdapter(adapter(first.getCityList()));
        select(citySpinner, first.getCityList(), config != null ? config.getDefaultCityName() : null);
        if (!first.getCityList().isEmpty()) {
            List<DistrictBean> districts = first.getCityList().get(citySpinner.getSelectedItemPosition()).getCityList();
            districtSpinner.setAdapter(adapter(districts));
            select(districtSpinner, districts, config != null ? config.getDefaultDistrict() : null);
        }

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (Spinner s : new Spinner[]{provinceSpinner, citySpinner, districtSpinner}) {
            row.addView(s, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
        // The library shows three wheels in a popup at the bottom of the screen, not this dialog
        // with spinners.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(row)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener == null) return;
                    listener.onSelected((ProvinceBean) provinceSpinner.getSelectedItem(),
                            (CityBean) citySpinner.getSelectedItem(), (DistrictBean) districtSpinner.getSelectedItem());
                })
                .setNegativeButton(android.R.string.cancel, (d, which) -> {
                    if (listener != null) listener.onCancel();
                })
                .setOnCancelListener(d -> {
                    if (listener != null) listener.onCancel();
                })
                .create();
        dialog.show();
    }

    private <B> ArrayAdapter<B> adapter(List<B> items) {
        ArrayAdapter<B> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, items);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    private static void select(Spinner spinner, List<?> items, String name) {
        if (name == null) return;
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.get(i).toString())) {
                spinner.setSelection(i, false);
                return;
            }
        }
    }
}
