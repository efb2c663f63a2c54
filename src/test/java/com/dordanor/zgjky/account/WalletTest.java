/*
 * Submits withdrawals through the withdrawal form and checks the outcome on the backend and the
 * records screen. The withdraw helper opens the form, waits for the balance to load, fills each
 * field by its resource name and submits. It returns the screen so each test can see whether it
 * finished. A withdrawal of 20 must close the form, lower the backend balance by exactly 20 and
 * appear in the records as pending; one of 100000 must be refused with a toast while the form
 * stays open.
 */
package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.TiXianRecordActivity;
import cn.dordanor.manystores.activity.TixianActivity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdraw within the balance and see it among the records; more than the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    private TixianActivity withdraw(String money) {
        TixianActivity tixian = Robolectric.buildActivity(TixianActivity.class).setup().get();
        TextView balance = (TextView) tixian.findViewById(R.id.yue);
        // The form is filled only after its balance text has loaded.
        Backend.waitFor(() -> balance.getText().length() > 0);
        String[][] form = {{"zhifubaozhanghao", "6222020000000003"}, {"xingming", "王芳"}, {"et_kaihu_bank", "工商银行"},
                {"et_kaihu_address", "南京鼓楼支行"}, {"zhuanchumoney", money}, {"userPhone", "13800000003"}};
        // Fields are found by name through getIdentifier, which returns 0 for an unknown name;
        // findViewById then gives null and setText throws.
        for (String[] field : form) {
            ((EditText) tixian.findViewById(tixian.getResources().getIdentifier(field[0], "id", tixian.getPackageName())))
                    .setText(field[1]);
        }
        tixian.findViewById(R.id.tijiao).performClick();
        return tixian;
    }

    @Test
    public void withdrawWithinTheBalanceShowsInTheRecords() {
        Backend.logIn("13800000003", "pass3333");
        String before = Backend.post(Consts.MyYue_url, "userId=3");
        TixianActivity tixian = withdraw("20");
        Backend.waitFor(tixian::isFinishing);
        assertEquals("提现申请已提交，请等待审核", ShadowToast.getTextOfLatestToast());
        String balance = before.replaceAll(".*\"balance\":\"([0-9.]+)\".*", "$1");
        // BigDecimal keeps the scale of the backend text, so a balance of 100.00 minus 20 prints
        // as 80.00 and must equal the backend string exactly.
        assertTrue(Backend.post(Consts.MyYue_url, "userId=3").contains(
                "\"balance\":\"" + new java.math.BigDecimal(balance).subtract(new java.math.BigDecimal("20")) + "\""));

        TiXianRecordActivity records = Robolectric.buildActivity(TiXianRecordActivity.class).setup().get();
        ListView list = (ListView) records.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getCount() > 2);
        // Row 1 is expected to be the withdrawal just made, showing its amount with two decimals
        // and the pending status.
        android.view.View row = list.getAdapter().getView(1, null, list);
        assertEquals("￥20.00", ((TextView) row.findViewById(R.id.money)).getText().toString());
        assertEquals("提现申请中", ((TextView) row.findViewById(R.id.statue)).getText().toString());
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        Backend.logIn("13800000003", "pass3333");
        TixianActivity tixian = withdraw("100000");
        // String.valueOf turns a missing toast into "null", so startsWith cannot throw while the
        // wait polls.
        Backend.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("余额不足"));
        // A refused withdrawal leaves the form open.
        assertFalse(tixian.isFinishing());
    }
}
