/*
 * Gson model for one airport: its name plus the id and cache key inherited from Entity.
 */
package luo.yd.paritydroid.models.Airport;

import luo.yd.paritydroid.models.Entity;

/**
 * 机场
 */
public class AirPortBean extends Entity {
    private String name;

    public String getName() {
        return name;
    }
}
