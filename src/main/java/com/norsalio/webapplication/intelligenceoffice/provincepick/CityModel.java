/*
 * Holds a city's name and id; getText gives the name, or an empty string when it is null, and
 * toString prints name[id].
 */
package com.norsalio.webapplication.intelligenceoffice.provincepick;

import com.norsalio.webapplication.intelligenceoffice.view.PickerItem;

/**
 * 城市实体类
 */
public class CityModel implements PickerItem {
    /**
     * 城市名
     */
    public String name;
    /**
     * 城市Id
     */
    public String id;

    @Override
    public String getText() {
        return name == null ? "" : name;
    }


    public String toString() {
        return name+"["+id+"]";
    }

}
