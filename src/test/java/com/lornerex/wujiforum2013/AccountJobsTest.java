/*
 * Drives the account screens as a user would, using AppTest's helpers, and checks what lands in
 * SPUtils preferences, toasts, alerts and the main screen. Several tests first create an account
 * with signUp. They then read the SMS code the server issued through requestCode. Names and phone
 * numbers come from unique() and mobile(), so they do not collide with accounts that earlier tests
 * or runs left behind. After each test the WeChat and QQ accounts planted in ShareSDK are cleared,
 * so the next test starts signed out of both.
 */
package com.lornerex.wujiforum2013;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lornerex.wujiforum2013.activity.GuideActivity;
import com.lornerex.wujiforum2013.activity.LoginActivity;
import com.lornerex.wujiforum2013.activity.MainActivity;
import com.lornerex.wujiforum2013.activity.SettingActivity;
import com.lornerex.wujiforum2013.login.RegisterPage;
import com.lornerex.wujiforum2013.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Objects;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in, sign up and reset the password with an SMS code, WeChat/QQ sign-in, log out. */
public class AccountJobsTest extends AppTest {

    /**
     * Runs after every test, failing ones included. A planted platform account left in place would
     * make the next test's WeChat or QQ tap proceed as already authorised instead of ending in the
     * auth-cancelled toast.
     */
    @After
    public void signOutOfPlatforms() {
        ShareSDK.getPlatform(Wechat.NAME).getDb().setAccount(null);
        ShareSDK.getPlatform(QQ.NAME).getDb().setAccount(null);
    }

    @Test
    public void logInStoresTheUserAndShowsIt() {
        // MainActivity is started first so that its username slot can be checked again after the
        // login. While no user is stored, it shows the login-or-register prompt.
        MainActivity main = start(MainActivity.class);
        assertEquals(Collections.singletonList(main.getString(R.string.w_login_or_registe)), texts(main, R.id.tv_username));

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_user, "tom");
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        // The login answer arrives asynchronously, so the test polls until an alert is up instead
        // of asserting right after the click.
        waitFor(() -> alertText() != null);
        assertEquals("用户名或密码错误", alertText());
        // A refused login keeps LoginActivity open and stores no auth token.
        assertFalse(login.isFinishing());
        assertNull(SPUtils.getString(login, "auth", null));

