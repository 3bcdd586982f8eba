/*
 * Robolectric tests of the search screen, reached from the main screen's drawer search control.
 * They cover live suggestions in an expandable list grouped as brands, categories and airports,
 * submitting text from the keyboard, and the history shown when the box is empty. The search field
 * holds the screen from the latest openSearch(), and type(), submit() and historyRow() all act on
 * it, so openSearch() must run first. History outlives a screen within one test: a newly opened
 * search screen lists what earlier screens searched or opened.
 */
package luo.yd.paritydroid;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import luo.yd.paritydroid.activity.BrandDetailAct;
import luo.yd.paritydroid.activity.CommonWebAct;
import luo.yd.paritydroid.activity.MyActivity;
import luo.yd.paritydroid.activity.SearchResultAct;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.models.Search.SearchItemBean;

import static org.junit.Assert.assertEquals;

public class SearchTest extends ShopTestCase {

    /**
     * Replaced by each openSearch call; the helpers use whichever screen was opened last.
     */
    private SearchResultAct search;

    //从右侧抽屉的搜索框进入
    private SearchResultAct openSearch() {
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        main.findViewById(R.id.r_d_search).performClick();
        Intent intent = started(main, SearchResultAct.class);
        search = Robolectric.buildActivity(SearchResultAct.class, intent).setup().get();
        return search;
    }

    /**
     * Suggestions arrive on a later main-thread callback, so it keeps the current adapter and
     * waits until the list holds a different adapter object. If none arrives, waitFor fails after
     * ten seconds.
     */
    private ExpandableListAdapter type(String text) throws Exception {
        final ExpandableListView list = (ExpandableListView) search.findViewById(R.id.search_ex_list);
        final ExpandableListAdapter before = list.getExpandableListAdapter();
        ((EditText) search.findViewById(R.id.editText)).setText(text);
        waitFor(() -> list.getExpandableListAdapter() != before);
        return list.getExpandableListAdapter();
    }

    private void submit(String text) {
        EditText box = (EditText) search.findViewById(R.id.editText);
        box.setText(text);
        // Sends the keyboard's search action, the same path as pressing search on the soft
        // keyboard.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private String historyRow(int position) {
        ListView history = (ListView) search.findViewById(R.id.historyListView);
        // Builds the row straight from the adapter, so the text can be read without a layout pass.
        return ((TextView) history.getAdapter().getView(position, null, history).findViewById(R.id.textView)).getText().toString();
    }

    @Test
    public void searchShowsMatchesOpensThemAndKeepsHistory() throws Exception {
        openSearch();
        ExpandableListAdapter result = type("ch");
        // For "ch", the first brand suggestion is read, then tapped; it opens BrandDetailAct with
        // brandId 1.
        assertEquals("香奈儿", ((SearchItemBean) result.getChild(0, 0)).getName());
        clickChild((ExpandableListView) search.findViewById(R.id.search_ex_list), 0, 0);
        assertEquals(1, started(search, BrandDetailAct.class).getIntExtra("brandId", 0));

        submit("口红");
        // The submitted text appears URL-encoded after the search path and opens in CommonWebAct.
        assertEquals(Define.PATH_WEB_SEARCH + "%E5%8F%A3%E7%BA%A2", started(search, CommonWebAct.class).getStringExtra("common_url"));

        //空的搜索框显示历史，点历史再打开
        openSearch();
        ListView history = (ListView) search.findViewById(R.id.historyListView);
        // Newest first: the submitted text is row 0 and the earlier tapped brand is row 1. Each
        // row reopens the page it first opened.
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("口红", historyRow(0));
        assertEquals("香奈儿", historyRow(1));
        history.performItemClick(null, 0, 0);
        assertEquals(Define.PATH_WEB_SEARCH + "%E5%8F%A3%E7%BA%A2", started(search, CommonWebAct.class).getStringExtra("common_url"));
        history.performItemClick(null, 1, 1);
        assertEquals(1, started(search, BrandDetailAct.class).getIntExtra("brandId", 0));
    }

    @Test
    public void historyKeepsNoDuplicate() throws Exception {
        openSearch();
        // The same text submitted twice and the same suggestion tapped twice leave two rows, one
        // of each.
        submit("dior");
        submit("dior");
        type("lan");
        ExpandableListView list = (ExpandableListView) search.findViewById(R.id.search_ex_list);
        clickChild(list, 0, 0);
        clickChild(list, 0, 0);
        assertEquals(2, ((ListView) openSearch().findViewById(R.id.historyListView)).getAdapter().getCount());
    }

    @Test
    public void resultGroupsAreBrandsCategoriesAirportsInOrder() throws Exception {
        openSearch();
        ExpandableListAdapter result = type("香");
        // All three groups are present in a fixed order even when one is empty, as the airport
        // group is for "香".
        assertEquals(3, result.getGroupCount());
        ExpandableListView list = (ExpandableListView) search.findViewById(R.id.search_ex_list);
        String[] titles = {"品牌", "分类", "机场"};
        for (int i = 0; i < 3; i++) {
            TextView title = (TextView) result.getGroupView(i, true, null, list).findViewById(android.R.id.text1);
            assertEquals(titles[i], title.getText().toString());
        }
        assertEquals("香奈儿", ((SearchItemBean) result.getChild(0, 0)).getName());
        assertEquals("女士香水", ((SearchItemBean) result.getChild(1, 1)).getName());
        assertEquals(0, result.getChildrenCount(2));
    }
}
