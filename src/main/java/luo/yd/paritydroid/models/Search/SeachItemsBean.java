/*
 * One result group holding its matches. The list starts empty, and the getter hands out the list
 * itself.
 */
package luo.yd.paritydroid.models.Search;

import java.util.ArrayList;
import java.util.List;

import luo.yd.paritydroid.models.Base;

/**
 * 一组搜索结果
 */
public class SeachItemsBean extends Base {
    private List<SearchItemBean> matches = new ArrayList<>();

    public List<SearchItemBean> getMatches() {
        return matches;
    }
}
