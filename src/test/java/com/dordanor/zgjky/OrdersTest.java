/*
 * Follows a user's orders through the order screens: listing by state, paying, cancelling,
 * refunding, confirming receipt, deleting, reviewing and returns. Each step is checked on screen
 * and against the server's lists. OrderActivity's tabs are pager fragments found by the tag that
 * FragmentPagerAdapter gives each page. Rows are read from the adapter wrapped under the
 * pull-to-refresh header. Row buttons are found by order number, not by position, because lists
 * change as orders move between states. Before a row is used, waitForRow also waits for the xUtils
 * request threads to go idle.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.activity.PublicPinglunActivity;
import cn.dordanor.manystores.activity.ShouhouActivity;
import cn.dordanor.manystores.activity.TuihuanHuoActivity;
import cn.dordanor.manystores.activity.TuihuoWebView;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.module.MyCommentsActivity;
import com.dordanor.zgjky.module.SubmitLogisticsUI;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My orders, reviews, returns, through the screens as the account tab opens them.
 * User 802 owns orders in every state that no test changes; user 801 owns those the tests act on.
 */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Test
    public void eachTabListsTheOrdersOfItsState() {
        Backend.logIn("13800000802", "pass0802");
        OrderActivity screen = orders("all");
        // The all tab lists each state once in the server's order. Every other tab holds only its
        // one order.
        String[][] expected = {
            {"202405020813 待收货", "202405020812 待发货", "202405020811 待付款", "202405020814 待评价",
                "202405020815 已评价", "202405020816 已取消"},
            {"202405020811 待付款"}, {"202405020812 待发货"}, {"202405020813 待收货"}, {"202405020814 待评价"}};
        // Tab i and expected[i] go together, and tab i shows on pager page i.
        int[] tabs = {R.id.tab_all, R.id.tab_daifukuan, R.id.tab_daifahuo, R.id.tab_daishouhuo, R.id.tab_daipingjia};
        for (int i = 0; i < tabs.length; i++) {
            screen.findViewById(tabs[i]).performClick();
            final Fragment page = page(screen, i);
            final List<String> want = Arrays.asList(expected[i]);
            // Polled because the tab fetches its own list after the click.
            Backend.waitFor(() -> rows(page).equals(want));
        }
    }

    @Test
    public void cancelPayRefundConfirmAndDeleteOrders() {
        Backend.logIn("13800000801", "pass0801");
        // Opened on the unpaid tab, which is pager page 1.
        OrderActivity screen = orders("daifukuan");
        Fragment unpaid = page(screen, 1);
        waitForRow(unpaid, "202405010801");
        click(unpaid, "202405010801", R.id.right);
        // The right button on an unpaid order starts the pay screen, with the amount and order id
        // as extras.
        Intent pay = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.dordanor.manystores.activity.SelectPayActivity", pay.getComponent().getClassName());
        assertEquals("59.90", pay.getStringExtra("paymoney"));
        assertEquals("801", pay.getStringExtra("orderId"));
        // The left button cancels the order after a confirm dialog. The order leaves the tab and
        // turns up in the server's state "4" list.
        click(unpaid, "202405010801", R.id.left);
        confirm();
        Backend.waitFor(() -> !rows(unpaid).contains("202405010801 待付款"));
        assertTrue(serverOrders("4").contains("202405010801"));

        screen.findViewById(R.id.tab_daifahuo).performClick();
        Fragment paid = page(screen, 2);
        waitForRow(paid, "202405010802");
        // The left button on a paid order opens the refund dialog, where a reason is typed and the
        // refund is sent with tuikuan.
        click(paid, "202405010802", R.id.left);
        AlertDialog refund = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) refund.findViewById(R.id.editText1)).setText("不想要了");
        refund.findViewById(R.id.tuikuan).performClick();
        // The refund is found by goods name in the server's refund list.
        Backend.waitFor(() -> Backend.post(Consts.Tuikuanlist_Url, "userId=801&type=1&page=1").contains("压榨花生油 5L"));

        screen.findViewById(R.id.tab_daishouhuo).performClick();
        Fragment shipped = page(screen, 3);
        waitForRow(shipped, "202405010803");
        // The right button on a shipped order confirms receipt after a confirm dialog, which moves
        // the order into the server's state "3" list.
        click(shipped, "202405010803", R.id.right);
        confirm();
        Backend.waitFor(() -> serverOrders("3").contains("202405010803"));

        screen.findViewById(R.id.tab_all).performClick();
        Fragment all = page(screen, 0);
        waitForRow(all, "202405010807");
        // The right button on a reviewed order deletes it after a confirm dialog. It then
        // disappears from the screen and from the server's full list.
        click(all, "202405010807", R.id.right);
        confirm();
        Backend.waitFor(() -> !rows(all).contains("202405010807 已评价"));
        assertFalse(serverOrders("").contains("202405010807"));
    }

    @Test
    public void reviewWithAPhotoThenFollowUpShowAmongMyComments() throws Exception {
        Backend.logIn("13800000801", "pass0801");
        PublicPinglunActivity review = openReview("202405010805");
        ListView goods = (ListView) review.findViewById(R.id.list);
        View row = goods.getAdapter().getView(0, null, goods);
        ((TextView) row.findViewById(R.id.content)).setText("蛋白粉很好冲，味道不错");
        GridView pictures = (GridView) row.findViewById(R.id.tupian);
        // Clicking the grid's last cell brings up a choice dialog, and its negative button starts
        // an image picker.
        pictures.performItemClick(null, pictures.getCount() - 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(review).getNextStartedActivity();
        // The picker answers with a content URI. The screen then asks for a crop, and the crop's
        // answer carries a bitmap in the data extra.
        shadowOf(review).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = shadowOf(review).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(review).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        review.findViewById(R.id.fabiao).performClick();
        // Finishing is taken as the sign the review was accepted.
        Backend.waitFor(review::isFinishing);

        View first = myLatestComment();
        assertEquals("乳清蛋白粉 900g", text(first, R.id.title));
        assertEquals("蛋白粉很好冲，味道不错", text(first, R.id.content));
        assertEquals(1, ((GridView) first.findViewById(R.id.myGridView)).getAdapter().getCount());
        String photo = (String) ((GridView) first.findViewById(R.id.myGridView)).getAdapter().getItem(0);
        // The photo address stored with the comment must be served with status 200, which shows
        // the upload reached the server.
        assertEquals(photo, 200, ((HttpURLConnection) new URL(photo).openConnection()).getResponseCode());

        OrderActivity screen = orders("all");
        Fragment all = page(screen, 0);
        waitForRow(all, "202405010805");
        // On a reviewed order the left button opens the review screen again, this time for a
        // follow-up.
        click(all, "202405010805", R.id.left);
        PublicPinglunActivity followUp = Backend.next(screen);
        ListView reviewed = (ListView) followUp.findViewById(R.id.list);
        Backend.waitFor(() -> reviewed.getAdapter().getCount() == 1);
        ((TextView) reviewed.getAdapter().getView(0, null, reviewed).findViewById(R.id.supplement)).setText("喝了一个月，效果明显");
        followUp.findViewById(R.id.fabiao).performClick();
        Backend.waitFor(followUp::isFinishing);
        View updated = myLatestComment();
        // The follow-up shows under its own heading and text on the latest comment row.
        assertEquals("用户当天评论", text(updated, R.id.newContentTitle));
        assertEquals("喝了一个月，效果明显", text(updated, R.id.newContent));
    }

    @Test
    public void reviewWithAGoodsLeftWithoutTextIsRefused() {
        Backend.logIn("13800000801", "pass0801");
        PublicPinglunActivity review = openReview("202405010806");
        ListView goods = (ListView) review.findViewById(R.id.list);
        ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.content)).setText("餐具很精致");
        review.findViewById(R.id.fabiao).performClick();
        assertEquals("还有商品没评论哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        // The order is still awaiting review on the server.
        assertTrue(serverOrders("3").contains("202405010806"));
    }

    @Test
    public void fileAReturnSeeItListedThenCancelIt() throws Exception {
        Backend.logIn("13800000801", "pass0801");
        // The shipped tab is pager page 3.
        Fragment shipped = page(orders("daishouhuo"), 3);
        waitForRow(shipped, "202405010804");
        ListView list = ((PullToRefreshListView) shipped.getView().findViewById(R.id.list)).getRefreshableView();
        // List positions count the pull-to-refresh header, so the position is one plus the row's
        // index in the wrapped adapter.
        list.performItemClick(null, 1 + index(shipped, "202405010804"), 0);
        OrderDetailActivity detail = Backend.next(shipped.getActivity());
        ListView lines = (ListView) detail.findViewById(R.id.receiver_listview);
        Backend.waitFor(() -> lines.getAdapter() != null);
        lines.getAdapter().getView(0, null, lines).findViewById(R.id.shouhou).performClick();
        ShouhouActivity form = Backend.next(detail);
        pick(form, R.id.returnReason);
        pick(form, R.id.yuanyin);
        ((TextView) form.findViewById(R.id.price)).setText(".");
        form.findViewById(R.id.tijiao).performClick();
        confirm();
        assertEquals("退款金额格式不正确", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.price)).setText("100");
        ((TextView) form.findViewById(R.id.beizhu)).setText("锅底有划痕");
        GridView pictures = (GridView) form.findViewById(R.id.tupian);
        // Here cell 0 starts a picker whose answer is a list of file paths under "result".
        pictures.performItemClick(null, 0, 0);
        File photo = File.createTempFile("scratch", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        // The grid is expected to grow from one cell to two once the photo is added.
        Backend.waitFor(() -> pictures.getAdapter().getCount() == 2);
        form.findViewById(R.id.tijiao).performClick();
        confirm();
        Backend.waitFor(form::isFinishing);
        // The form finishes with 300 as its result code.
        assertEquals(300, shadowOf(form).getResultCode());

        TuihuanHuoActivity returns = Robolectric.buildActivity(TuihuanHuoActivity.class).setup().get();
        // The new return shows on the screen's opening tab as pending.
        Backend.waitFor(() -> returnRow(returns, "不粘炒锅 32cm") != null);
        View row = returnRow(returns, "不粘炒锅 32cm");
        assertEquals("待处理", text(row, R.id.statue));
        // The right button cancels the return after a confirm dialog. The row then leaves this tab
        // and shows as cancelled under the done tab.
        row.findViewById(R.id.right).performClick();
        confirm();
        Backend.waitFor(() -> returnRow(returns, "不粘炒锅 32cm") == null);
        returns.findViewById(R.id.tab_yiwancheng).performClick();
        Backend.waitFor(() -> returnRow(returns, "不粘炒锅 32cm") != null);
        assertEquals("已取消", text(returnRow(returns, "不粘炒锅 32cm"), R.id.statue));
    }

    @Test
    public void returnDetailTakesTheLogisticsTheShopWaitsFor() {
        Backend.logIn("13800000801", "pass0801");
        TuihuanHuoActivity returns = Robolectric.buildActivity(TuihuanHuoActivity.class).setup().get();
        // The in-progress tab, where this return is waiting for the buyer's logistics.
        returns.findViewById(R.id.tab_chulizhong).performClick();
        Backend.waitFor(() -> returnRow(returns, "复合维生素片 100片") != null);
        assertEquals("处理中(等待买家填写物流)", text(returnRow(returns, "复合维生素片 100片"), R.id.statue));
        AdapterView<?> list = (AdapterView<?>) returns.findViewById(R.id.list);
        // Position 1 is the first row after the list's header.
        list.performItemClick(null, 1, 0);
        TuihuoWebView detail = Backend.next(returns);
        detail.findViewById(R.id.right).performClick();
        SubmitLogisticsUI logistics = Backend.next(detail);
        ((TextView) logistics.findViewById(R.id.logistics_company)).setText("顺丰速运");
        ((TextView) logistics.findViewById(R.id.logistics_num)).setText("SF2024022801");
        logistics.findViewById(R.id.tijiao).performClick();
        Backend.waitFor(logistics::isFinishing);
        // Once logistics are submitted, the row's state moves on to waiting for the seller to
        // confirm receipt.
        Backend.waitFor(() -> returnRow(returns, "复合维生素片 100片") != null
                && text(returnRow(returns, "复合维生素片 100片"), R.id.statue).equals("处理中(等待卖家确认收货)"));
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private static OrderActivity orders(String come) {
        return Robolectric.buildActivity(OrderActivity.class, new Intent().putExtra("come", come)).setup().get();
    }

    private static Fragment page(OrderActivity screen, int tab) {
        // The tag is "android:switcher:", the pager id and the position. The lookup gives null
        // until that page's fragment has been made.
        return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_pager + ":" + tab);
    }

    private static BaseAdapter adapter(Fragment page) {
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.list)).getRefreshableView();
        // The list holds a HeaderViewListAdapter. The order adapter it wraps is the one whose
        // items and rows are read.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The rows of an order list as "order number + state shown". */
    private static List<String> rows(Fragment page) {
        List<String> rows = new ArrayList<>();
        BaseAdapter adapter = adapter(page);
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(((Order) adapter.getItem(i)).getOrderNum() + " "
                    + ((TextView) adapter.getView(i, null, null).findViewById(R.id.statue)).getText());
        }
        return rows;
    }

    private static int index(Fragment page, String orderNum) {
        BaseAdapter adapter = adapter(page);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (((Order) adapter.getItem(i)).getOrderNum().equals(orderNum)) {
                return i;
            }
        }
        // -1 means the order is not listed. waitForRow treats that as not ready, while click and
        // the item-click in the return test would fail on it.
        return -1;
    }

    /** Waits for the order's row, and for the answers of every request still on its way, so that no older list lands later. */
    private static void waitForRow(Fragment page, String orderNum) {
        // getView is null before the fragment has created its view, so it is checked first.
        Backend.waitFor(() -> page.getView() != null && noRequestInFlight() && index(page, orderNum) >= 0);
    }

    /** True when the xUtils stand-in's request threads are all idle: every answer is on the main looper. */
    private static boolean noRequestInFlight() throws Exception {
        // EXECUTOR is a private static field, read by reflection. getActiveCount is an estimate of
        // the threads running tasks.
        Field executor = HttpUtils.class.getDeclaredField("EXECUTOR");
        executor.setAccessible(true);
        return ((ThreadPoolExecutor) executor.get(null)).getActiveCount() == 0;
    }

    /** Clicks a button of an order's row in the list. */
    private static void click(Fragment page, String orderNum, int button) {
        adapter(page).getView(index(page, orderNum), null, null).findViewById(button).performClick();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Confirms the dialog the last click opened. */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Every confirm dialog in these flows has a queding button. With no dialog open this line
        // throws.
        dialog.findViewById(R.id.queding).performClick();
    }

    /** The orders the server lists for user 801 in the app's order state ("" for all). */
    private static String serverOrders(String state) {
        // The user id is fixed at 801, so the results only mean anything in tests logged in as
        // that user.
        return Backend.post(Consts.OderList_Url, "userId=801&page=1&orderState=" + state);
    }

    /** Opens the review screen from the awaiting-review tab for one order. */
    private static PublicPinglunActivity openReview(String orderNum) {
        OrderActivity screen = orders("daipingjia");
        Fragment page = page(screen, 4);
        // The review screen is started from the row's right button on page 4.
        waitForRow(page, orderNum);
        click(page, orderNum, R.id.right);
        return Backend.next(screen);
    }

    /** The first row of my comments, as the account tab's "my comments" shows them. */
    private static View myLatestComment() {
        MyCommentsActivity mine = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.list)).getRefreshableView();
        // Position 0 is the list header, so more than one item means a comment exists, and
        // position 1 is the newest.
        Backend.waitFor(() -> list.getAdapter().getCount() > 1);
        return list.getAdapter().getView(1, null, list);
    }

    /** Picks the first entry of the wheel that a field opens, once its choices have arrived. */
    private static void pick(Activity form, int field) {
        TextView text = (TextView) form.findViewById(field);
        // The click is repeated inside the poll because early clicks may come before the choices
        // load. The done button is pressed only on a dialog that is showing, and a filled field
        // ends the wait.
        Backend.waitFor(() -> {
            text.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            View done = dialog == null ? null : dialog.findViewById(R.id.tv_done);
            if (done != null && dialog.isShowing()) {
                done.performClick();
            }
            return text.getText().length() > 0;
        });
    }

    /** The row of the shown returns tab whose goods has this name, or null. */
    private static View returnRow(TuihuanHuoActivity returns, String goodsName) {
        AdapterView<?> list = (AdapterView<?>) returns.findViewById(R.id.list);
        // Before the tab loads, the list or its adapter may be missing. The result is then null,
        // the same as no match.
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            // Rows are matched by goods name. The first match wins, so the names used must be
            // unique within a tab.
            if (text(row, R.id.shebei_name).equals(goodsName)) {
                return row;
            }
        }
        return null;
    }
}
