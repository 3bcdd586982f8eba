/*
 * Gson wrapper for the brand response. objects keeps the brands in the order of the JSON, since
 * nothing here reorders them.
 */
package luo.yd.paritydroid.models.Brand;

import com.google.gson.Gson;

import java.util.List;

import luo.yd.paritydroid.models.Base;

/**
 * 品牌接口的返回，按prefix排好序
 */
public class BrandContainerBean extends Base {
    private List<BrandBean> objects;

    public List<BrandBean> getObjects() {
        return objects;
    }

    /**
     * Returns null for empty input. objects is null when the key is missing.
     */
    public static BrandContainerBean analyzeData(String json) {
        return new Gson().fromJson(json, BrandContainerBean.class);
    }
}
