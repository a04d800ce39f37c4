/*
 * SAX handler that builds ProvinceModel objects from province elements and attaches each nested
 * city element to the province currently open. The caller's list is filled in place, in document
 * order. A province is appended only when its end tag arrives.
 */
package com.norsalio.webapplication.intelligenceoffice.provincepick.utils;

import com.norsalio.webapplication.intelligenceoffice.provincepick.CityModel;
import com.norsalio.webapplication.intelligenceoffice.provincepick.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * 解析省市数据（assets/city.xml）：
 * &lt;province id="" name=""&gt;&lt;city id="" name=""/&gt;...&lt;/province&gt;
 */
public class ProvinceInfoHandler extends DefaultHandler {

    private ArrayList<ProvinceModel> provinceList;
    private ProvinceModel currentProvince;

    public ProvinceInfoHandler(ArrayList<ProvinceModel> provinceList) {
        this.provinceList = provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        // Parsers that are not namespace-aware may report an empty localName, so the qualified
        // name is used instead.
        String tag = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(tag)) {
            currentProvince = new ProvinceModel();
            currentProvince.id = attributes.getValue("id");
            currentProvince.name = attributes.getValue("name");
        } else if ("city".equals(tag) && currentProvince != null) {
            CityModel city = new CityModel();
            city.id = attributes.getValue("id");
            city.name = attributes.getValue("name");
            currentProvince.cityList.add(city);
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String tag = localName == null || localName.length() == 0 ? qName : localName;
        if ("province".equals(tag) && currentProvince != null) {
            provinceList.add(currentProvince);
            // Reset so that cities appearing after this end tag and before the next province
            // starts are dropped.
            currentProvince = null;
        }
    }
}
