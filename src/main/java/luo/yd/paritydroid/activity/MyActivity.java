/*
 * Main screen with three tabs (home, attention, profile) and two SlidingMenu drawers opened from
 * action-bar items. All three tab fragments are added once in onCreate. onCheckedChanged then
 * hides all of them and shows the checked one in a single transaction, so the fragments are never
 * destroyed by switching. checkLoginState runs on every resume and whenever the attention tab is
 * selected. It reloads the attention page with the logged-in URL or the placeholder URL and asks
 * the profile fragment to update its UI. Back closes an open drawer before it leaves the activity.
 */
package luo.yd.paritydroid.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RadioGroup;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.analytics.MobclickAgent;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.fragments.AttentionFG;
import luo.yd.paritydroid.fragments.HomeFG;
import luo.yd.paritydroid.fragments.ProfileFG;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;
import luo.yd.paritydroid.view.DrawerView;

/**
 * 主界面：首页、我的关注、我的三个tab，左右两个抽屉
 */
public class MyActivity extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Item ids for the menu built in onCreateOptionsMenu and dispatched in onOptionsItemSelected.
     */
    private static final int MENU_AIRPORT = 1;
    private static final int MENU_BRAND = 2;
    private static final int MENU_SETTING = 3;

    private SlidingMenu slidingMenu;
    private RadioGroup __tabs;
    private HomeFG homeFG;
    private AttentionFG attentionFG;
    private ProfileFG profileFG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));

        //三个tab的fragment只添加一次，切换时显示/隐藏
        homeFG = new HomeFG();
        homeFG.url = Define.PATH_WEB_INDEX;
        attentionFG = new AttentionFG();
        profileFG = new ProfileFG();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.add(R.id.main_content, homeFG);
        ft.add(R.id.main_content, attentionFG);
        ft.add(R.id.main_content, profileFG);
        // The tab listener is attached only after this, and onCheckedChanged fires only on
        // changes, so this hide alone decides that home is what appears first.
        ft.hide(attentionFG).hide(profileFG);
        ft.commit();

        __tabs = (RadioGroup) findViewById(R.id.main_tabs);
        __tabs.setOnCheckedChangeListener(this);

        // DrawerView builds the drawers. The menu it returns is kept for the action-bar items and
        // for onBackPressed.
        slidingMenu = new DrawerView(this).initSlidingMenu();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Hiding all three first leaves exactly one visible whichever tab was shown before. An id
        // matching no case leaves all three hidden.
        ft.hide(homeFG).hide(attentionFG).hide(profileFG);
        switch (checkedId) {
            case R.id.tab_home:
                ft.show(homeFG);
                break;
            case R.id.tab_attention:
                ft.show(attentionFG);
                // Refreshing on selection picks up a login done elsewhere without waiting for
                // onResume.
                checkLoginState();
                break;
            case R.id.tab_profile:
                ft.show(profileFG);
                break;
        }
        ft.commit();
    }

    public void switchToAttentionTab() {
        // This goes through onCheckedChanged, so it also switches fragments and refreshes the
        // login state. Checking the tab that is already checked fires no change.
        __tabs.check(R.id.tab_attention);
    }

    //登录状态变了（关注页登录、设置里退出）之后，刷新关注页和我的
    private void checkLoginState() {
        // Runs on every resume even while the attention tab is hidden, so the hidden page is
        // reloaded too.
        attentionFG.reload(CommonUtils.isLogin(this) ? Define.PATH_WEB_ATTENTION : Define.PATH_WEB_UNLOGIN_HOLDER);
        profileFG.checkLoginUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Airport and brand stay in the action bar; setting has no showAsAction flag and so goes
        // to the overflow.
        menu.add(0, MENU_AIRPORT, 0, "机场").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_BRAND, 1, "品牌").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, MENU_SETTING, 2, "设置");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case MENU_AIRPORT:
                // Airport opens the primary drawer and brand opens the secondary one.
                slidingMenu.showMenu();
                return true;
            case MENU_BRAND:
                slidingMenu.showSecondaryMenu();
                return true;
            case MENU_SETTING:
                startActivity(new Intent(this, SettingAct.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (slidingMenu.isMenuShowing()) {
            slidingMenu.showContent();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        checkLoginState();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
