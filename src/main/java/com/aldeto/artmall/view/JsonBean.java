/*
 * Picker data for province, city and area. Each JsonBean is a province holding its cities, and
 * each CityBean is a city holding its area names. The province name is also the text the picker
 * shows.
 */
package com.aldeto.artmall.view;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * A province of the asset province.json, with its cities and their areas.
 */
public class JsonBean implements IPickerViewData {

    private String name;
    /**
     * Exposed through getCityList.
     */
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
