/*
 * Exercises the commission part under Robolectric for users logged in through Backend.logIn. It
 * covers home figures, the bottom tabs, reward records, withdrawal, login-password change and SMS
 * password reset. openCommissionPart logs in and builds MainActivity. tab clicks a radio button
 * and returns the visible fragment of the asked type once its view exists. text and rows read a
 * TextView and the data-row count of the list with id lv; other test classes reuse them. The
 * withdrawal and password tests also post to the server through Backend.post to confirm the effect
 * there.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.fenxiao.activity.AwardActivity;
import com.dordanor.fenxiao.activity.ChangePasswordActivity;
import com.dordanor.fenxiao.activity.ForgetPasswordActivity;
import com.dordanor.fenxiao.activity.MainActivity;
import com.dordanor.fenxiao.activity.TiXainPageActivity;
import com.dordanor.fenxiao.activity.TiXianActivity;
import com.dordanor.fenxiao.fagment.MinFragment;
import com.dordanor.fenxiao.fagment.MyTeamFragment;
import com.dordanor.fenxiao.fagment.NewsDetailFragment;
import com.dordanor.fenxiao.utils.Consts;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreLoginActivity;

import backend.BackendServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The commission part, opened from its launcher entry, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommissionPartTest {

    /**
     * Logging in before the build means MainActivity's first loads already run as that user.
     */
    static MainActivity openCommissionPart(String phone, String password) {
        Backend.logIn(phone, password);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The tab's fragment once its view is up. */
    static <T extends Fragment> T tab(MainActivity main, int radioId, final Class<T> type) {
        main.findViewById(radioId).performClick();
        final MainActivity m = main;
        // The fragment is looked up afresh on each poll, since a tab switch can show a different
        // instance; both the fragment and its view must exist before callers read widgets.
        Backend.waitFor(() -> fragment(m, type) != null && fragment(m, type).getView() != null);
        return fragment(main, type);
    }

    /**
     * Returns the first fragment of the given type that is in the support manager's list and
     * visible, or null. The visibility check stops a hidden fragment of the same type from being
     * picked.
     */
    private static <T extends Fragment> T fragment(MainActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return type.cast(f);
            }
        }
        return null;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts data rows only: adapter count minus header and footer views. For example, 5 items
     * with one header and one footer gives 3. The adapter must already be set, as getAdapter() is
     * dereferenced.
     */
    static int rows(View root) {
        ListView list = (ListView) root.findViewById(R.id.lv);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void eachTabShowsItsData() {
        final MainActivity main = openCommissionPart("13800000001", "123456");
        final View home = main.findViewById(R.id.fl_content);
        // The price text must stop being "0.00", which marks the user's figures as loaded; only
        // then are the price, grade and staff count compared.
        Backend.waitFor(() -> !text(home, R.id.tv_price).equals("0.00"));
        assertEquals("75.80", text(home, R.id.tv_price));
        assertEquals("金牌推广员", text(home, R.id.tv_grade));
        assertEquals("4", text(home, R.id.tv_stuffNum));

        final View news = tab(main, R.id.rb_main_2, NewsDetailFragment.class).getView();
        Backend.waitFor(() -> rows(news) == 3);

        View team = tab(main, R.id.rb_main_3, MyTeamFragment.class).getView();
        // The team tab shows a web page, so the check is on the WebView's last loaded URL: the
        // team address constant with "?id=1" appended.
        assertEquals(Consts.TUAN_TUI + "?id=1", shadowOf((android.webkit.WebView) team.findViewById(R.id.webview)).getLastLoadedUrl());

        final View mine = tab(main, R.id.rb_main_4, MinFragment.class).getView();
        // The update time is empty until the profile loads, so its length is polled before the
        // exact timestamp is compared.
        Backend.waitFor(() -> text(mine, R.id.tv_update_time).length() > 0);
        assertEquals("2024-04-10 10:01:00", text(mine, R.id.tv_update_time));
    }

    @Test
    public void aRewardTypeShowsItsRecords() {
        MainActivity main = openCommissionPart("13800000001", "123456");
        main.findViewById(R.id.rl_03).performClick();
        AwardActivity awards = Backend.next(main);
        final View pages = awards.findViewById(R.id.viewPager);
        // findViewById returns the first lv in the pager's tree, so rows and the row below come
        // from whichever reward page that is.
        Backend.waitFor(() -> rows(pages) > 0);
        ListView list = (ListView) pages.findViewById(R.id.lv);
        assertEquals(1, rows(pages));
        // The row is built straight from the adapter at the first data position, past any headers,
        // so it does not depend on the list having laid it out.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("团队奖励", text(row, R.id.tv_title));
        assertEquals("+15.50", text(row, R.id.tv_money));
    }

    @Test
    public void withdrawNeedsTheWithdrawalPasswordAndComesOffTheBalance() throws Exception {
        MainActivity main = openCommissionPart("13800000102", "fx5678");
        final View mine = tab(main, R.id.rb_main_4, MinFragment.class).getView();
        Backend.waitFor(() -> text(mine, R.id.tv_update_time).length() > 0);
        // The starting balance comes from the server, not the screen. The checks below then
        // compare against it: a refused withdrawal leaves it equal, and a granted one of 30 leaves
        // before − 30 (for example, 100.00 becomes 70.00).
        double before = price("102");
        mine.findViewById(R.id.rl_tixian_page).performClick();
        TiXainPageActivity page = Backend.next(main);
        // The page shows the balance with a yuan sign and two decimals, so a balance of 75.8 is
        // expected as "￥75.80".
        assertEquals("￥" + String.format("%.2f", before), text(page.getWindow().getDecorView(), R.id.tv_price));

        ((EditText) page.findViewById(R.id.et_01)).setText("30");
        ((EditText) page.findViewById(R.id.et_02)).setText("123123");
        // With amount 30 and password "123123", the submit must be refused with the wrong-password
        // toast, and the server balance must stay within 0.001 of before.
        page.findViewById(R.id.tv_sumbint).performClick();
        Backend.waitFor(() -> "提现密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, price("102"), 0.001);

        ((EditText) page.findViewById(R.id.et_02)).setText("888888");
        page.findViewById(R.id.tv_sumbint).performClick();
        // The page finishing marks the accepted withdrawal; the balance is then read again from
        // the server.
        Backend.waitFor(page::isFinishing);
        assertEquals(before - 30, price("102"), 0.001);

        mine.findViewById(R.id.rl_tixian_list).performClick();
        // The records screen must list the new withdrawal first, as ￥30.00 still under review,
        // with the row built at the first data position.
        final TiXianActivity records = Backend.next(main);
        final View list = records.getWindow().getDecorView();
        Backend.waitFor(() -> rows(list) > 0);
        ListView lv = (ListView) list.findViewById(R.id.lv);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("￥30.00", text(row, R.id.tv_money));
        assertEquals("审核中", text(row, R.id.tv_remark));
    }

    /**
     * Reads info.price from the user-info endpoint as a double; a reply without info or price
     * throws JSONException.
     */
    private static double price(String userId) throws Exception {
        return new JSONObject(Backend.post(Consts.USER_INFO, "userid=" + userId)).getJSONObject("info").getDouble("price");
    }

    @Test
    public void changeTheLoginPasswordThenLogInWithIt() throws Exception {
        MainActivity main = openCommissionPart("13800000101", "fx1234");
        final View mine = tab(main, R.id.rb_main_4, MinFragment.class).getView();
        mine.findViewById(R.id.my_info).performClick();
        // Backend.next gives the profile screen as a plain Activity; its change-login-password row
        // opens ChangePasswordActivity.
        Activity info = Backend.next(main);
        info.findViewById(R.id.rl_change_loging_pw).performClick();
        ChangePasswordActivity change = Backend.next(info);

        ((EditText) change.findViewById(R.id.et_01)).setText("fx1234");
        ((EditText) change.findViewById(R.id.et_02)).setText("fx9999");
        ((EditText) change.findViewById(R.id.et_03)).setText("fx8888");
        change.findViewById(R.id.tv_sumbint).performClick();
        // Old fx1234, new fx9999 and confirmation fx8888 do not match, so the re-enter toast must
        // appear straight after the click, with no wait.
        assertEquals("请再次输入密码", ShadowToast.getTextOfLatestToast());
        // The pause gives any request from the refused click time to reach the server. The old
        // password must then still log in, showing nothing changed.
        Thread.sleep(300);
        assertTrue(Backend.post(cn.dordanor.manystores.utils.Consts.Login_url, "mobile=13800000101&password=fx1234").contains("success"));

        ((EditText) change.findViewById(R.id.et_03)).setText("fx9999");
        change.findViewById(R.id.tv_sumbint).performClick();
        // A started activity marks the accepted change, and it must be the login screen.
        Backend.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        StoreLoginActivity login = Backend.next(change);
        // The session is cleared so the login button runs a real login with fx9999; checkUserLogin
        // turning true and user id 101 prove the new password took effect.
        ToolApplication.setUser(null);
        ((EditText) login.findViewById(R.id.phone)).setText("13800000101");
        ((EditText) login.findViewById(R.id.pass)).setText("fx9999");
        login.findViewById(R.id.login).performClick();
        Backend.waitFor(() -> ToolApplication.checkUserLogin());
        assertEquals("101", ToolApplication.getLoginUserId());
    }

    @Test
    public void resetThePasswordBySmsCode() {
        ToolApplication.setUser(null);
        final ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.et_phone_number)).setText("13800000103");
        reset.findViewById(R.id.tv_code).performClick();
        // The code button's text ending in "秒" marks the countdown as running. Only then is the
        // sent code read back through BackendServer.lastSmsCode.
        Backend.waitFor(() -> text(reset.getWindow().getDecorView(), R.id.tv_code).endsWith("秒"));
        ((EditText) reset.findViewById(R.id.et_code)).setText(BackendServer.lastSmsCode("13800000103"));
        ((EditText) reset.findViewById(R.id.et_pw_01)).setText("fx3333");
        ((EditText) reset.findViewById(R.id.et_pw_02)).setText("fx3333");
        reset.findViewById(R.id.tv_sumbint).performClick();
        Backend.waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        // After the reset, the success toast and the login screen intent are checked. A direct
        // Backend.logIn with fx3333 must then return user 103.
        assertEquals("密码重置成功，请使用新密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals(StoreLoginActivity.class.getName(), shadowOf(reset).peekNextStartedActivity().getComponent().getClassName());
        assertEquals("103", Backend.logIn("13800000103", "fx3333").getId());
    }
}
