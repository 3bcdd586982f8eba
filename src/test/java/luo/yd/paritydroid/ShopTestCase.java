/*
 * The shared base for the Robolectric UI tests. ShopServer is started once for each test class
 * before any of its tests run. waitFor() pumps the main looper until a condition holds, and the
 * other helpers read the next started activity, find fragments and web views, pass links to a web
 * view client, and click list children. All helpers work through Robolectric shadows, so they need
 * the runner set on this class.
 */
package luo.yd.paritydroid;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import shop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的共同部分：启动商店服务器的替身，等待Ion的回调，以及界面上常用的几步
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {

    @BeforeClass
    public static void startShop() throws Exception {
        ShopServer.start();
    }

    //让主线程跑到条件成立为止（Ion的回调在主线程）
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten seconds of wall-clock time; each round drains the main looper, checks the condition,
        // then sleeps 20 ms so background work can post its callback. An exception from the
        // condition ends the wait at once.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    //界面打开的下一个Activity必须是cls，返回它的Intent
    protected static Intent started(Activity from, Class<?> cls) {
        // Pops one intent from the queue, so each call checks the next activity started after the
        // previous call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T fragment(Activity activity, Class<T> cls) {
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            // Matches the exact class only; a subclass of cls is not returned.
            if (f.getClass() == cls) {
                return (T) f;
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not added");
    }

    protected static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.frag_web_view);
    }

    protected static String loaded(WebView webView) {
        // The last URL the app passed to loadUrl, not a page the WebView moved to by itself.
        return shadowOf(webView).getLastLoadedUrl();
    }

    //WebView里点了一个链接
    protected static boolean follow(WebView webView, String url) {
        // Returns true when the app's client took the link over and false when it left it to the
        // WebView.
        return shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
    }

    protected static void clickChild(ExpandableListView list, int group, int child) {
        list.expandGroup(group);
        // The flat position counts the rows of expanded groups, so the group is expanded first;
        // otherwise the child would have no row to click.
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        list.performItemClick(null, flat, 0);
    }
}
