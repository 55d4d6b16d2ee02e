/*
 * Runs a three-step province, city and area picker inside one list, where level chooses which list
 * getItemCount and onBindViewHolder read. advance moves one step down from the tapped position and
 * loads the children of the chosen province or city. setLevel moves between levels without
 * reloading. Only province rows show a header, taken from their initial in upper case.
 */
package com.elrolix.peoplesafety.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.elrolix.peoplesafety.R;
import com.elrolix.peoplesafety.View.SwipeRefresh.BaseRecyAdapter;
import com.elrolix.peoplesafety.javabean.AreaInfoEntity;

import java.util.List;

public class SelectAreaAdapter extends BaseRecyAdapter {

    private static final String logTag = "SelectAreaAdapter";
    private List<AreaInfoEntity.Province> provinces;
    private List<AreaInfoEntity.City> cities;
    private List<AreaInfoEntity.Area> areas;

    /**
     * 0 shows provinces, 1 cities and 2 areas. 3 means an area has been picked, and getItemCount
     * then returns 0.
     */
    private int level = 0;

    public SelectAreaAdapter(Context cxt, int res, List<AreaInfoEntity.Province> provinceList) {
        super(cxt, res);
        provinces = provinceList;
    }

    @Override
    public boolean setRecyclable() {
        return false;
    }

    @Override
    public void onBindViewHolder(MYViewholder mHolder, int position) {
        AreaInfoEntity.Province province;
        AreaInfoEntity.City city;
        AreaInfoEntity.Area area;
        if (level == 0) {
            province = provinces.get(position);
            mHolder.setText(R.id.select_area_tv, province.getName());
            // An empty or null initial hides the header for that row.
            if (TextUtils.isEmpty(province.getInitial())) {
                mHolder.setVisible(R.id.select_area_header_tv, false);
            } else {
                mHolder.setText(R.id.select_area_header_tv, province.getInitial().toUpperCase());
                mHolder.setVisible(R.id.select_area_header_tv, true);
            }
        }
        if (level == 1) {
            city = cities.get(position);
            mHolder.setText(R.id.select_area_tv, city.getName());
            mHolder.setVisible(R.id.select_area_header_tv, false);
        }
        if (level == 2) {
            area = areas.get(position);
            mHolder.setText(R.id.select_area_tv, area.getName());
            mHolder.setVisible(R.id.select_area_header_tv, false);
        }
    }

    @Override
    public int getItemCount() {
        if (level == 0) {
            return provinces.size();
        }
        // cities and areas stay null until the first advance from the level above, so these levels
        // count as empty until then.
        if (level == 1 && cities != null) {
            return cities.size();
        }
        if (level == 2 && areas != null) {
            return areas.size();
        }
        return 0;
    }

    private void loadCities(int position) {
        AreaInfoEntity.Province province = provinces.get(position);
        cities = province.getChildren();
        notifyDataSetChanged();
    }

    private void loadAreas(int position) {
        AreaInfoEntity.City city = cities.get(position);
        areas = city.getChildren();
        notifyDataSetChanged();
    }

    /**
     * Loads the children of the row at position on the current level, then steps down. It returns
     * true only when the step reaches level 3. For example, at level 1, advance(4) loads the areas
     * of city 4, sets level to 2 and returns false. A second advance at level 2 just moves to 3
     * and returns true. -1 leaves everything unchanged.
     */
    public boolean advance(int position) {
        if (position == -1) {
            return false;
        }
        if (level == 0) {
            loadCities(position);
        }
        if (level == 1) {
            loadAreas(position);
        }
        level++;
        return level == 3;
    }

    public List<AreaInfoEntity.Area> getAreas() {
        return areas;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Sets the shown level directly. cities and areas keep what was loaded last, so going back to
     * 1 shows the cities of the last chosen province.
     */
    public void setLevel(int level) {
        this.level = level;
        notifyDataSetChanged();
    }

    public List<AreaInfoEntity.City> getCities() {
        return cities;
    }
}
