/*
 * Tests the account flows against the fake server: registering from the 个人 tab with an SMS code,
 * signing out and back in, the chooser on liking while signed out, a malformed number, password
 * reset, account cancellation, and binding QQ with no client. Screens are reached by tapping views
 * and following the activity each tap starts, and fields are filled through type. Outcomes are
 * read from TrStatic's stored user, the server's users table, toasts and whether screens finish.
 * No SMS code is fixed: issuedCode reads the last message the verifier logged under its tag, so a
 * code must be requested for the number before it is read.
 */
package com.example.threelibrary.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.example.threelibrary.util.TrStatic;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import start.AppDriver;
import start.AppTestBase;

/** Account: the sign-in chooser, registration with an SMS code, sign-in, password reset, sign-out, cancelling. */
public class AccountTest extends AppTestBase {

    /** From the start: the 个人 tab opens the chooser; a new phone number registers with the issued code and a nickname. */
    @Test
    public void registerFromMeTabSignsInAndShowsNickname() throws Exception {
        Activity home = home();
        tab(home, "个人");
        // While signed out, the login entry shows its prompt text rather than a nickname.
        assertEquals("点击登录", ((TextView) view(home, "user_login")).getText().toString());
        view(home, "user_login").performClick();
        Activity choose = driver.follow(home);
        assertEquals(ChooseLoginActivity.class, choose.getClass());
        view(choose, "login_tel").performClick();
        Activity login = driver.follow(choose);
        view(login, "register").performClick();
        Activity register = driver.follow(login);
        assertEquals(RegisterActivity.class, register.getClass());

        ((CheckBox) view(register, "checkBox")).setChecked(true);
        type(register, "tel", "13800000001");
        // Requesting the code makes the verifier log it, and issuedCode reads it on the next line.
        view(register, "btn_djs").performClick();
        type(register, "code", issuedCode("13800000001"));
        type(register, "password", "secret1");
        view(register, "registerpost").performClick();
        driver.settle();
        // After registering, the nickname field and confirm button are looked up on the register
        // screen itself.
        type(register, "characterEditText", "花旦小李");
        view(register, "dialog_sure").performClick();
        driver.settle();

        assertTrue(register.isFinishing());
        // The nickname is checked in three places: the local user record, the server's users row
        // and the 个人 tab label.
        assertEquals("花旦小李", TrStatic.getUserInfo().getNickname());
        assertEquals("花旦小李", serverUser("13800000001").get("nickname").getAsString());
        // The tab is left and opened again before its label is read.
        tab(home, "看戏");
        tab(home, "个人");
        assertEquals("花旦小李", ((TextView) view(home, "user_login")).getText().toString());
    }

    /** Signing out from the settings frame, then back in with phone and password; a wrong password is refused. */
    @Test
    public void signOutAndBackInWithPhoneAndPassword() throws Exception {
        Activity home = home();
        signIn("13800000002", "pw2");
        assertNotNull(TrStatic.getUserInfo());
        tab(home, "个人");
        view(home, "user_setting").performClick();
        Activity settings = driver.follow(home);
        view(settings, "login_out").performClick();
        // Sign-out takes effect at once, with no settle in between.
        assertNull(TrStatic.getUserInfo());

        Activity login = signInWith("13800000002", "wrong");
        // A wrong password leaves the login screen open, keeps the user signed out and shows the
        // error text on screen.
        assertFalse(login.isFinishing());
        assertNull(TrStatic.getUserInfo());
        assertTrue(driver.screen(login), driver.screen(login).contains("手机号或密码错误"));

        login = signInWith("13800000002", "pw2");
        // The login screen finishing is the sign of a successful sign-in.
        assertTrue(login.isFinishing());
        assertEquals("13800000002", TrStatic.getUserInfo().getTel());
    }

    /** Liking a post while signed out opens the sign-in chooser instead. */
    @Test
    public void likingPostSignedOutOpensChooser() throws Exception {
        Activity home = home();
        tab(home, "社区");
        // first returns the first shown view with the unLike id anywhere in the window, since the
        // feed may hold several posts.
        View like = first(home.getWindow().getDecorView(), home.getResources().getIdentifier("unLike", "id", home.getPackageName()));
        assertNotNull(driver.screen(home), like);
        like.performClick();
        assertEquals(ChooseLoginActivity.class, driver.follow(home).getClass());
    }

    /** A malformed phone number gets no code. */
    @Test
    public void malformedPhoneGetsNoCode() throws Exception {
        Activity register = driver.start(new android.content.Intent(driver.app(), RegisterActivity.class));
        ((CheckBox) view(register, "checkBox")).setChecked(true);
        // Seven digits, which the screen refuses with the toast checked below.
        type(register, "tel", "1380000");
        view(register, "btn_djs").performClick();
        driver.settle();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // An empty log under the verifier's tag shows that no code was issued; issuedCode would
        // fail here.
        assertTrue(ShadowLog.getLogsForTag("SmsCodeVerifier").isEmpty());
    }

