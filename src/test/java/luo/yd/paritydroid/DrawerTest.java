/*
 * Robolectric tests for MyActivity's drawers. They cover the left expandable airport list with its
 * focus section, the brand list with its SideBar index, and the category and airport lists under
 * the right drawer's tabs. Each test builds a fresh MyActivity and waits for the needed list
 * adapter before reading from it. The checks cover which groups and children appear and which
 * activity a click starts, with which extras. They also check that a focused airport survives a
 * rebuilt activity and is appended to product page URLs. Finally, the right lists must still
 * respond after their fragment views are detached and attached again.
 */
package luo.yd.paritydroid;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import luo.yd.paritydroid.activity.AirportAct;
import luo.yd.paritydroid.activity.BrandDetailAct;
import luo.yd.paritydroid.activity.CategoryDetailAct;
import luo.yd.paritydroid.activity.CommonWebvViewActivity;
import luo.yd.paritydroid.activity.MyActivity;
import luo.yd.paritydroid.fragments.RightAirportFragment;
import luo.yd.paritydroid.fragments.RightBrandFragment;
import luo.yd.paritydroid.fragments.RightCategoryFragment;
import luo.yd.paritydroid.models.Airport.AirPortSectionBean;
import luo.yd.paritydroid.models.Brand.BrandBean;
import luo.yd.paritydroid.models.Category.CateSecondBean;
import luo.yd.paritydroid.models.Define;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends ShopTestCase {

    private MyActivity main;

    /**
     * Finds left_list under root and returns once the waitFor condition, a non-null adapter,
     * holds. The same id is looked up in the left drawer and in the right category and airport
     * fragments.
     */
    private ExpandableListView loadedList(View root) throws Exception {
        final ExpandableListView list = (ExpandableListView) root.findViewById(R.id.left_list);
        waitFor(() -> list.getExpandableListAdapter() != null);
        return list;
    }

    private ExpandableListView leftList() throws Exception {
        // main is replaced on every call, so later helpers act on the newest activity.
        main = Robolectric.buildActivity(MyActivity.class).setup().get();
        return loadedList(main.getWindow().getDecorView());
    }

    @Test
    public void leftDrawerListsCountriesAfterFocusGroupAndOpensAirport() throws Exception {
        ExpandableListView list = leftList();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Group 0 is expected to be the focus section, ahead of the countries 中国 and 日本.
        assertEquals("我关注的机场", ((AirPortSectionBean) adapter.getGroup(0)).getName());
        assertEquals("中国", ((AirPortSectionBean) adapter.getGroup(1)).getName());
        assertEquals("日本", ((AirPortSectionBean) adapter.getGroup(2)).getName());

        // The second airport under group 2 must open AirportAct with its title and id 202.
        clickChild(list, 2, 1);
        Intent intent = started(main, AirportAct.class);
        assertEquals("大阪关西国际机场", intent.getStringExtra("airportTitle"));
        assertEquals(202, intent.getIntExtra("airportId", 0));
    }

    @Test
    public void focusedAirportIsSavedSurvivesRestartAndReachesProductPages() throws Exception {
        ExpandableListView list = leftList();
        // Star on the second airport under 中国. One click must put it into the focus group, giving
        // it one airport.
        View star = list.getExpandableListAdapter().getChildView(1, 1, false, null, list).findViewById(R.id.left_list_item_image);
        star.performClick();
        assertEquals(1, ((AirPortSectionBean) list.getExpandableListAdapter().getGroup(0)).getAirports().size());

        //重启后还在
        ExpandableListAdapter again = leftList().getExpandableListAdapter();
        AirPortSectionBean focus = (AirPortSectionBean) again.getGroup(0);
        assertEquals(102, focus.getAirports().get(0).getId());

        // A product page opened after focusing must load with the focused id appended, "55"
        // becoming "55?a=102".
        Intent product = new Intent(RuntimeEnvironment.getApplication(), CommonWebvViewActivity.class)
                .putExtra("common_url", Define.PATH_WEB_PRODUCT + "55");
        CommonWebvViewActivity page = Robolectric.buildActivity(CommonWebvViewActivity.class, product).setup().get();
        assertEquals(Define.PATH_WEB_PRODUCT + "55?a=102", loaded(webView(page)));

        //再点一次取消关注
        again.getChildView(0, 0, false, null, list).findViewById(R.id.left_list_item_image).performClick();
        assertEquals(0, ((AirPortSectionBean) leftList().getExpandableListAdapter().getGroup(0)).getAirports().size());
    }

    private ListView brandList() throws Exception {
        main = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Menu item id 2 is the brand item, which opens the secondary drawer holding the brand
        // list.
        shadowOf(main).clickMenuItem(2);
        final ListView list = (ListView) fragment(main, RightBrandFragment.class).getView().findViewById(R.id.r_f_b_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private void touchLetter(View sideBar, int index) {
        // Puts y in the middle of row index out of SideBar's 28 rows. Index 4 on a 560 px bar
        // gives y=90, which SideBar maps to "D". Only ACTION_DOWN is sent, and SideBar treats it
        // like a move because it special-cases only UP and CANCEL.
        float y = sideBar.getHeight() * (index + 0.5f) / 28;
        long now = SystemClock.uptimeMillis();
        sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
    }

    @Test
    public void brandsShowHotFirstAndSideBarJumpsToLetter() throws Exception {
        ListView list = brandList();
        assertTrue(fragment(main, RightBrandFragment.class).isVisible());
        // Hot brands come first: items 0 and 2 carry prefix 热门品牌 and item 3 starts group A.
        assertEquals("热门品牌", ((BrandBean) list.getAdapter().getItem(0)).getPrefix());
        assertEquals("热门品牌", ((BrandBean) list.getAdapter().getItem(2)).getPrefix());
        assertEquals("A", ((BrandBean) list.getAdapter().getItem(3)).getPrefix());

        View sideBar = main.findViewById(R.id.sidebar);
        // Index 4 is D in SideBar's order (热, A, B, C, D). The list must select position 6, the
        // first D brand.
        touchLetter(sideBar, 4); // D
        assertEquals(6, list.getSelectedItemPosition());
        assertEquals("迪奥", ((BrandBean) list.getAdapter().getItem(6)).getName());

        // Clicking position 6 must start BrandDetailAct with that brand's id, 2.
        list.performItemClick(null, 6, 6);
        assertEquals(2, started(main, BrandDetailAct.class).getIntExtra("brandId", 0));
    }

    @Test
    public void sideBarLetterWithoutBrandDoesNotJump() throws Exception {
        ListView list = brandList();
        View sideBar = main.findViewById(R.id.sidebar);
        touchLetter(sideBar, 4); // D
        // No lift comes between the two touches, so SideBar reports C as a new letter. With no C
        // brands the selection must stay at 6.
        touchLetter(sideBar, 3); // C：没有C开头的品牌
        assertEquals(6, list.getSelectedItemPosition());
    }

    @Test
    public void rightTabsSwitchAndCategoryChildOpensCategory() throws Exception {
        main = Robolectric.buildActivity(MyActivity.class).setup().get();
        // The tab click's effects are posted, so the main looper is idled before checking which
        // right fragment is visible.
        main.findViewById(R.id.tv_tab_category).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment(main, RightCategoryFragment.class).isVisible());
        assertFalse(fragment(main, RightBrandFragment.class).isVisible());

        ExpandableListView list = loadedList(fragment(main, RightCategoryFragment.class).getView());
        assertEquals("美妆护肤", ((CateSecondBean) list.getExpandableListAdapter().getGroup(0)).getName());
        // The first category group is expected to be 美妆护肤 with 3 children, and child 1 of group 1
        // must open category 22.
        assertEquals(3, list.getExpandableListAdapter().getChildrenCount(0));
        clickChild(list, 1, 1);
        assertEquals(22, started(main, CategoryDetailAct.class).getIntExtra("categoryId", 0));

        main.findViewById(R.id.tv_tab_airport).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(fragment(main, RightAirportFragment.class).isVisible());
        assertFalse(fragment(main, RightCategoryFragment.class).isVisible());
    }

    private View rebuilt(android.app.Fragment fragment) {
        // Detaching and then attaching with commitNow makes the fragment drop its view and build a
        // new one at once. The new view is returned.
        main.getFragmentManager().beginTransaction().detach(fragment).commitNow();
        main.getFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment.getView();
    }

    //界面重建之后，右侧三个列表和它们的点击都还在
    @Test
    public void rightListsComeBackWhenTheirViewsAreRebuilt() throws Exception {
        // Builds main, opens the brand drawer and waits for the brand data before the rebuild.
        brandList();
        ListView brands = (ListView) rebuilt(fragment(main, RightBrandFragment.class)).findViewById(R.id.r_f_b_list);
        brands.performItemClick(null, 6, 6);
        assertEquals(2, started(main, BrandDetailAct.class).getIntExtra("brandId", 0));

        // Each list is loaded once before its rebuild and waited for again on the rebuilt view,
        // which must still route child clicks.
        loadedList(fragment(main, RightCategoryFragment.class).getView());
        clickChild(loadedList(rebuilt(fragment(main, RightCategoryFragment.class))), 1, 1);
        assertEquals(22, started(main, CategoryDetailAct.class).getIntExtra("categoryId", 0));

        loadedList(fragment(main, RightAirportFragment.class).getView());
        clickChild(loadedList(rebuilt(fragment(main, RightAirportFragment.class))), 0, 0);
        // Clicks from the right airport list are tagged "RightAirport" in airportFrom.
        assertEquals("RightAirport", started(main, AirportAct.class).getStringExtra("airportFrom"));
    }

    @Test
    public void rightAirportOpensAirportBrandPage() throws Exception {
        main = Robolectric.buildActivity(MyActivity.class).setup().get();
        ExpandableListView list = loadedList(fragment(main, RightAirportFragment.class).getView());
        // Group 0 here is expected to be 中国, with no focus section ahead of it.
        assertEquals("中国", ((AirPortSectionBean) list.getExpandableListAdapter().getGroup(0)).getName());
        clickChild(list, 0, 0);
        Intent intent = started(main, AirportAct.class);
        assertEquals("RightAirport", intent.getStringExtra("airportFrom"));

        // The intent from the click is fed into a real AirportAct, which must load the brand page
        // of airport 101 and set its title.
        AirportAct airport = Robolectric.buildActivity(AirportAct.class, intent).setup().get();
        assertEquals(Define.PATH_WEB_AIRPORT + "101/brand", loaded(webView(airport)));
        assertEquals("机场品牌详情", airport.getSupportActionBar().getTitle());
    }
}
