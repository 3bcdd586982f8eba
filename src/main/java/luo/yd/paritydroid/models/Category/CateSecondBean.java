/*
 * A first-level category with a name and its sub-categories. children is null, not empty, when the
 * JSON omits it.
 */
package luo.yd.paritydroid.models.Category;

import java.util.List;

import luo.yd.paritydroid.models.Entity;

/**
 * 一级分类和它的子分类
 */
public class CateSecondBean extends Entity {
    private String name;
    private List<CateThird> children;

    public String getName() {
        return name;
    }

    public List<CateThird> getChildren() {
        return children;
    }
}
