/*
 * Checks the balance screen's change records and a top-up that does not go through, both against
 * the backend. It first reads the starting balance straight from the backend. It then opens the
 * records from the balance screen and collects each row's amount text. Finally it starts a top-up
 * of 50 and, after the failure toast, confirms that the backend balance is unchanged.
 */
package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.PayActivity;
import cn.dordanor.manystores.activity.YuEBianGengDetailActivity;
import cn.dordanor.manystores.activity.YueActivity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The balance screen's records, and a top-up that the pay service leaves unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BalanceTest {

    @Test
    public void balanceRecordsAndAnUnpaidTopUp() {
        Backend.logIn("13800000001", "123456");
        // The regex keeps only the digits and dots of the balance value, so before holds text such
        // as 12.50 for the exact comparison at the end.
        String before = Backend.post(Consts.MyYue_url, "userId=1").replaceAll(".*\"balance\":\"([0-9.]+)\".*", "$1");
        YueActivity balance = Robolectric.buildActivity(YueActivity.class).setup().get();
        balance.findViewById(R.id.rl_yue).performClick();
        YuEBianGengDetailActivity records = Backend.next(balance);
        ListView list = (ListView) records.findViewById(R.id.lv);
        // The loop below skips the first and last adapter rows, so a count of at least 2 + 3 means
        // three or more amount rows to read.
        Backend.waitFor(() -> list.getAdapter().getCount() >= 2 + 3);
        StringBuilder amounts = new StringBuilder();
        for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
            amounts.append(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_state)).getText()).append(' ');
        }
        assertTrue(amounts.toString(), amounts.toString().contains("+300.00 ") && amounts.toString().contains("-90.00 "));

        balance.findViewById(R.id.tv_pay).performClick();
        PayActivity pay = Backend.next(balance);
        // The limit text filling in shows that the pay screen has loaded before the amount is
        // typed.
        Backend.waitFor(() -> ((TextView) pay.findViewById(R.id.tv_limit)).getText().length() > 0);
        ((EditText) pay.findViewById(R.id.et_money)).setText("50");
        pay.findViewById(R.id.tv_pay).performClick();
        Backend.waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The balance string must match exactly, showing that the unpaid top-up did not change it.
        assertTrue(Backend.post(Consts.MyYue_url, "userId=1").contains("\"balance\":\"" + before + "\""));
    }
}
