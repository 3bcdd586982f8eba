/*
 * Gson model for a single match. typeEmu is 0 when the JSON lacks it, and 0 matches none of the
 * types 1 to 3.
 */
package luo.yd.paritydroid.models.Search;

import luo.yd.paritydroid.models.Entity;

/**
 * 搜索的一项：typeEmu 1品牌 2分类 3机场；搜索文字只有url
 */
public class SearchItemBean extends Entity {
    private String name;
    private String url;
    /**
     * Distinguishes brand, category and airport entries once the groups are flattened into one
     * history list.
     */
    private int typeEmu;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getTypeEmu() {
        return typeEmu;
    }

    public void setTypeEmu(int typeEmu) {
        this.typeEmu = typeEmu;
    }
}
