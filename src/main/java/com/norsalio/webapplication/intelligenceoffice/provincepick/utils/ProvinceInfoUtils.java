/*
 * Turns a province code and a city code into a display string by looking them up in a parsed
 * province list.
 */
package com.norsalio.webapplication.intelligenceoffice.provincepick.utils;

import android.content.Context;

import com.norsalio.webapplication.intelligenceoffice.provincepick.CityModel;
import com.norsalio.webapplication.intelligenceoffice.provincepick.ProvinceModel;

import java.util.ArrayList;

public class ProvinceInfoUtils {

    /**
     * Matches provinceCode against each province id and stops at the first match, then searches
     * only that province's cities for cityCode. Unmatched parts keep their default labels, so a
     * null or empty list gives the two defaults, and a matched province with an unknown city gives
     * the province name plus the city default. The two parts are joined with two spaces, e.g.
     * province name A and city name B give "A  B".
     */
    public static String matchAddress(Context cxt, String provinceCode, String cityCode, ArrayList<ProvinceModel> listProvince){
        int provinceCount;
        String address1;
        String address2;
        StringBuffer sb = new StringBuffer();
        provinceCount = listProvince == null ? 0 : listProvince.size();
        cxt.getResources();
        String tempProvinceCode;
        address1 = "其他地区";
        address2 = "其他";

        for(int index = 0; index < provinceCount; index++){
            ProvinceModel provinceModel = listProvince.get(index);
            if(provinceModel == null)continue;
            tempProvinceCode = provinceModel.id;
            if (tempProvinceCode.equals(provinceCode)) {
                address1 = provinceModel.name;
                int cityCount = provinceModel.getCityCount();
                /**
                 * 根据市编码，获取市名称
                 */
                for (int i = 0; i < cityCount; i++) {
                    CityModel cityModel = provinceModel.getCity(i);
                    if (cityModel == null) {
                        continue;
                    }

                    String cityName = cityModel.name;
                    String cityId = cityModel.id;
                    if (cityId.equals(cityCode)) {
                        address2 = cityName;
                        break;
                    }
                }
                break;
            }
        }

        /**
         * 根据省和市名称，得到地址信息
         */
        sb.append(address1);
        sb.append("  ");
        sb.append(address2);
        return sb.toString();
    }
}
