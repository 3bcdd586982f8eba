/*
 * Gson wrapper for the airport response: the top-level "objects" array becomes the list of country
 * sections.
 */
package luo.yd.paritydroid.models.Airport;

import com.google.gson.Gson;

import java.util.List;

import luo.yd.paritydroid.models.Base;

/**
 * 机场接口的返回：objects里每一项是一个国家和它的机场
 */
public class AirPortSectionContainerBean extends Base {
    private List<AirPortSectionBean> objects;

    public List<AirPortSectionBean> getObjects() {
        return objects;
    }

    /**
     * Gson gives null for empty input. objects stays null when the JSON has no such key.
     */
    public static AirPortSectionContainerBean analyzeAirportData(String json) {
        return new Gson().fromJson(json, AirPortSectionContainerBean.class);
    }
}
