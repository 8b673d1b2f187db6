/*
 * Drives the three-level province, city and district picker in SelectCityActivity. A tap stores
 * the item in its level. When the item's id differs from the one remembered for that level, the
 * levels below are reset and the summary text and toolbar button are updated. Province and city
 * taps then request the next level's list and move the pager to that page. The tapped grid's
 * adapter is refreshed last.
 */
package com.melvevia.carschool.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.GridView;

import com.melvevia.carschool.R;
import com.melvevia.carschool.model.Region;

final class SelectCityGridItemClickListener implements AdapterView.OnItemClickListener {
    final SelectCityActivity activity;
    final GridView gridView;
    final int level;

    SelectCityGridItemClickListener(SelectCityActivity activityVal, GridView gridViewVal, int levelVal) {
        activity = activityVal;
        gridView = gridViewVal;
        level = levelVal;
    }

    /**
     * Levels 0, 1 and 2 are the province, city and district grids. Each item's id is compared
     * with provinceId, cityId and districtId to detect a change.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ((CheckedTextView) view).setChecked(true);
        Region item = ((SelectCityActivity.CityAdapter) gridView.getAdapter()).getItemAt(position);
        if (level == 0) {
            activity.selectedProvince = item;
            // A different province invalidates both lower levels: city and district reset to empty
            // Regions and their lists are cleared.
            if (activity.selectedProvince.id != activity.provinceId) {
                activity.selectedCity = new Region();
                activity.provinceId = activity.selectedProvince.id;
                // Cities and districts are cleared in place; only the district grid is told to
                // redraw here, and the city grid gets its list when SelectCityCityCallback
                // installs a new adapter.
                if (activity.cities != null) activity.cities.clear();
                activity.selectedDistrict = new Region();
                if (activity.districts != null) {
                    activity.districts.clear();
                    ((BaseAdapter) ((GridView) activity.grids.get(2)).getAdapter()).notifyDataSetChanged();
                }
                // -1 makes the next city tap count as a change, unless a city's id is -1.
                activity.cityId = -1;
                // The save button is cleared until a city is picked.
                activity.getToolbar().setRightBtnText("");
                activity.selectedCityText.setText(activity.selectedProvince.name);
            }
            // The city list is requested on every province tap, even a repeat of the current
            // province, and the pager moves to the city page.
            activity.loadCities(activity.selectedProvince.id);
            activity.pager.setCurrentItem(1);
        } else if (level == 1) {
            activity.selectedCity = item;
            if (activity.selectedCity.id != activity.cityId) {
                activity.selectedDistrict = new Region();
                activity.districtId = -1;
                activity.cityId = activity.selectedCity.id;
                if (activity.districts != null) activity.districts.clear();
                activity.getToolbar().setRightBtnText("");
                activity.selectedCityText.setText(activity.selectedProvince.name + " " + activity.selectedCity.name);
            }
            // Any city tap shows the save button, so confirming needs no district.
            activity.getToolbar().setRightBtnText(R.string.save);
            activity.loadDistricts(activity.selectedCity.id);
            activity.pager.setCurrentItem(2);
        } else if (level == 2) {
            activity.selectedDistrict = item;
            // A district tap only rewrites the summary, so province P, city C and district D show
            // as P C D; no further list is loaded.
            if (activity.districtId != activity.selectedDistrict.id) {
                activity.districtId = activity.selectedDistrict.id;
                activity.selectedCityText.setText(activity.selectedProvince.name + " " + activity.selectedCity.name + " " + activity.selectedDistrict.name);
            }
        }
        ((SelectCityActivity.CityAdapter) gridView.getAdapter()).notifyDataSetChanged();
    }
}
