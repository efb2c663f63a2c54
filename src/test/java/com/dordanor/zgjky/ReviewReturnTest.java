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
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.PublicPinglunActivity;
import cn.dordanor.manystores.activity.ShouhouActivity;
import cn.dordanor.manystores.activity.TuihuanHuoActivity;
import cn.dordanor.manystores.activity.TuihuoWebView;
import cn.dordanor.manystores.entity.Order;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.module.MyCommentsActivity;
import com.dordanor.zgjky.module.SubmitLogisticsUI;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J20 reviews and J21 returns, from the screens the order list and the order detail open (with the
 * Intents they pass) and from the account tab's returns list. User 4 owns the orders used here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReviewReturnTest {

    @Test
    public void reviewWithAPhotoShowsAmongMyComments() {
        Backend.logIn("13800000004", "pass4444");
        PublicPinglunActivity review = reviewScreen("805");
        View row = row(review, 0);
        ((TextView) row.findViewById(R.id.content)).setText("蛋白粉很好冲，味道不错");
        GridView pictures = (GridView) row.findViewById(R.id.tupian);
        pictures.performItemClick(null, pictures.getCount() - 1, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(review).receiveResult(shadowOf(review).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        Intent crop = shadowOf(review).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(review).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)));
        review.findViewById(R.id.fabiao).performClick();
        Backend.waitFor(review::isFinishing);
        assertTrue(serverOrders("5").contains("202405010805"));

        MyCommentsActivity mine = Robolectric.buildActivity(MyCommentsActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) mine.findViewById(R.id.list)).getRefreshableView();
        Backend.waitFor(() -> list.getAdapter().getCount() > 1);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("乳清蛋白粉 900g", text(first, R.id.title));
        assertEquals("蛋白粉很好冲，味道不错", text(first, R.id.content));
        assertEquals(1, ((GridView) first.findViewById(R.id.myGridView)).getAdapter().getCount());
    }

    @Test
    public void reviewWithAGoodsLeftWithoutTextIsRefused() {
        Backend.logIn("13800000004", "pass4444");
        PublicPinglunActivity review = reviewScreen("806");
        ((TextView) row(review, 0).findViewById(R.id.content)).setText("餐具很精致");
        review.findViewById(R.id.fabiao).performClick();
        assertEquals("还有商品没评论哦！", ShadowToast.getTextOfLatestToast());
        assertFalse(review.isFinishing());
        assertTrue(serverOrders("3").contains("202405010806"));
    }

    @Test
    public void fileAReturnSeeItListedThenCancelIt() throws Exception {
        Backend.logIn("13800000004", "pass4444");
        Order order = order("804", "2");
        Intent intent = new Intent().putExtra("GoodsInfoBean", order.getGoodsInfo().get(0))
                .putExtra("orderTotalPrice", order.getOrderTotalPrice()).putExtra("orderId", "804");
        ShouhouActivity form = Robolectric.buildActivity(ShouhouActivity.class, intent).setup().get();
        pick(form, R.id.returnReason);
        pick(form, R.id.yuanyin);
        ((TextView) form.findViewById(R.id.price)).setText("100");
        ((TextView) form.findViewById(R.id.beizhu)).setText("锅底有划痕");
        GridView pictures = (GridView) form.findViewById(R.id.tupian);
        pictures.performItemClick(null, 0, 0);
        File photo = File.createTempFile("return", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("result", new ArrayList<>(Arrays.asList(photo.getPath()))));
        Backend.waitFor(() -> pictures.getAdapter().getCount() == 2);
        form.findViewById(R.id.tijiao).performClick();
        confirm();
        Backend.waitFor(form::isFinishing);
        assertEquals(300, shadowOf(form).getResultCode());

        TuihuanHuoActivity returns = Robolectric.buildActivity(TuihuanHuoActivity.class).setup().get();
        Backend.waitFor(() -> returnRow(returns, "不粘炒锅 32cm") != null);
        View row = returnRow(returns, "不粘炒锅 32cm");
        assertEquals("待处理", text(row, R.id.statue));
        row.findViewById(R.id.right).performClick();
        confirm();
        Backend.waitFor(() -> returnRow(returns, "不粘炒锅 32cm") == null);
        returns.findViewById(R.id.tab_yiwancheng).performClick();
        Backend.waitFor(() -> returnRow(returns, "不粘炒锅 32cm") != null);
        assertEquals("已取消", text(returnRow(returns, "不粘炒锅 32cm"), R.id.statue));
    }

    @Test
    public void returnDetailTakesTheLogisticsTheShopWaitsFor() {
        Backend.logIn("13800000001", "123456");
        TuihuanHuoActivity returns = Robolectric.buildActivity(TuihuanHuoActivity.class).setup().get();
        returns.findViewById(R.id.tab_chulizhong).performClick();
        Backend.waitFor(() -> returnRow(returns, "复合维生素片 100片") != null);
        assertEquals("处理中(等待买家填写物流)", text(returnRow(returns, "复合维生素片 100片"), R.id.statue));
        AdapterView<?> list = (AdapterView<?>) returns.findViewById(R.id.list);
        list.performItemClick(null, 1, 0);
        TuihuoWebView detail = Backend.next(returns);
        detail.findViewById(R.id.right).performClick();
        SubmitLogisticsUI logistics = Backend.next(detail);
        ((TextView) logistics.findViewById(R.id.logistics_company)).setText("顺丰速运");
        ((TextView) logistics.findViewById(R.id.logistics_num)).setText("SF2024022801");
        logistics.findViewById(R.id.tijiao).performClick();
        Backend.waitFor(logistics::isFinishing);
        Backend.waitFor(() -> returnRow(returns, "复合维生素片 100片") != null
                && text(returnRow(returns, "复合维生素片 100片"), R.id.statue).equals("处理中(等待卖家确认收货)"));
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** User 4's orders as the server lists them in one of the app's order states ("" for all). */
    private static String serverOrders(String state) {
        return Backend.post(Consts.OderList_Url, "userId=4&page=1&orderState=" + state);
    }

    private static Order order(String id, String state) {
        for (JsonElement e : new JsonParser().parse(serverOrders(state)).getAsJsonObject().getAsJsonArray("info")) {
            if (id.equals(e.getAsJsonObject().get("orderId").getAsString())) {
                return new Gson().fromJson(e, Order.class);
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** The review screen as the awaiting-review list opens it for an order. */
    private static PublicPinglunActivity reviewScreen(String orderId) {
        Order order = order(orderId, "3");
        Intent intent = new Intent().putExtra("GoodsInfo", order.getGoodsInfo()).putExtra("orderId", orderId)
                .putExtra("shopId", order.getShopId());
        return Robolectric.buildActivity(PublicPinglunActivity.class, intent).setup().get();
    }

    private static View row(PublicPinglunActivity review, int position) {
        ListView goods = (ListView) review.findViewById(R.id.list);
        return goods.getAdapter().getView(position, null, goods);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Confirms the dialog the last click opened. */
    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.queding).performClick();
    }

    /** Picks the first entry of the wheel a field opens, once its choices have arrived. */
    private static void pick(Activity form, int field) {
        TextView text = (TextView) form.findViewById(field);
        Backend.waitFor(() -> {
            text.performClick();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_done) != null) {
                dialog.findViewById(R.id.tv_done).performClick();
            }
            return text.getText().length() > 0;
        });
    }

    /** The row of the shown returns tab whose goods has this name, or null. */
    private static View returnRow(TuihuanHuoActivity returns, String goodsName) {
        AdapterView<?> list = (AdapterView<?>) returns.findViewById(R.id.list);
        if (list == null || list.getAdapter() == null) {
            return null;
        }
        BaseAdapter adapter = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            if (text(row, R.id.shebei_name).equals(goodsName)) {
                return row;
            }
        }
        return null;
    }
}
