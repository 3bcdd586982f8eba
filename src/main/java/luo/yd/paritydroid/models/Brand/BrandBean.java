/*
 * Gson model for one brand. Field names follow the JSON keys, hence en_name and resource_uri.
 * prefix holds the group label a brand is listed under, for example "A", or "热门品牌" for hot brands
 * as the brand list shows them. Each field has a plain getter and setter.
 */
package luo.yd.paritydroid.models.Brand;

import luo.yd.paritydroid.models.Entity;

/**
 * 品牌
 */
public class BrandBean extends Entity {
    private String prefix;
    private String name;
    private String brief;
    private String en_name;
    /**
     * hot and status are false when their keys are missing from the JSON.
     */
    private boolean hot;
    private String image;
    /**
     * Kept as the raw string sent by the server.
     */
    private String resource_uri;
    private boolean status;

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public boolean isHot() {
        return hot;
    }

    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResource_uri() {
        return resource_uri;
    }

    public void setResource_uri(String resource_uri) {
        this.resource_uri = resource_uri;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
