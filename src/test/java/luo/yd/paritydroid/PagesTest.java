/*
 * Robolectric tests of the web-backed pages. They cover detail screens built from an id extra, the
 * share popup, link routing in CommonWebAct, login inside a detail page, the common web screen's
 * share menu, the profile page, and the share callback screens. Pages are opened with one extra,
 * links go to the web view client through follow(), and the results come from the last loaded URL,
 * the action bar title, the next started activity and isFinishing(). The login flag kept by
 * CommonUtils is shared state that some links set or clear, so the order of steps within a test
 * matters.
 */
package luo.yd.paritydroid;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.time.Duration;

import luo.yd.paritydroid.activity.AirportAct;
import luo.yd.paritydroid.activity.BrandDetailAct;
import luo.yd.paritydroid.activity.CategoryDetailAct;
import luo.yd.paritydroid.activity.CommonWebAct;
import luo.yd.paritydroid.activity.CommonWebvViewActivity;
import luo.yd.paritydroid.activity.ResetAct;
import luo.yd.paritydroid.activity.WebProfileAct;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;
import luo.yd.paritydroid.wxapi.WXEntryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PagesTest extends ShopTestCase {

    /**
     * Only Integer and String values work; any other type fails the String cast with
     * ClassCastException. An Integer is stored as an int extra, so pages reading getIntExtra see
     * it.
     */
    private static <T extends Activity> T open(Class<T> cls, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else {
            intent.putExtra(key, (String) value);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The page's web view must have loaded exactly this URL, and the action bar must show this
     * title.
     */
    private static void assertPage(AppCompatActivity page, String url, String title) {
        assertEquals(url, loaded(webView(page)));
        assertEquals(title, page.getSupportActionBar().getTitle());
    }

    @Test
    public void detailPagesLoadTheirAddressAndTitle() {
        // Each detail page appends its id to its own base path, e.g. airportId 101 loads
        // PATH_WEB_AIRPORT + "101".
        assertPage(open(AirportAct.class, "airportId", 101), Define.PATH_WEB_AIRPORT + "101", "机场详情");
        assertPage(open(BrandDetailAct.class, "brandId", 7), Define.PATH_WEB_BRAND + "7", "品牌详情");
        assertPage(open(CategoryDetailAct.class, "categoryId", 12), Define.PATH_WEB_CATEGORY + "12", "分类详情");
    }

    @Test
    public void sharePopupShowsOnFirstTapAndEachButtonSharesThePage() {
        BrandDetailAct page = open(BrandDetailAct.class, "brandId", 7);
        WebView web = webView(page);
        // Robolectric's web view never really loads pages, so the page is reported as finished by
        // hand before the share menu is used.
        shadowOf(web).getWebViewClient().onPageFinished(web, loaded(web));
        int[] buttons = {R.id.weixin, R.id.wechat, R.id.sina, R.id.qq, R.id.qzone};
        // Each of the five buttons runs the full cycle: the menu tap shows a popup, and the button
        // starts a chooser whose SEND intent has a subject and text ending in the page URL. The
        // popup is then gone 450 ms later.
        for (int button : buttons) {
            shadowOf(page).clickMenuItem(R.id.action_share);
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(button).performClick();

            Intent chooser = shadowOf(page).getNextStartedActivity();
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(Define.PATH_WEB_BRAND + "7"));
            assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
            // Moving the clock on 450 ms lets the popup close, so the next round must open a fresh
            // one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void webViewFragmentRoutesLinks() {
        CommonUtils.setIsLogin(true, RuntimeEnvironment.getApplication());
        CommonWebAct page = open(CommonWebAct.class, "common_url", Define.PATH_WEB_PRODUCT + "9");
        WebView web = webView(page);
        // The product page loads its URL with "?a=" appended and sets its own title.
        assertPage(page, Define.PATH_WEB_PRODUCT + "9?a=", "产品详情");

        // A not-logged-in link loads in the same page and changes the title to "登录".
        follow(web, Define.PATH_WEB_UNLOGIN + "=/x");
        assertPage(page, Define.PATH_WEB_UNLOGIN + "=/x", "登录");
        follow(web, Define.PATH_WEB_COUPON + "/1");
        assertEquals(Define.PATH_WEB_COUPON + "/1", loaded(web));
        follow(web, Define.PATH_WEB_INDEX);
        assertEquals(Define.PATH_WEB_INDEX, loaded(web));
        // Another host and the placeholder address return false, leaving them to the WebView
        // itself; the app loads nothing, so the last loaded URL stays the index.
        assertFalse(follow(web, "http://pay.example/order"));
        assertFalse(follow(web, Define.PATH_WEB_UNLOGIN_HOLDER));
        assertEquals(Define.PATH_WEB_INDEX, loaded(web));
        follow(web, Define.PATH_WEB_ARTICLE + "/5");
        assertEquals(Define.PATH_WEB_ARTICLE + "/5", started(page, CommonWebAct.class).getStringExtra("common_url"));
        // Logout clears the flag and still loads in place.
        follow(web, Define.PATH_WEB_LOGOUT);
        assertFalse(CommonUtils.isLogin(page));
        assertEquals(Define.PATH_WEB_LOGOUT, loaded(web));

        //关注页未登录，打开登录界面等它的结果：不能放进新的task
        CommonWebAct attention = open(CommonWebAct.class, "common_url", Define.PATH_WEB_ATTENTION);
        follow(webView(attention), Define.PATH_WEB_UNLOGIN + "=/accounts_products/");
        // The request is read from the for-result queue; it carries is_from_3_tab and has no
        // NEW_TASK bit.
        Intent forResult = shadowOf(attention).getNextStartedActivityForResult().intent;
        assertTrue(forResult.getBooleanExtra("is_from_3_tab", false));
        assertEquals(0, forResult.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        //从我的关注进来的，登录之后关闭
        Intent fromAttention = new Intent(page, CommonWebAct.class)
                .putExtra("common_url", Define.PATH_WEB_UNLOGIN + "=/a").putExtra("is_from_3_tab", true);
        CommonWebAct login = Robolectric.buildActivity(CommonWebAct.class, fromAttention).setup().get();
        follow(webView(login), Define.PATH_WEB_INDEX + "?action=login");
        assertTrue(login.isFinishing());

        //注册页之后关闭
        CommonWebAct register = open(CommonWebAct.class, "common_url", Define.PATH_WEB_REGISTER + "/");
        follow(webView(register), Define.PATH_WEB_INDEX + "?registered=1");
        assertTrue(register.isFinishing());
    }

    @Test
    public void loginInsideADetailPageLoadsInPlace() {
        CategoryDetailAct page = open(CategoryDetailAct.class, "categoryId", 61);
        WebView web = webView(page);
        // In a category page, a not-logged-in link loads in place with the title "登录".
        follow(web, Define.PATH_WEB_UNLOGIN + "=/category/61");
        assertPage(page, Define.PATH_WEB_UNLOGIN + "=/category/61", "登录");
        // The same login-success link that closes a page opened from attention is loaded here in
        // place and returns true, and the page stays open.
        assertTrue(follow(web, Define.PATH_BASE + "/category/61?action=login"));
        assertEquals(Define.PATH_BASE + "/category/61?action=login", loaded(web));
        assertFalse(page.isFinishing());
    }

    @Test
    public void commonWebScreenLoadsPageAndHidesShareOnRequest() {
        CommonWebvViewActivity page = open(CommonWebvViewActivity.class, "common_url", Define.PATH_WEB_FAQ);
        assertEquals(Define.PATH_WEB_FAQ, loaded(webView(page)));
        // Calling onCreateOptionsMenu on a RoboMenu shows which items the screen puts in its menu.
        Menu menu = new RoboMenu(page);
        page.onCreateOptionsMenu(menu);
        assertNotNull(menu.findItem(R.id.action_share));
        shadowOf(page).clickMenuItem(R.id.action_share);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // With "notshowshare" true, the share item is left out of the menu.
        Intent noShare = new Intent(page, CommonWebvViewActivity.class)
                .putExtra("common_url", Define.PATH_WEB_MESSAGE).putExtra("notshowshare", true);
        CommonWebvViewActivity message = Robolectric.buildActivity(CommonWebvViewActivity.class, noShare).setup().get();
        assertEquals(Define.PATH_WEB_MESSAGE, loaded(webView(message)));
        Menu noMenu = new RoboMenu(message);
        message.onCreateOptionsMenu(noMenu);
        assertNull(noMenu.findItem(R.id.action_share));
    }

    @Test
    public void profilePageLogsOutAndOpensPasswordChange() {
        CommonUtils.setIsLogin(true, RuntimeEnvironment.getApplication());
        WebProfileAct page = Robolectric.buildActivity(WebProfileAct.class).setup().get();
        assertEquals(Define.PATH_WEB_PROFILE, loaded(webView(page)));
        assertTrue(loaded(webView(page)).startsWith("https://"));
        // A change-password link opens ResetAct and keeps the page open, while a logout link
        // clears the flag and finishes it.
        follow(webView(page), Define.PATH_WEB_CHANGE + "/");
        started(page, ResetAct.class);
        assertFalse(page.isFinishing());

        follow(webView(page), Define.PATH_WEB_LOGOUT + "/");
        assertFalse(CommonUtils.isLogin(page));
        assertTrue(page.isFinishing());
    }

    @Test
    public void shareCallbackScreensAreRegisteredAndStart() throws Exception {
        // getActivityInfo throws NameNotFoundException for a screen the manifest does not declare,
        // which fails the test; each screen must also finish straight after setup.
        for (Class<? extends Activity> cls : new Class[]{WXEntryActivity.class, WBShareActivity.class}) {
            RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), cls), 0);
            assertTrue(Robolectric.buildActivity(cls).setup().get().isFinishing());
        }
    }
}
