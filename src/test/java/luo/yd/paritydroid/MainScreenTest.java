/*
 * Robolectric tests of the launch screen and the main tabbed screen. They cover the splash
 * hand-off and cached ad, tab switching, how the home and attention web views route clicked links,
 * and how the login label and profile rows follow the login state. Each test sets the login flag
 * when it matters, builds an activity, and drives it by clicks or by passing links to the web view
 * client. It then reads the results from Robolectric shadows: the last loaded URL, the next
 * started activity and isFinishing(). started() consumes one intent per call, so each click is
 * checked before the next.
 */
package luo.yd.paritydroid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import luo.yd.paritydroid.activity.CommonWebAct;
import luo.yd.paritydroid.activity.CommonWebvViewActivity;
import luo.yd.paritydroid.activity.EntranceActivity;
import luo.yd.paritydroid.activity.LoginAct;
import luo.yd.paritydroid.activity.MyActivity;
import luo.yd.paritydroid.activity.WebProfileAct;
import luo.yd.paritydroid.fragments.AttentionFG;
import luo.yd.paritydroid.fragments.HomeFG;
import luo.yd.paritydroid.fragments.ProfileFG;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;
import luo.yd.paritydroid.view.LoginBackground;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends ShopTestCase {

    /**
     * Writes the login flag that CommonUtils keeps for the application; screens read it when
     * choosing what to load or open, so set it before building or refreshing a screen.
     */
    private static void login(boolean in) {
        CommonUtils.setIsLogin(in, RuntimeEnvironment.getApplication());
    }

    /**
     * The fragment's view exists only after the activity has been set up, and fragment() throws
     * AssertionError if no fragment of that exact class was added.
     */
    private static WebView fragmentWebView(MyActivity main, Class<? extends android.app.Fragment> cls) {
        return (WebView) fragment(main, cls).getView().findViewById(R.id.frag_web_view);
    }

    @Test
    public void splashShowsCachedAdAndOpensMainScreen() throws Exception {
        ActivityController<EntranceActivity> first = Robolectric.buildActivity(EntranceActivity.class).setup();
        // Moves the main looper clock on by 1.5 seconds so the splash screen's delayed step runs;
        // until then no activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        started(first.get(), MyActivity.class);
        assertTrue(first.get().isFinishing());

        //第一次启动保存了广告，下一次启动把它放进图片里
        waitFor(() -> new LoginBackground(RuntimeEnvironment.getApplication()).getAD() != null);
        // Only created, so its image view can be inspected while the ad image is fetched.
        EntranceActivity second = Robolectric.buildActivity(EntranceActivity.class).create().get();
        final ImageView image = (ImageView) second.findViewById(R.id.image);
        //Ion画的时候才取图：banner.png宽120，启动图宽90
        waitFor(() -> {
            // Each waitFor round redraws and checks again, until the width matches or ten seconds
            // pass.
            image.draw(new Canvas());
            return image.getDrawable().getIntrinsicWidth() == 120;
        });
    }

    @Test
    public void mainScreenHasThreeTabsAndFavouritesSwitchToAttention() throws Exception {
        login(true);
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Logged in, the home tab loads the index address and is the visible tab at start.
        assertEquals(Define.PATH_WEB_INDEX, loaded(fragmentWebView(main, HomeFG.class)));
        assertTrue(fragment(main, HomeFG.class).isVisible());
        assertFalse(fragment(main, AttentionFG.class).isVisible());

        main.findViewById(R.id.tab_profile).performClick();
        // Idling lets the fragment change from the tab click finish before visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, ProfileFG.class).isVisible());

        // The favourites row on the profile tab moves both the radio group's checked button and
        // the visible fragment to the attention tab.
        main.findViewById(R.id.u_favorite).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.tab_attention, ((RadioGroup) main.findViewById(R.id.main_tabs)).getCheckedRadioButtonId());
        assertTrue(fragment(main, AttentionFG.class).isVisible());
        assertFalse(fragment(main, ProfileFG.class).isVisible());
    }

    @Test
    public void homeLinksLoadIndexIgnoreLoginAndOpenOthers() throws Exception {
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        WebView home = fragmentWebView(main, HomeFG.class);
        // An index link with a query stays inside the home web view and becomes the loaded URL.
        follow(home, Define.PATH_WEB_INDEX + "?page=2");
        assertEquals(Define.PATH_WEB_INDEX + "?page=2", loaded(home));

        // A login link is swallowed: the loaded URL stays at "?page=2" and no activity is started.
        follow(home, Define.PATH_WEB_LOGIN + "/");
        assertEquals(Define.PATH_WEB_INDEX + "?page=2", loaded(home));
        assertNull(shadowOf(main).getNextStartedActivity());

        // Other addresses, here a product page, open a separate CommonWebAct with the URL in
        // "common_url".
        follow(home, Define.PATH_WEB_PRODUCT + "7");
        assertEquals(Define.PATH_WEB_PRODUCT + "7", started(main, CommonWebAct.class).getStringExtra("common_url"));
    }

    @Test
    public void attentionTabFollowsLoginState() throws Exception {
        login(false);
        ActivityController<MyActivity> controller = Robolectric.buildActivity(MyActivity.class).setup();
        MyActivity main = controller.get();
        WebView attention = fragmentWebView(main, AttentionFG.class);
        // Logged out, the attention tab shows the placeholder address instead of the attention
        // page.
        assertEquals(Define.PATH_WEB_UNLOGIN_HOLDER, loaded(attention));

        // While logged out, a register link opens LoginAct, a product link opens CommonWebAct, and
        // an attention link loads in place without starting anything.
        follow(attention, Define.PATH_WEB_REGISTER);
        started(main, LoginAct.class);
        follow(attention, Define.PATH_WEB_PRODUCT + "3");
        assertEquals(Define.PATH_WEB_PRODUCT + "3", started(main, CommonWebAct.class).getStringExtra("common_url"));
        follow(attention, Define.PATH_WEB_ATTENTION + "?page=2");
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(Define.PATH_WEB_ATTENTION + "?page=2", loaded(attention));

        //登录之后显示关注页，退出之后回到主界面
        login(true);
        // The tab click re-reads the login flag and loads the attention address.
        main.findViewById(R.id.tab_attention).performClick();
        assertEquals(Define.PATH_WEB_ATTENTION, loaded(attention));
        login(false);
        // A pause and resume is what makes the tab re-read the flag here, bringing back the
        // placeholder.
        controller.pause().resume();
        assertEquals(Define.PATH_WEB_UNLOGIN_HOLDER, loaded(attention));
    }

    @Test
    public void loginPageReportsLoginAndProfileShowsIt() throws Exception {
        login(false);
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        TextView state = (TextView) main.findViewById(R.id.login_state_label);
        assertEquals("未登录的UI", state.getText().toString());
        // The intent for LoginAct is used twice below: once to build the login screen, and once to
        // send its result back to the main screen.
        main.findViewById(R.id.login_state_normal).performClick();
        Intent intent = started(main, LoginAct.class);

        LoginAct loginAct = Robolectric.buildActivity(LoginAct.class, intent).setup().get();
        assertEquals(Define.PATH_WEB_LOGIN, loaded(webView(loginAct)));
        assertEquals("登录", loginAct.getSupportActionBar().getTitle());
        // A link to the index with action=login counts as a successful login: the page sets the
        // flag, returns RESULT_OK and finishes.
        follow(webView(loginAct), Define.PATH_WEB_INDEX + "?action=login");
        assertTrue(CommonUtils.isLogin(loginAct));
        assertEquals(Activity.RESULT_OK, shadowOf(loginAct).getResultCode());
        assertTrue(loginAct.isFinishing());

        // Robolectric does not deliver results by itself, so the result is fed back by hand with
        // the original request intent; the label and select control then change.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals("登录的UI", state.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_state_select).getVisibility());
    }

    @Test
    public void profileRowsAskForLoginOrOpenTheirPages() throws Exception {
        login(false);
        MyActivity main = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Logged out, the message row asks for login, while the FAQ row opens its page either way.
        main.findViewById(R.id.u_message).performClick();
        started(main, LoginAct.class);
        main.findViewById(R.id.u_question).performClick();
        assertEquals(Define.PATH_WEB_FAQ, started(main, CommonWebvViewActivity.class).getStringExtra("common_url"));

        login(true);
        main.findViewById(R.id.u_message).performClick();
        Intent message = started(main, CommonWebvViewActivity.class);
        assertEquals(Define.PATH_WEB_MESSAGE, message.getStringExtra("common_url"));
        // The message page is opened with "notshowshare" set, which hides its share menu item.
        assertTrue(message.getBooleanExtra("notshowshare", false));
        main.findViewById(R.id.u_person).performClick();
        started(main, WebProfileAct.class);
    }
}
