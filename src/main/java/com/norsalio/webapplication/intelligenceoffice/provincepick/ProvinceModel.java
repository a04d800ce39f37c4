/*
 * Province entry for a picker: holds a name, an id and an ordered list of its cities, and supplies
 * the name as the picker text.
 */
package com.norsalio.webapplication.intelligenceoffice.provincepick;

import com.norsalio.webapplication.intelligenceoffice.view.PickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份实体类，含下属城市
 */
public class ProvinceModel implements PickerItem {
    /**
     * 省名
     */
    public String name;
    /**
     * 省Id
     */
    public String id;
    /**
     * 下属城市
     */
    public List<CityModel> cityList = new ArrayList<>();

    public int getCityCount() {
        return cityList.size();
    }

    public CityModel getCity(int index) {
        return cityList.get(index);
    }

    @Override
    public String getText() {
        // A null name shows as an empty string rather than "null".
        return name == null ? "" : name;
    }

    public String toString() {
        return name + "[" + id + "]" + cityList;
    }
}
