/*
 * Groups airports under a section name, either a country or the user's focused airports, as built
 * in CommonUtils.
 */
package luo.yd.paritydroid.models.Airport;

import java.util.ArrayList;
import java.util.List;

import luo.yd.paritydroid.models.Base;

/**
 * 一个国家（或我关注的机场）和它的机场
 */
public class AirPortSectionBean extends Base {
    private String name;
    /**
     * Empty only for sections made with the constructor. getAirports hands out this list itself,
     * so changes made through it alter the section.
     */
    private List<AirPortBean> airports = new ArrayList<>();

    public AirPortSectionBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<AirPortBean> getAirports() {
        return airports;
    }
}
