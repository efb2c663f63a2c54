/*
 * Covers account settings for logged-in users: renaming on the profile screen, changing the login
 * password, setting the pay password with an SMS code, and logging out. Each test logs in through
 * Backend, builds a screen with Robolectric, and drives it by clicks and typed text. It then
 * checks the UI together with what the server or PreferencesService holds afterwards.
 */
package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ChangNameActivity;
import cn.dordanor.manystores.activity.GerenZiliaoActivity;
import cn.dordanor.manystores.activity.XiugaiMimaActivity;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.PreferencesService;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.LoginTest;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.SettingActivity;
import com.dordanor.zgjky.module.StoreMainActivity;
import com.dordanor.zgjky.module.pwd.PwdGetCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Profile nickname, login and pay password, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    @Test
    public void changeNicknameAndPasswordThenLogInWithTheNewOne() {
        Backend.logIn("13800000008", "pass8888");
        GerenZiliaoActivity profile = Robolectric.buildActivity(GerenZiliaoActivity.class).setup().get();
        TextView nickname = (TextView) profile.findViewById(R.id.nicheng);
        Backend.waitFor(() -> "郑八".equals(nickname.getText().toString()));

        profile.findViewById(R.id.rl_nicheng).performClick();
        // Peeking leaves the started intent queued, so Backend.next can still open the rename
        // screen, and the intent is kept for returning the result.
        Intent toChange = shadowOf(profile).peekNextStartedActivityForResult().intent;
        ChangNameActivity change = Backend.next(profile);
        ((EditText) change.findViewById(R.id.nicheng)).setText("郑八八");
        change.findViewById(R.id.baocun).performClick();
        assertTrue(change.isFinishing());
        // Robolectric does not deliver activity results by itself. This hands the rename screen's
        // result code and intent back to the profile screen, which then shows the new nickname.
        shadowOf(profile).receiveResult(toChange, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        Backend.waitFor(() -> "郑八八".equals(nickname.getText().toString()));
        assertTrue(Backend.post(Consts.GrenRen_url, "userId=8").contains("%E9%83%91%E5%85%AB%E5%85%AB"));

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.editPassword).performClick();
        // Runs posted main-looper work so the password screen has been started before Backend.next
        // looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        XiugaiMimaActivity password = Backend.next(settings);
        ((EditText) password.findViewById(R.id.yuanmima)).setText("wrong888");
        ((EditText) password.findViewById(R.id.xinmima)).setText("new88888");
        ((EditText) password.findViewById(R.id.xinmimatwo)).setText("new88888");
        password.findViewById(R.id.queren).performClick();
        // A wrong original password is refused with a toast, and the screen stays open for another
        // try.
        Backend.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(password.isFinishing());

        ((EditText) password.findViewById(R.id.yuanmima)).setText("pass8888");
        password.findViewById(R.id.queren).performClick();
        Backend.waitFor(password::isFinishing);
        // The saved login password is replaced by the new one.
        assertEquals("new88888", new PreferencesService(password).getpass());
        // The old password now fails at the login endpoint, while the new one logs in as user 8.
        assertTrue(Backend.post(Consts.Login_url, "mobile=13800000008&password=pass8888").contains("\"fail\""));
        assertEquals("8", Backend.logIn("13800000008", "new88888").getId());
    }

    @Test
    public void setThePayPasswordWithAnSmsCode() {
        Backend.logIn("13800000005", "pass5555");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.payPassword).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PwdGetCodeActivity pay = Backend.next(settings);
        ((EditText) pay.findViewById(R.id.code)).setText(LoginTest.requestCode(pay.findViewById(R.id.getcode), "13800000005", "2"));
        ((EditText) pay.findViewById(R.id.pwd)).setText("246810");
        ((EditText) pay.findViewById(R.id.pwdtwo)).setText("246810");
        pay.findViewById(R.id.queren).performClick();
        Backend.waitFor(pay::isFinishing);
        assertEquals("支付密码设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutClearsTheUserAndTheSavedLogin() {
        Backend.logIn("13800000001", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.logoOut).performClick();
        // Log out asks for confirmation first; idling afterwards lets the confirmed logout finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ToolApplication.checkUserLogin());
        assertEquals("", new PreferencesService(settings).getname());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), home.getComponent().getClassName());
        // The default of -1 tells a missing extra apart from the expected value of 0.
        assertEquals(0, home.getIntExtra("come", -1));
        assertTrue(settings.isFinishing());
    }
}
