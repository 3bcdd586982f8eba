/*
 * Second-level category leaf with a name and the id inherited from Entity.
 */
package luo.yd.paritydroid.models.Category;

import luo.yd.paritydroid.models.Entity;

/**
 * 二级分类
 */
public class CateThird extends Entity {
    private String name;

    public String getName() {
        return name;
    }
}
