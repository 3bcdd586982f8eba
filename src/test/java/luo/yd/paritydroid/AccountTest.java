/*
 * Robolectric tests for the password change screen and the settings screen. Each password test
 * marks the user as logged in, builds ResetAct, and submits the three password fields through
 * change, then reads the latest toast. The settings test checks the version label and which web
 * page each info row opens. It also checks that the bottom view is hidden when logged out and
 * visible when logged in, and that logout takes effect only after the dialog's positive button.
 */
package luo.yd.paritydroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import luo.yd.paritydroid.activity.CommonWebvViewActivity;
import luo.yd.paritydroid.activity.ResetAct;
import luo.yd.paritydroid.activity.SettingAct;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ShopTestCase {

    private ResetAct reset;

    /**
     * Fills the old, new and repeated password fields and clicks change. reset must already be
     * built by openReset.
     */
    private void change(String old, String new1, String new2) {
        ((EditText) reset.findViewById(R.id.oled_psw_edittext)).setText(old);
        ((EditText) reset.findViewById(R.id.new_psw_edittext)).setText(new1);
        ((EditText) reset.findViewById(R.id.repeatpsw_edittext)).setText(new2);
        reset.findViewById(R.id.change).performClick();
    }

    private ResetAct openReset() {
        // The login flag is set before the activity is built.
        CommonUtils.setIsLogin(true, RuntimeEnvironment.getApplication());
        reset = Robolectric.buildActivity(ResetAct.class).setup().get();
        return reset;
    }

    @Test
    public void validChangeIsPostedThenLogsOut() throws Exception {
        openReset();
        change("secret12", "abc12345", "abc12345");
        // Success is awaited as the activity finishing. After that the test expects the success
        // toast, a cleared login flag and RESULT_OK.
        waitFor(() -> reset.isFinishing());
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(CommonUtils.isLogin(reset));
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());
    }

    @Test
    public void invalidChangesAreRefused() throws Exception {
        openReset();
        // Each bad input is refused with its own toast: empty new fields, a mismatch, 5 characters
        // (too short) and 11 characters (too long).
        change("secret12", "", "");
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        change("secret12", "abcdef", "abcdeg");
        assertEquals("两次输入的密码不一致整", ShadowToast.getTextOfLatestToast());
        change("secret12", "abcde", "abcde");
        assertEquals("密码长度要在6位到10位之间", ShadowToast.getTextOfLatestToast());
        change("secret12", "abcdefghijk", "abcdefghijk");
        assertEquals("密码长度要在6位到10位之间", ShadowToast.getTextOfLatestToast());

        // Input that passes the length rules but has a wrong old password. The refusal arrives
        // later, so the test waits for its toast and then expects the activity still open and the
        // user still logged in.
        change("wrong999", "abcdef", "abcdef");
        waitFor(() -> "请按要求修改密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
        assertTrue(CommonUtils.isLogin(reset));
    }

    @Test
    public void settingsShowVersionPagesAndLogout() {
        // Logged out first, so the bottom view is expected to be GONE.
        CommonUtils.setIsLogin(false, RuntimeEnvironment.getApplication());
        SettingAct settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertEquals("版本号1.0", ((TextView) settings.findViewById(R.id.version_textview)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.bottom).getVisibility());
        // rows and pages are paired by index: each row click must start the web activity with the
        // matching common_url.
        int[] rows = {R.id.s_setting_about, R.id.s_setting_contact, R.id.s_setting_pricacy, R.id.s_setting_declaration};
        String[] pages = {Define.PATH_WEB_ABOUT, Define.PATH_WEB_CONTACT, Define.PATH_WEB_POLICY, Define.PATH_WEB_TERMS};
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(pages[i], started(settings, CommonWebvViewActivity.class).getStringExtra("common_url"));
        }

        // A new SettingAct is built after logging in, and its bottom view must then be visible.
        CommonUtils.setIsLogin(true, settings);
        settings = Robolectric.buildActivity(SettingAct.class).setup().get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.bottom).getVisibility());
        settings.findViewById(R.id.change_psw).performClick();
        started(settings, ResetAct.class);
        settings.findViewById(R.id.logout).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The user is still logged in while the dialog is showing. After the positive click the
        // main looper is idled so posted work runs before the login flag and finishing state are
        // checked.
        assertTrue(CommonUtils.isLogin(settings));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CommonUtils.isLogin(settings));
        assertTrue(settings.isFinishing());
    }
}