        // Only the password is retyped; the username field still holds the text typed above.
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(login.getString(R.string.w_login_success), lastToast());
        // uid, username, limit and a non-empty auth all come from the server's login answer for
        // this seeded account.
        assertEquals(1001L, SPUtils.getLong(login, "uid", 0));
        assertEquals("tom", SPUtils.getString(login, "username", null));
        assertEquals(1024, SPUtils.getInt(login, "limit", 0));
        assertFalse(SPUtils.getString(login, "auth", "").isEmpty());
        // The MainActivity started before the login shows the new user and group without being
        // restarted.
        assertEquals(Collections.singletonList("tom"), texts(main, R.id.tv_username));
        assertEquals(Collections.singletonList("注册会员"), texts(main, R.id.tv_groupid));
    }

    @Test
    public void signUpWithSmsCodeThenLogsIn() {
        // A fresh name and number keep this sign-up from colliding with accounts made by other
        // tests or earlier runs.
        String name = "new" + unique(), mobile = mobile();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_sign_up);
        assertEquals(login.getString(R.string.w_sign_up), ((TextView) login.findViewById(R.id.tv_title)).getText().toString());

        TextView codeButton = (TextView) login.findViewById(R.id.btn_checkcode);
        // Tapping the code button with an empty phone field raises an alert, leaves the button
        // enabled and starts no countdown.
        click(login, R.id.btn_checkcode);
        assertEquals(login.getString(R.string.w_please_input_correct_phone_number), alertText());
        assertTrue(codeButton.isEnabled());
        // The idle label is kept so it can be compared once the countdown ends.
        String label = codeButton.getText().toString();
        requestCode(login, mobile);
        assertFalse(codeButton.isEnabled());
        // Worked example: the countdown starts at 60 s, so one second later the label reads 59 s.
        // After 60 more seconds (61 in all) it has run out, so the button is enabled again with
        // its original label.
        StandIn.advance(1000);
        assertEquals("59秒", codeButton.getText().toString());
        StandIn.advance(60000);
        assertTrue(codeButton.isEnabled());
        assertEquals(label, codeButton.getText().toString());

        // A taken username is refused with an alert. The phone and code typed by requestCode stay
        // in the form, so the retry below changes only the name.
        type(login, R.id.et_username, "tom");
        type(login, R.id.reg_password, "abc123");
        click(login, R.id.tv_submit);
        waitFor(() -> alertText() != null && alertText().equals("用户名已被注册"));

        type(login, R.id.et_username, name);
        click(login, R.id.tv_submit);
        // A successful sign-up finishes LoginActivity and leaves the new account logged in, with
        // its phone number saved as well.
        waitFor(login::isFinishing);
        assertEquals(login.getString(R.string.w_login_success), lastToast());
        assertEquals(name, SPUtils.getString(login, "username", null));
        assertEquals(mobile, SPUtils.getString(login, "mobile", null));
    }

    /** The title-bar arrow steps back from the sign-up page with the form cleared, and leaves from the login page. */
    @Test
    public void backArrowStepsBackThenLeaves() {
        LoginActivity login = start(LoginActivity.class);
        ViewFlipper flipper = (ViewFlipper) login.findViewById(R.id.flipper);
        click(login, R.id.tv_sign_up);
        // A phone number is typed first so the next step can show that stepping back empties the
        // sign-up form.
        type(login, R.id.reg_phone, mobile());
        click(login, R.id.iv_back);
        assertEquals(0, flipper.getDisplayedChild());
        assertEquals("", ((TextView) login.findViewById(R.id.reg_phone)).getText().toString());
        assertFalse(login.isFinishing());
        // On the login page, the same arrow finishes the activity instead of flipping.
        click(login, R.id.iv_back);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(login.isFinishing());
    }

    @Test
    public void resetPasswordWithSmsCodeThenLogIn() {
        String name = "rs" + unique(), mobile = mobile();
        // The reset needs an account tied to a known phone number, so one is created first.
        signUp(name, "old111", mobile);

        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_forgot_psw);
        assertEquals(login.getString(R.string.w_forgot_password), ((TextView) login.findViewById(R.id.tv_title)).getText().toString());
        type(login, R.id.et_username, name);
        type(login, R.id.reg_password, "new222");
        type(login, R.id.reg_phone, mobile);
        // A made-up code, sent before any code was requested, is refused with an alert.
        type(login, R.id.checkNum, "x");
        click(login, R.id.tv_submit);
        waitFor(() -> alertText() != null);
        assertEquals("验证码错误", alertText());

        // requestCode retypes the phone and types the real code; the name and new password typed
        // above stay in their fields.
        requestCode(login, mobile);
        click(login, R.id.tv_submit);
        ViewFlipper flipper = (ViewFlipper) login.findViewById(R.id.flipper);
        // A successful reset flips back to the login page (child 0) and shows a toast, rather than
        // finishing the activity.
        waitFor(() -> flipper.getDisplayedChild() == 0);
        assertEquals("密码已重置，请登录", lastToast());

        // Logging in with the new password shows that the reset reached the server.
        type(login, R.id.et_user, name);
        type(login, R.id.et_password, "new222");
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(name, SPUtils.getString(login, "username", null));
    }

    @Test
    public void wechatSignInRegistersAndBindsThenLogsStraightIn() {
        LoginActivity login = start(LoginActivity.class);
        // With no WeChat account planted, the tap ends in an auth-cancelled toast and the login
        // screen stays open.
        click(login, R.id.iv_wechat);
        assertEquals(login.getString(R.string.w_auth_canceled), lastToast());
        assertFalse(login.isFinishing());

        String id = unique();
        // Setting this account in the platform database makes the next tap see WeChat as
        // authorised. The id suffix gives an openid and unionid the server has not bound yet.
        ShareSDK.getPlatform(Wechat.NAME).getDb().setAccount("{\"token\":\"wxtoken" + id + "\",\"openid\":\"wx" + id
                + "\",\"unionid\":\"un" + id + "\",\"refresh_token\":\"rt\",\"expiresIn\":7200,\"userID\":\"wx" + id
                + "\",\"nickname\":\"Wei\",\"icon\":\"http://127.0.0.1/wei.png\"}");
        click(login, R.id.iv_wechat);
        waitFor(login::isFinishing);
        // An unbound WeChat identity finishes LoginActivity and asks for RegisterPage, which
        // next() starts with the same intent.
        Activity page = next(login);
        assertTrue(page instanceof RegisterPage);

        // the name "op": the later sign-in answer carries "op" as a value, not as a key
        String name = "op";
        type(page, R.id.reg_username, name);
        type(page, R.id.reg_password, "wx1234");
        requestCode(page, mobile());
        click(page, R.id.tv_submit);
        // Binding ends with the bind-success toast and the page finishing; the username and the
        // wxbind flag are stored.
        waitFor(() -> page.getString(R.string.w_bind_success).equals(lastToast()));
        assertTrue(page.isFinishing());
        assertEquals(name, SPUtils.getString(page, "username", null));
        assertEquals(1, SPUtils.getInt(page, "wxbind", 0));

        // The first auth token is kept, so the test can show that the second sign-in obtained a
        // new one.
        String auth = SPUtils.getString(page, "auth", null);
        LoginActivity again = start(LoginActivity.class);
        click(again, R.id.iv_wechat);
        waitFor(again::isFinishing);
        // Once the WeChat identity is bound, the tap logs straight in: no further screen is
        // requested, the success toast shows and the auth token changes.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals(again.getString(R.string.w_login_success), lastToast());
        assertNotEquals(auth, SPUtils.getString(again, "auth", null));
        assertEquals(name, SPUtils.getString(again, "username", null));
    }

    @Test
    public void qqSignInRelatesAnExistingAccountAfterTheScreenTurns() {
        String id = unique(), name = "qq" + id;
        // The account to relate must already exist, so it is signed up with a known password.
        signUp(name, "qq1234", mobile());
        ShareSDK.getPlatform(QQ.NAME).getDb().setAccount("{\"token\":\"qqtoken" + id + "\",\"userID\":\"qq" + id
                + "\",\"pf\":\"desktop_m_qq\",\"pfkey\":\"pk\",\"pay_token\":\"pt\",\"expiresIn\":7776000,"
                + "\"nickname\":\"Q\",\"icon\":\"http://127.0.0.1/q.png\"}");
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.iv_qq);
        // connect.php is asked only after the graph endpoint gave the unionid
        waitFor(login::isFinishing);
        // The intent LoginActivity fired is started by hand through a controller so the screen can
        // be recreated, as on rotation. recreate() replaces the instance, so the page is read from
        // the controller only afterwards.
        Intent intent = shadowOf(login).getNextStartedActivity();
        ActivityController<RegisterPage> controller = Robolectric.buildActivity(RegisterPage.class, intent).setup();
        controller.recreate();
        RegisterPage page = controller.get();

        // The relate-account link flips RegisterPage's flipper to child 1, the relate form.
        click(page, R.id.ralate_account);
        assertEquals(1, ((ViewFlipper) page.findViewById(R.id.flipper)).getDisplayedChild());
        type(page, R.id.relate_username, name);
        type(page, R.id.relate_password, "qq1234");
        // a refused bind keeps the page, with its message, for another try
        StandIn.answer("/connect.php", "{\"state\":0,\"message\":\"\"}");
        click(page, R.id.relate_submit);
        waitFor(() -> page.getString(R.string.w_please_bind_again).equals(alertText()));
        assertFalse(page.isFinishing());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The refusal alert is dismissed with its positive button, then connect.php gets its
        // normal answer back. The unchanged form is then submitted again.
        StandIn.restore("/connect.php");
        click(page, R.id.relate_submit);
        waitFor(() -> page.getString(R.string.w_bind_success).equals(lastToast()));
        assertEquals(name, SPUtils.getString(page, "username", null));
        assertEquals(1, SPUtils.getInt(page, "qqbind", 0));
    }

    @Test
    public void logoutClearsTheUserButKeepsTheDisplaySettings() {
        // Passing the guide once sets the first-run flags that the logout must keep.
        click(start(GuideActivity.class), R.id.btn_enter);
        login("bob", "123456");
        MainActivity main = start(MainActivity.class);
        assertEquals(Collections.singletonList("bob"), texts(main, R.id.tv_username));
        SettingActivity settings = start(SettingActivity.class);
        // Both switches are flipped, so the logout is tested against display settings that differ
        // from their defaults.
        click(settings, R.id.switch_order);
        click(settings, R.id.switch_night);
        click(settings, R.id.tv_logout);

        assertTrue(settings.isFinishing());
        // Only the user's keys go: uid, auth and username read as their defaults. isorder,
        // fontsize, imageprocess, the guide flags and the night switch keep their values.
        assertEquals(0L, SPUtils.getLong(main, "uid", 0));
        assertNull(SPUtils.getString(main, "auth", null));
        assertNull(SPUtils.getString(main, "username", null));
        assertEquals(1, SPUtils.getInt(main, "isorder", 0));
        assertEquals(1, SPUtils.getInt(main, "fontsize", -1));
        assertEquals(1, SPUtils.getInt(main, "imageprocess", -1));
        assertEquals(0, SPUtils.getInt(main, "firstInstall", 1));
        assertTrue(SPUtils.getBoolean(main, "is_guide_show", false));
        assertEquals(Collections.singletonList(main.getString(R.string.w_login_or_registe)), texts(main, R.id.tv_username));
        // The MainActivity still running falls back to the login prompt and shows its rl_logout
        // row.
        assertTrue(main.findViewById(R.id.rl_logout).isShown());
        assertTrue(((CompoundButton) start(SettingActivity.class).findViewById(R.id.switch_night)).isChecked());
    }

    /** Signs up through LoginActivity's sign-up page; the new account is logged in after. */
    private static void signUp(String name, String password, String mobile) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_sign_up);
        type(login, R.id.et_username, name);
        type(login, R.id.reg_password, password);
        requestCode(login, mobile);
        click(login, R.id.tv_submit);
        // Waiting for the finish makes sure the account exists before the caller goes on.
        waitFor(login::isFinishing);
    }

    /** Types the number, taps "get code" and types the code the SMS brought. */
    private static void requestCode(Activity page, String mobile) {
        // The code held before the tap is read first, so the wait ends only when the server issues
        // a new one for this number, even if an older code exists.
        String before = StandIn.server().getSmsCode(mobile);
        type(page, R.id.reg_phone, mobile);
        click(page, R.id.btn_checkcode);
        waitFor(() -> !Objects.equals(before, StandIn.server().getSmsCode(mobile)));
        // Only types the code; the caller still has to submit the form.
        type(page, R.id.checkNum, StandIn.server().getSmsCode(mobile));
    }

    /** The message of the showing alert, or null. */
    private static String alertText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a showing support AlertDialog counts. A dismissed or other kind of dialog gives
        // null, which the waitFor conditions above rely on.
        if (!(dialog instanceof android.support.v7.app.AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Counter shared by unique() and mobile(), so two calls within the same clock tick still give
     * different values.
     */
    private static int sSeq;

    private static String unique() {
        // Example: a clock of 98765432 ms gives 98765432 % 10000000 = 8765432; with sSeq going to
        // 3, the result is "87654323".
        return Long.toString(System.currentTimeMillis() % 10000000L) + (++sSeq);
    }

    private static String mobile() {
        // Always 11 digits: 139 followed by the last eight digits of the microsecond clock plus
        // the counter, zero-padded. For example, a sum of 5012345 gives 13905012345.
        return String.format("139%08d", (System.nanoTime() / 1000 + ++sSeq) % 100000000L);
    }
}
