/*
 * Drives the account screens through their views, checking both the login state held by
 * ToolApplication and what the server accepts afterwards. Moving from one screen to the next goes
 * through Backend.next on the activity that did the starting. requestCode taps a get-code button
 * and waits on two things: a code for that phone and use type that differs from the one before,
 * and the screen's sent toast. It returns the code so it can be typed in the way a user would. The
 * QQ test signs an account in with ShareSDK and signs out in a finally block, whatever the
 * outcome.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import backend.BackendServer;

import cn.dordanor.manystores.activity.LosePassActivity;
import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.ZhuceActivity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, reset password and bind a QQ account through the screens. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void setUp() {
        Backend.start();
        // Clears any user an earlier test logged in, so each test starts logged out.
        ToolApplication.setUser(null);
    }

    /** The login screen as its callers open it: a plain Intent. */
    private static StoreLoginActivity openLogin() {
        return Robolectric.buildActivity(StoreLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreLoginActivity.class)).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        type(a.findViewById(id), text);
    }

    private static void type(View field, String text) {
        ((EditText) field).setText(text);
    }

    private static void login(StoreLoginActivity login, String phone, String pass) {
        type(login, R.id.phone, phone);
        type(login, R.id.pass, pass);
        login.findViewById(R.id.login).performClick();
    }

    /** Taps "get code" and waits for the SMS the stand-in sends. */
    public static String requestCode(View yzm, String phone, String useType) {
        // Records the previous code, which may be null, so an old code from an earlier request is
        // not mistaken for the new one.
        String before = BackendServer.lastSmsCode(phone, useType);
        yzm.performClick();
        Backend.waitFor(() -> BackendServer.lastSmsCode(phone, useType) != null
                && !BackendServer.lastSmsCode(phone, useType).equals(before));
        // The screen's own answer (a toast of the server's message) arrives after the code is made.
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送"));
        return BackendServer.lastSmsCode(phone, useType);
    }

    @Test
    public void logInSetsTheUserAndSavesTheAccount() {
        StoreLoginActivity login = openLogin();
        login(login, "13800000001", "123456");
        // The screen finishing is taken as the sign that the login answer was handled.
        Backend.waitFor(login::isFinishing);
        assertTrue(ToolApplication.checkUserLogin());
        assertEquals("1", ToolApplication.getLoginUserId());
        assertEquals("1", ToolApplication.getUser_2().getId());
        // The phone number is saved in preferences and read back through getname.
        assertEquals("13800000001", new PreferencesService(login).getname());
    }

    @Test
    public void wrongPasswordIsReported() {
        StoreLoginActivity login = openLogin();
        login(login, "13800000001", "wrong-pass");
        // The toast shows the server's message for a bad password, and the user stays logged out
        // on an open screen.
        Backend.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ToolApplication.checkUserLogin());
        assertFalse(login.isFinishing());
    }

    @Test
    public void registerWithSmsCodeLogsIn() {
        StoreLoginActivity login = openLogin();
        login.findViewById(R.id.zhuce).performClick();
        ZhuceActivity zhuce = Backend.next(login);
        zhuce.findViewById(R.id.xieyi).performClick();
        MyWebView agreement = Backend.next(zhuce);
        // The agreement link opens a web view on the agreement address kept in Consts.
        assertEquals(Consts.RuanjianXieyi, shadowOf((WebView) agreement.findViewById(R.id.myweb)).getLastLoadedUrl());
        String phone = "13922220001";
        type(zhuce, R.id.phone, phone);
        // Use type "1" is the registration code. The reset and QQ-bind flows below ask for use
        // type "2".
        String code = requestCode(zhuce.findViewById(R.id.yzm), phone, "1");
        type(zhuce, R.id.yanzhengma, code);
        type(zhuce, R.id.pass, "newpass1");
        type(zhuce, R.id.nickname, "新用户甲");
        // The check view is clicked before the finish button, in the order a user goes.
        zhuce.findViewById(R.id.check).performClick();
        zhuce.findViewById(R.id.wancheng).performClick();
        Backend.waitFor(zhuce::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(zhuce).getResultCode());
        assertTrue(ToolApplication.checkUserLogin());
        // Logging in through the server with the new password proves the account reached it, not
        // only the app's state.
        assertTrue(Backend.post(Consts.Login_url, "mobile=" + phone + "&password=newpass1").contains("\"success\""));
    }

    @Test
    public void wrongSmsCodeIsReported() {
        ZhuceActivity zhuce = Robolectric.buildActivity(ZhuceActivity.class).setup().get();
        String phone = "13922220002";
        type(zhuce, R.id.phone, phone);
        String code = requestCode(zhuce.findViewById(R.id.yzm), phone, "1");
        // Changes only the first digit, adding one modulo ten, so the code always differs. For
        // example, 4821 becomes 5821 and 9304 becomes 0304.
        type(zhuce, R.id.yanzhengma, (char) ('0' + (code.charAt(0) - '0' + 1) % 10) + code.substring(1));
        type(zhuce, R.id.pass, "newpass2");
        type(zhuce, R.id.nickname, "新用户乙");
        zhuce.findViewById(R.id.check).performClick();
        zhuce.findViewById(R.id.wancheng).performClick();
        Backend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ToolApplication.checkUserLogin());
        // The server's login reply reports the phone as unregistered, so no account was made.
        assertTrue(Backend.post(Consts.Login_url, "mobile=" + phone + "&password=newpass2").contains("未注册"));
    }

    @Test
    public void resetPasswordBySmsCode() {
        String phone = "13922220003";
        // The account is made directly on the server by requesting a registration code and
        // registering with it, so only the reset goes through the screens.
        Backend.post(Consts.YZM_url, "useType=1&mobile=" + phone);
        Backend.post(Consts.Zhuce_url, "mobile=" + phone + "&password=oldpass&nickname=abc&verificationCode="
                + BackendServer.lastSmsCode(phone, "1"));
        StoreLoginActivity login = openLogin();
        login.findViewById(R.id.lose).performClick();
        LosePassActivity lose = Backend.next(login);
        type(lose, R.id.phone, phone);
        type(lose, R.id.yanzhengma, requestCode(lose.findViewById(R.id.yzm), phone, "2"));
        type(lose, R.id.pass, "newpass3");
        lose.findViewById(R.id.wancheng).performClick();
        // After a reset the screen starts the login screen, and waiting for that start shows the
        // server's answer arrived.
        Backend.waitFor(() -> shadowOf(lose).peekNextStartedActivity() != null);
        StoreLoginActivity again = Backend.next(lose);
        // A successful login with the new password shows it replaced the old one.
        login(again, phone, "newpass3");
        Backend.waitFor(again::isFinishing);
        assertTrue(ToolApplication.checkUserLogin());
    }

    @Test
    public void unboundQqAccountBindsAPhone() {
        // Signs a QQ identity in for the test. Per the test name it is not yet bound, so QQ login
        // asks for a phone to bind.
        ShareSDK.signInForTest(QQ.NAME, "qq-openid-new-3", "QQ用户", "");
        try {
            StoreLoginActivity login = openLogin();
            login.findViewById(R.id.qq).performClick();
            // Waits for the bind dialog in particular, recognised by its queding button, rather
            // than any dialog.
            Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().findViewById(R.id.queding) != null);
            Dialog bind = ShadowDialog.getLatestDialog();
            type(bind.findViewById(R.id.phone), "13800000003");
            type(bind.findViewById(R.id.yanzhengma), requestCode(bind.findViewById(R.id.yzm), "13800000003", "2"));
            bind.findViewById(R.id.queding).performClick();
            Backend.waitFor(login::isFinishing);
            // Binding to that phone logs in as user 3, the account that owns it.
            assertEquals("3", ToolApplication.getLoginUserId());
        } finally {
            ShareSDK.signOutAllForTest();
        }
    }
}
