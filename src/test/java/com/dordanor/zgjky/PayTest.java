/*
 * Pays orders on SelectPayActivity from start to finish. Each test logs in through Backend and
 * creates an order with ConfirmOrderTest's buyNow and submit. It then pays the order and checks
 * the screen that follows and, where it matters, what the server reports. payByBalance is the
 * shared paying step. Every step that depends on a server answer is guarded by Backend.waitFor,
 * and Backend.next opens the activity a screen has started.
 */
package com.dordanor.zgjky;

import static com.dordanor.zgjky.ConfirmOrderTest.buyNow;
import static com.dordanor.zgjky.ConfirmOrderTest.submit;
import static com.dordanor.zgjky.ConfirmOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.BackendServer;

import cn.dordanor.manystores.activity.SelectPayActivity;
import cn.dordanor.manystores.utils.AlertDialogUtil;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.module.PaySuccessActivity;
import com.dordanor.zgjky.module.pwd.PwdGetCodeActivity;

import java.math.BigDecimal;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying an order from the pay screen the confirm screen opens. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {

    /**
     * Parses info.balance from the MyYue_url answer as a BigDecimal. BigDecimal equality also
     * compares scale, so if the server answers 100.00, subtracting 45.00 gives 55.00, and only a
     * later answer of exactly 55.00 matches.
     */
    static BigDecimal balance(String userId) throws Exception {
        return new BigDecimal(new JSONObject(Backend.post(Consts.MyYue_url, "userId=" + userId))
                .getJSONObject("info").getString("balance"));
    }

    /** Chooses balance pay, taps pay, and types the password into the keypad that pops up. */
    static void payByBalance(SelectPayActivity pay, String password) {
        // The taps happen only after the available balance is shown, that is, once the screen has
        // its server data.
        Backend.waitFor(() -> text(pay, R.id.keyongyue).length() > 0);
        pay.findViewById(R.id.yuely).performClick();
        pay.findViewById(R.id.zhifu).performClick();
        // The keypad popup appears after the pay tap; getLatestPopupWindow is null until a popup
        // exists, hence the null check before isShowing.
        Backend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Indexed by digit value: '7' - '0' is 7, which picks R.id.key_7. The password must hold
        // only the digits 0 to 9, because any other character gives an index outside the array and
        // throws.
        int[] keys = {R.id.key_0, R.id.key_1, R.id.key_2, R.id.key_3, R.id.key_4, R.id.key_5, R.id.key_6,
                R.id.key_7, R.id.key_8, R.id.key_9};
        for (char digit : password.toCharArray()) {
            popup.getContentView().findViewById(keys[digit - '0']).performClick();
        }
    }

    @Test
    public void balancePayRefusesAWrongPasswordThenPaysAndShowsTheResult() throws Exception {
        Backend.logIn("13800000006", "pass6666");
        BigDecimal before = balance("6");
        // 洗发水 去屑型 45.00 from shop 2, free delivery, no coupon.
        SelectPayActivity pay = submit(buyNow("6", "2", "5", "8", 1));
        String orderId = pay.getIntent().getStringExtra("orderId");

        payByBalance(pay, "111111");
        // The error toast must answer the wrong password, and the unchanged balance shows that
        // nothing was charged.
        Backend.waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, balance("6"));

        payByBalance(pay, "246810");
        // The pay screen finishes once payment succeeds, and Backend.next then opens the result
        // screen it started.
        Backend.waitFor(() -> pay.isFinishing());
        PaySuccessActivity done = Backend.next(pay);
        assertEquals("￥45.00", text(done, R.id.price));
        assertEquals("钱多多  13800000006", text(done, R.id.title));
        assertEquals(before.subtract(new BigDecimal("45.00")), balance("6"));
        // A request for an Alipay order on the now-paid order is refused as not awaiting payment.
        assertTrue(ConfirmOrderTest.alipayOrder("6", orderId).contains("不是待付款状态"));

        done.findViewById(R.id.left).performClick();
        assertEquals("cn.dordanor.manystores.activity.OrderActivity",
                shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payingFromTheOrderListReachesTheResultScreenWithoutAnAddress() throws Exception {
        Backend.logIn("13800000006", "pass6666");
        // 复合维生素片 79.00 from shop 2; left unpaid, then paid from the order list.
        SelectPayActivity left = submit(buyNow("6", "2", "7", "12", 1));
        // Carries only paymoney and orderId, with no address extras, which is the case the test
        // name covers; the first pay screen is left unpaid.
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), SelectPayActivity.class)
                .putExtra("paymoney", "79.00").putExtra("orderId", left.getIntent().getStringExtra("orderId"));
        SelectPayActivity pay = Robolectric.buildActivity(SelectPayActivity.class, fromList).setup().get();
        payByBalance(pay, "246810");
        Backend.waitFor(() -> pay.isFinishing());
        assertEquals("￥79.00", text(Backend.next(pay), R.id.price));
    }

    @Test
    public void alipayAnswersUnpaidAndTheOrderStaysUnpaid() throws Exception {
        Backend.logIn("13800000006", "pass6666");
        // 植物洗衣液 3kg 39.90 from shop 3.
        SelectPayActivity pay = submit(buyNow("6", "3", "11", "18", 1));
        String orderId = pay.getIntent().getStringExtra("orderId");
        Backend.waitFor(() -> ((TextView) pay.findViewById(R.id.keyongyue)).getText().length() > 0);
        // Pay is tapped without first choosing balance pay, so the Alipay path the test name
        // describes is taken.
        pay.findViewById(R.id.zhifu).performClick();
        Backend.waitFor(() -> AlertDialogUtil.alertDialog == null);
        // Advances the main looper clock by a second, gives background threads half a second, then
        // runs what they posted, so a late start of the result screen would show up in the next
        // check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(pay).getNextStartedActivity());
        // The returned order text carries the 39.90 total; the backslashes match escaped quotes in
        // that text.
        assertTrue(ConfirmOrderTest.alipayOrder("6", orderId).contains("total_fee=\\\"39.90\\\""));
    }

    @Test
    public void withoutAPayPasswordBalancePayLeadsToSettingOneBySmsCode() throws Exception {
        Backend.logIn("13800000007", "pass7777");
        SelectPayActivity pay = submit(buyNow("7", "2", "7", "12", 1));
        Backend.waitFor(() -> text(pay, R.id.keyongyue).length() > 0);
        pay.findViewById(R.id.yuely).performClick();
        pay.findViewById(R.id.zhifu).performClick();
        // The dialog counts only once it is showing and has a positive button, because that button
        // is clicked right after.
        Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
        AlertDialog noPassword = ShadowAlertDialog.getLatestAlertDialog();
        noPassword.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        PwdGetCodeActivity setPassword = Backend.next(pay);
        setPassword.findViewById(R.id.getcode).performClick();
        // Waits until BackendServer has recorded a code for this phone, then types that code in.
        Backend.waitFor(() -> BackendServer.lastSmsCode("13800000007", "2") != null);
        ((EditText) setPassword.findViewById(R.id.code)).setText(BackendServer.lastSmsCode("13800000007", "2"));
        ((EditText) setPassword.findViewById(R.id.pwd)).setText("135790");
        ((EditText) setPassword.findViewById(R.id.pwdtwo)).setText("135790");
        setPassword.findViewById(R.id.queren).performClick();
        Backend.waitFor(() -> setPassword.isFinishing());

        payByBalance(pay, "135790");
        Backend.waitFor(() -> pay.isFinishing());
        View price = Backend.next(pay).findViewById(R.id.price);
        assertEquals("￥79.00", ((android.widget.TextView) price).getText().toString());
    }
}
