/*
 * Search results, also used as the stored search history, held in four groups: texts, brands,
 * categories and airports. The field initializers give empty groups when SearchBean is made with
 * new, which is how CommonUtils starts a history that has never been saved.
 */
package luo.yd.paritydroid.models.Search;

import com.google.gson.Gson;

import luo.yd.paritydroid.models.Base;

/**
 * 搜索结果（也是搜索历史）：文字、品牌、分类、机场，四组都不为null
 */
public class SearchBean extends Base {
    private SeachItemsBean texts = new SeachItemsBean();
    private SeachItemsBean brands = new SeachItemsBean();
    private SeachItemsBean categories = new SeachItemsBean();
    private SeachItemsBean airports = new SeachItemsBean();

    public SeachItemsBean getTexts() {
        return texts;
    }

    public SeachItemsBean getBrands() {
        return brands;
    }

    public SeachItemsBean getCategories() {
        return categories;
    }

    public SeachItemsBean getAirports() {
        return airports;
    }

    /**
     * Gson runs the implicit no-arg constructor, so the default groups are in place before
     * parsing. A key with an explicit JSON null still overwrites its group with null, and empty
     * input returns null instead of a bean.
     */
    public static SearchBean analyzeSearchBeanData(String json) {
        // 返回里没有的组保留构造时的空组
        return new Gson().fromJson(json, SearchBean.class);
    }
}