    /** Forgotten password: with the issued code the new password signs in, the old one no longer. */
    @Test
    public void resetPasswordThenSignInWithNewOne() throws Exception {
        home();
        signIn("13800000004", "old4");
        // Signs out without the UI, so the login screen starts with no user.
        TrStatic.logoutUser();
        Activity login = driver.start(new android.content.Intent(driver.app(), LoginActivity.class));
        view(login, "forget_password").performClick();
        Activity forget = driver.follow(login);
        assertEquals(FogetpasswordActivity.class, forget.getClass());
        type(forget, "tel", "13800000004");
        view(forget, "btn_djs").performClick();
        type(forget, "code", issuedCode("13800000004"));
        type(forget, "password", "new4");
        view(forget, "submit").performClick();
        driver.settle();
        Activity loginAgain = driver.follow(forget);
        assertEquals(LoginActivity.class, loginAgain.getClass());

        // The old password is refused, which leaves login open, and the new one is accepted.
        assertFalse(signInWith("13800000004", "old4").isFinishing());
        assertTrue(signInWith("13800000004", "new4").isFinishing());
        assertEquals("13800000004", TrStatic.getUserInfo().getTel());
    }

    /** Cancelling the account from the account settings signs out and the server forgets the user. */
    @Test
    public void cancelAccountSignsOutAndServerForgetsUser() throws Exception {
        Activity home = home();
        signIn("13800000005", "pw5");
        tab(home, "个人");
        view(home, "user_setting").performClick();
        Activity settings = driver.follow(home);
        view(settings, "account_setting").performClick();
        Activity account = driver.follow(settings);
        assertEquals(SettingActivity.class, account.getClass());
        view(account, "cancellation").performClick();
        Activity cancel = driver.follow(account);
        assertEquals(CancelActivity.class, cancel.getClass());
        type(cancel, "tel", "13800000005");
        view(cancel, "btn_djs").performClick();
        type(cancel, "code", issuedCode("13800000005"));
        view(cancel, "registerpost").performClick();
        driver.settle();

        assertNull(TrStatic.getUserInfo());
        // serverUser returns null once the users row is gone.
        assertNull(serverUser("13800000005"));
        // The cancel screen is checked as finishing only after the main looper advances 200 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(cancel.isFinishing());
    }

    /** 绑定QQ in the account settings with no QQ client on the phone: the app says so and stops loading. */
    @Test
    public void bindQqWithoutClientSaysSoAndStopsLoading() throws Exception {
        Activity home = home();
        signIn("13800000006", "pw6");
        tab(home, "个人");
        view(home, "user_setting").performClick();
        Activity settings = driver.follow(home);
        view(settings, "account_setting").performClick();
        // Cast to SettingActivity so its loading field can be read.
        SettingActivity account = (SettingActivity) driver.follow(settings);
        view(account, "no_qq").performClick();
        driver.settle();
        assertEquals("没有检测到QQ客户端哦", ShadowToast.getTextOfLatestToast());
        // The loading indicator must be hidden again after the toast.
        assertFalse(account.loading.isShow());
    }

    /**
     * Starts a fresh login screen on each call and returns it; callers tell success from
     * isFinishing.
     */
    private Activity signInWith(String tel, String password) throws Exception {
        Activity login = driver.start(new android.content.Intent(driver.app(), LoginActivity.class));
        type(login, "tel", tel);
        type(login, "password", password);
        view(login, "loginpost").performClick();
        driver.settle();
        return login;
    }

    private com.google.gson.JsonObject serverUser(String tel) {
        // Gives null when no user has this phone, which the cancellation test relies on.
        return server.getStore().find("users", "tel", tel);
    }

    /** Taps the home tab with this title. */
    private void tab(Activity home, String title) throws Exception {
        View tab = AppDriver.withText(home.getWindow().getDecorView(), title);
        // A missing tab fails here with its title as the message.
        assertNotNull(title, tab);
        tab.performClick();
        driver.settle();
    }

    /** The code the SMS-code verifier issued last for this number, as written to its log. */
    private static String issuedCode(String tel) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SmsCodeVerifier");
        // With no log under the tag, index -1 throws. Otherwise the newest message must mention
        // the number, and the code is its last space-separated word: a message ending "13800000001
        // 123456" yields "123456".
        String msg = logs.get(logs.size() - 1).msg;
        assertTrue(msg, msg.contains(tel));
        return msg.substring(msg.lastIndexOf(' ') + 1);
    }

    private static void type(Activity activity, String idName, String text) {
        ((EditText) view(activity, idName)).setText(text);
    }


    /**
     * Depth-first search in child order. A matching view that is not shown is skipped, but its
     * children are still searched, and null comes back when nothing matches.
     */
    private static View first(View root, int id) {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = first(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }
}
