/*
 * Opens the member card screen as a logged-in user and compares its figures with the server's own
 * answer, then follows the rules link and the pay button. The sales count comes from the same
 * request the screen makes, so the checks hold for whatever count the server has. Payment cannot
 * complete in the test, so the pay button is expected to end in a payment-failed dialog.
 */
package com.dordanor.zgjky;

import static com.dordanor.zgjky.ConfirmOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.dordanor.manystores.activity.PayHuiYuanCardActivity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.fenxiao.activity.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The member card screen, as the store front's member card tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {

    @Test
    public void showsPriceAndSalesOpensTheRulesAndAlipayLeavesItUnpaid() throws Exception {
        Backend.logIn("13800000007", "pass7777");
        JSONObject info = new JSONObject(Backend.post(Consts.PAY_HUIYUAN, "")).getJSONObject("info");
        int sold = info.getInt("num");
        PayHuiYuanCardActivity card = Robolectric.buildActivity(PayHuiYuanCardActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayHuiYuanCardActivity.class)).setup().get();
        // The price field stays empty until the screen's request answers.
        Backend.waitFor(() -> text(card, R.id.tv_money).length() > 0);
        assertEquals("99.00", text(card, R.id.tv_money));
        assertEquals("销量" + sold + "笔", text(card, R.id.tv_number));
        // The number shown is one past the count sold. For example, 41 sold shows 42.
        assertEquals(String.valueOf(sold + 1), text(card, R.id.tv_num));

        card.findViewById(R.id.rl_guize).performClick();
        Intent rules = shadowOf(card).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("返利规则", rules.getStringExtra("name"));
        // The rules page is a web view on the rule page under Consts.img_url, titled by the name
        // extra.
        assertEquals(Consts.img_url + "/Mobile/Rule.aspx", rules.getStringExtra("info"));

        card.findViewById(R.id.tv_pay).performClick();
        // Waits for the result dialog in particular: it must be showing and hold a queding button.
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.queding) != null);
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.title)).getText().toString());
    }
}
