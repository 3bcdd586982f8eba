/*
 * Builds a two-sided sliding menu around the given activity and fills both sides. initSlidingMenu
 * creates and attaches the menu. It then wires the left drawer, an expandable airport list loaded
 * asynchronously from Define.PATH_AIRPORT with a focus group placed first. It also wires the right
 * drawer, a search entry plus three radio tabs that swap fragments in one shared container. The
 * instance is the click listener for the tabs, and the loaded data is captured by the child-click
 * handler so list taps map back to airports.
 */
package luo.yd.paritydroid.view;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.activity.AirportAct;
import luo.yd.paritydroid.activity.SearchResultAct;
import luo.yd.paritydroid.adapters.LeftExpandableListAdapter;
import luo.yd.paritydroid.fragments.RightAirportFragment;
import luo.yd.paritydroid.fragments.RightBrandFragment;
import luo.yd.paritydroid.fragments.RightCategoryFragment;
import luo.yd.paritydroid.models.Airport.AirPortSectionContainerBean;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

/**
 * 管理左右抽屉
 */

public class DrawerView implements View.OnClickListener {

    /**
     * Host activity; every view lookup, fragment transaction and started activity goes through it.
     */
    private final Activity activity;
    SlidingMenu slidingMenu;

    private ExpandableListView listView;
    private LeftExpandableListAdapter leftExpandableListAdapter;
    private RelativeLayout __viewSearch;
    private LinearLayout __viewRadio;
    private RadioButton __radioBrand;
    private RadioButton __radioCategory;
    private RadioButton __radioAirport;
    /**
     * The three right-hand fragments share one container and are toggled by show and hide rather
     * than replaced, so each keeps its own state between tab switches.
     */
    private RightBrandFragment brand_fragment;
    private RightCategoryFragment category_fragment;
    private RightAirportFragment airport_fragment;

