/*
 * Drives the main activity's account tab under Robolectric. Logged in, it checks that the header
 * and counters match the figures the backend returns for the user, then clicks each entry and
 * reads back which screen was started and with what extras. Logged out, it checks that the tab and
 * entries start the login screen instead. The open helper is the shared path: click, drain the
 * main looper, then take the next started intent from the shadow activity. Each test sets the main
 * field before either helper is used.
 */
package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreMainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The account tab shows the logged-in user's data and opens each entry's screen; logged out, the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountTabTest {

    /**
     * Set by each test before text or open is called; both helpers read their views from it.
     */
    private StoreMainActivity main;

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Clicks an entry of the tab and answers the class and extras of the screen it started. */
    private String open(int id) {
        main.findViewById(id).performClick();
        // Idling the main looper runs any click handling that was posted rather than run inline,
        // so the started activity is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent it returns, so each call sees only what this
        // click started; it returns null if nothing was started, and the next line then throws.
        Intent started = shadowOf(main).getNextStartedActivity();
        // The regex replaces everything up to the last opening brace, and everything from the
        // first closing brace on, with a space each. A Bundle string such as Bundle[{come=all}]
        // thus becomes " come=all ", which is why the expected strings with extras end in a space.
        return started.getComponent().getClassName()
                + (started.getExtras() == null ? "" : started.getExtras().toString().replaceAll(".*\\{|}.*", " "));
    }

    @Test
    public void accountTabShowsTheUserAndOpensItsScreens() throws Exception {
        Backend.logIn("13800000001", "123456");
        // Fetches the same user record the tab displays, so balance and counters are compared with
        // live backend values rather than fixed numbers.
        JSONObject info = new JSONObject(Backend.post(Consts.GrenRen_url, "userId=1")).getJSONObject("info");
        main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        main.findViewById(R.id.tab_mine).performClick();
        // The fields are read only after the scroll view has turned visible.
        Backend.waitFor(() -> main.findViewById(R.id.mMyScrollView).getVisibility() == View.VISIBLE);

        assertEquals("张小明", text(R.id.name));
        assertEquals("13800000001", text(R.id.phone));
        // The balance field shows the raw backend value behind a ￥ prefix.
        assertEquals("￥" + info.getString("balance"), text(R.id.balance));
        assertEquals(info.getString("coupons"), text(R.id.couponCount));
        assertEquals(info.getString("redPackets"), text(R.id.redPacketCount));
        assertEquals(info.getString("scores"), text(R.id.scoreCount));
        assertEquals(info.getString("waitPayOrderCount"), text(R.id.count1));

        assertEquals("cn.dordanor.manystores.activity.YueActivity", open(R.id.balanceLay));
        assertEquals("cn.dordanor.manystores.activity.JifenActivity", open(R.id.scoreLay));
        assertEquals("cn.dordanor.manystores.activity.GerenZiliaoActivity", open(R.id.rlUserInfo));
        assertEquals("com.dordanor.zgjky.module.SettingActivity", open(R.id.rightImg));
        // Entries that start the same screen are told apart only by their extras, here the come
        // value for the order entries.
        assertEquals("cn.dordanor.manystores.activity.OrderActivity come=all ", open(R.id.orderLay));
        assertEquals("cn.dordanor.manystores.activity.OrderActivity come=daifukuan ", open(R.id.daifukuan));
        assertEquals("cn.dordanor.manystores.activity.YouhuiQuanActivity preferentialType=0 ", open(R.id.couponLay));
        assertEquals("cn.dordanor.manystores.activity.YouhuiQuanActivity preferentialType=1 ", open(R.id.redPacketLay));
        assertEquals("cn.dordanor.manystores.activity.TuihuanHuoActivity", open(R.id.tuihuanhuo));
        assertEquals("com.dordanor.zgjky.module.HistoryActivity", open(R.id.historyLay));
        assertEquals("cn.dordanor.manystores.activity.ShoucangShangpinActivity", open(R.id.goodsCollectionLay));
        assertEquals("cn.dordanor.manystores.activity.OrderActivity come=daishouhuo ", open(R.id.daishouhuo));
        assertEquals("cn.dordanor.manystores.activity.OrderActivity come=daipingjia ", open(R.id.daipingjia));
        assertEquals("com.dordanor.zgjky.module.MyCommentsActivity", open(R.id.myCommentLay));
        assertEquals("com.dordanor.zgjky.module.AdviceActivity", open(R.id.feedbackLay));
        assertEquals("com.dordanor.zgjky.module.IntegralTaskActivity", open(R.id.IntegralTask));
        assertEquals("com.dordanor.zgjky.module.StepRankActivity", open(R.id.StepRank));
        assertEquals("com.dordanor.zgjky.module.safe.ReliefRecordActivity", open(R.id.reliefRecord));
        assertEquals("com.dordanor.zgjky.module.record.RecordActivity Intent_type=就业创业报名 ", open(R.id.classInfo));
        assertEquals("com.dordanor.zgjky.module.record.RecordActivity Intent_type=疗休养报名信息 ", open(R.id.lxybmxx));
        assertEquals("cn.dordanor.manystores.activity.SanJiFenXiaoActivity", open(R.id.fenxiaoLay));
    }

    @Test
    public void loggedOutTheEntriesOpenTheLoginScreen() {
        // Clearing the stored user puts the app in the logged-out state for this test.
        ToolApplication.setUser(null);
        main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        assertEquals("com.dordanor.zgjky.module.StoreLoginActivity", open(R.id.tab_mine));
        // The tab click started the login screen and left the account content invisible.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.mMyScrollView).getVisibility());
        assertEquals("com.dordanor.zgjky.module.StoreLoginActivity", open(R.id.couponLay));
        assertEquals("com.dordanor.zgjky.module.StoreLoginActivity", open(R.id.orderLay));
    }
}
