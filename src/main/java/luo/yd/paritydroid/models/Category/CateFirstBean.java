/*
 * Top level of the category response: Gson fills objects with first-level categories, each
 * carrying its children.
 */
package luo.yd.paritydroid.models.Category;

import com.google.gson.Gson;

import java.util.List;

import luo.yd.paritydroid.models.Base;

/**
 * 分类接口的返回
 */
public class CateFirstBean extends Base {
    private List<CateSecondBean> objects;

    public List<CateSecondBean> getObjects() {
        return objects;
    }

    /**
     * Empty input gives null rather than an empty bean.
     */
    public static CateFirstBean analyzeCategoryData(String json) {
        return new Gson().fromJson(json, CateFirstBean.class);
    }
}