    public DrawerView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each call builds a fresh SlidingMenu and adds three new fragments to the right container,
     * then returns the menu to the caller.
     */
    public SlidingMenu initSlidingMenu() {
        slidingMenu = new SlidingMenu(activity);
        //设置其中是模式，可以从左侧或者从右侧。
        slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
        //设置模碟边缘触碰关屏的模式，设置触碰屏幕的范围
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        //设置阴影的宽度
        slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        //设置阴影的图片
        slidingMenu.setShadowDrawable(R.drawable.shadow);
        //设置滑动菜单视图的宽度
        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        //设置淡入淡出的比例
        slidingMenu.setFadeDegree(0.35f);
        //绑定抽屉到Activity
        slidingMenu.attachToActivity(activity, SlidingMenu.SLIDING_CONTENT);
        //设置滑动菜单
        slidingMenu.setMenu(R.layout.left_drawer_fragment);
        //设置右侧滑动菜单
        slidingMenu.setSecondaryMenu(R.layout.right_drawer_fragment);
        //设置右侧菜单的阴影图片
        slidingMenu.setSecondaryShadowDrawable(R.drawable.shadowright);

        //设置打开菜单的监听
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {

            }
        });

        {
            // These lookups run after setMenu and setSecondaryMenu so that both drawer layouts are
            // already inflated and attached to the activity; before that, findViewById cannot
            // reach left_list or r_d_radio.
            initLeftView();

            initRightView();
        }

        return slidingMenu;
    }

    private void initLeftView() {
        //左侧列表
        listView = (ExpandableListView) activity.findViewById(R.id.left_list);
        //设置可见度为可见
        activity.findViewById(R.id.left_drawer_head).setVisibility(View.VISIBLE);

        // The request is asynchronous: initLeftView returns at once and the list has no adapter
        // until the callback runs; when result is null nothing below runs and the list stays
        // empty.
        Ion.with(activity)
                .load(Define.PATH_AIRPORT)
                .asJsonObject()
                .setCallback(new FutureCallback<JsonObject>() {
                    @Override
                    public void onCompleted(Exception e, final JsonObject result) {
                        if (result != null) {
                            // The parsed data stays local to this callback, and the child-click
                            // listener captures this same object, so positions reported by the
                            // list index straight into it.
                            final AirPortSectionContainerBean data = AirPortSectionContainerBean.analyzeAirportData(result.toString());
                            //把关注的机场数据添加到最前面
                            data.getObjects().add(0, CommonUtils.constructFocusAirport(activity));

                            leftExpandableListAdapter = new LeftExpandableListAdapter(activity, data, true);
                            listView.setAdapter(leftExpandableListAdapter);
                            leftExpandableListAdapter.notifyDataSetChanged();

                            //点击左侧listview里面的items,跳转到机场界面
                            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                                @Override
                                public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                                    pushToAirportActivity(data, groupPosition, childPosition);

                                    // Returning false reports the click as unhandled, so the
                                    // list's default child-click handling still runs after the
                                    // activity is started.
                                    return false;
                                }
                            });
                        }
                    }
                });

    }

    //初始化右侧抽屉
    private void initRightView() {

        //最上面的搜索文本框
        __viewSearch = (RelativeLayout) activity.findViewById(R.id.r_d_search);

        //下面的按钮组
        __viewRadio = (LinearLayout) activity.findViewById(R.id.r_d_radio);
        __radioBrand = (RadioButton) __viewRadio.findViewById(R.id.tv_tab_brand);
        __radioCategory = (RadioButton) __viewRadio.findViewById(R.id.tv_tab_category);
        __radioAirport = (RadioButton) __viewRadio.findViewById(R.id.tv_tab_airport);

        __radioBrand.setOnClickListener(this);
        __radioCategory.setOnClickListener(this);
        __radioAirport.setOnClickListener(this);

        //默认的是品牌类
        __radioBrand.setSelected(true);

        // All three fragments are added to right_main_area in one transaction, and the category
        // and airport fragments are hidden in it, so only brand is visible at first; later tab
        // switches only show and hide.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
        brand_fragment = new RightBrandFragment();
        category_fragment = new RightCategoryFragment();
        airport_fragment = new RightAirportFragment();
        ft.add(R.id.right_main_area, brand_fragment);
        ft.add(R.id.right_main_area, category_fragment);
        ft.add(R.id.right_main_area, airport_fragment);
        ft.hide(category_fragment).hide(airport_fragment);
        ft.commit();

        //右侧搜索的点击事件，跳转到SearchResultAct
        __viewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(activity, SearchResultAct.class);
                activity.startActivity(in);
            }
        });
    }

    //点击下面的三个按钮，在品牌、类目和机场之间频繁切换
    @Override
    public void onClick(View v) {
        // Maps each tab button to an index: brand 0, category 1, airport 2; any other id matches
        // no case and nothing changes.
        switch (v.getId()) {
            case R.id.tv_tab_brand:
                switchRightTabWithId(0);
                break;
            case R.id.tv_tab_category:
                switchRightTabWithId(1);
                break;
            case R.id.tv_tab_airport:
                switchRightTabWithId(2);
                break;
        }
    }

    //切换右边三个选项卡，brand, category, airport
    private void switchRightTabWithId(int id) {
        // Each switch commits one transaction that shows the chosen fragment and hides the other
        // two; a null branch creates and adds that fragment only when it has not been made yet.
        FragmentTransaction ft = activity.getFragmentManager().beginTransaction();

        switch (id) {
            case 0:
                if (brand_fragment == null) {
                    brand_fragment = new RightBrandFragment();
                    ft.add(R.id.right_main_area, brand_fragment);
                }
                ft.show(brand_fragment).hide(category_fragment).hide(airport_fragment);
                break;
            case 1:
                if (category_fragment == null) {
                    category_fragment = new RightCategoryFragment();
                    ft.add(R.id.right_main_area, category_fragment);
                }
                ft.show(category_fragment).hide(brand_fragment).hide(airport_fragment);
                break;
            case 2:
                if (airport_fragment == null) {
                    airport_fragment = new RightAirportFragment();
                    ft.add(R.id.right_main_area, airport_fragment);
                }
                ft.show(airport_fragment).hide(category_fragment).hide(brand_fragment);
                break;
        }
        ft.commit();
    }

    //这里是进入到机场浏览界面
    private void pushToAirportActivity(AirPortSectionContainerBean data, int groupPosition, int childPosition) {
        Intent intent = new Intent(activity, AirportAct.class);
        // groupPosition already counts the inserted focus group, so it indexes data.getObjects()
        // as is, and name and id go to AirportAct as airportTitle and airportId. Example: the
        // second child of the first server group arrives as group 1, child 1, and is read from
        // getObjects().get(1).getAirports().get(1).
        intent.putExtra("airportTitle", data.getObjects().get(groupPosition).getAirports().get(childPosition).getName());
        intent.putExtra("airportId", data.getObjects().get(groupPosition).getAirports().get(childPosition).getId());
        activity.startActivity(intent);
    }

    //跳转SearchResultAct,该方法没有被使用
    private void pushToSearchResult() {

        Intent intent = new Intent(activity, SearchResultAct.class);
        activity.startActivity(intent);
    }

}
