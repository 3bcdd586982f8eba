/*
 * Shared base for models that carry a numeric id and a cacheKey string. id is 0 and cacheKey is
 * null until they are set or parsed.
 */
package luo.yd.paritydroid.models;

/**
 * 带id和缓存key的实体
 */
public abstract class Entity extends Base {
    private int id;
    private String cacheKey;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }
}
