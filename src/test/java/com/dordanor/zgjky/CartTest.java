package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.ConfirmOrderActivity;
import com.dordanor.zgjky.module.StoreLoginActivity;
import com.dordanor.zgjky.module.StoreMainActivity;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The cart tab of the main screen, for user 6 (钱多多), whose cart is used by no one else. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    /** The main screen opened on the cart tab, as the goods detail opens it, once the cart has loaded. */
    static StoreMainActivity openCart() {
        // The come=GoodsDetail extra opens the screen on the cart tab; waiting on the adapter
        // keeps rows from being read before the network answer is bound.
        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class,
                new Intent().putExtra("come", "GoodsDetail")).setup().get();
        ListView list = (ListView) main.findViewById(R.id.listView_shop_care);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        return main;
    }

    /** Shop row at position, bound as the list binds it; goods rows likewise inside it. */
    static View shopRow(StoreMainActivity main, int position) {
        ListView list = (ListView) main.findViewById(R.id.listView_shop_care);
        // Passing null as the old view asks the adapter for a freshly bound row for that position
        // instead of reusing one.
        return list.getAdapter().getView(position, null, list);
    }

    static View goodsRow(View shopRow, int position) {
        ListView goods = (ListView) shopRow.findViewById(R.id.list);
        return goods.getAdapter().getView(position, null, goods);
    }

    static String total(StoreMainActivity main) {
        return ((TextView) main.findViewById(R.id.textView_total_money)).getText().toString();
    }

    static JSONArray serverCart() throws Exception {
        // Asks the server directly, not the app, so the test can compare what the screen did with
        // the server's own state.
        return new JSONObject(Backend.post(Consts.GouWuChe_Url, "userId=6")).getJSONArray("info");
    }

    @Test
    public void tickingGoodsShopOrAllKeepsTheTotalAndChecksOutTheTicked() throws Exception {
        Backend.logIn("13800000006", "pass6666");
        StoreMainActivity main = openCart();
        JSONArray cart = serverCart();
        // Expected grand total: price × count summed over every line in every shop, in BigDecimal
        // so 45.00 × 2 stays exactly 90.00.
        BigDecimal all = BigDecimal.ZERO;
        for (int s = 0; s < cart.length(); s++) {
            JSONArray goods = cart.getJSONObject(s).getJSONArray("goodsInfo");
            for (int g = 0; g < goods.length(); g++) {
                all = all.add(new BigDecimal(goods.getJSONObject(g).getString("goodsPrice"))
                        .multiply(new BigDecimal(goods.getJSONObject(g).getString("goodsCount"))));
            }
        }

        // Shop 1 (鲜果坊) first: its first line is 五常大米 69.00 × 1; shop 2 holds 洗发水 45.00 × 2.
        goodsRow(shopRow(main, 0), 0).findViewById(R.id.dianpucheck).performClick();
        // Ticking one goods line counts only that line: 69.00 × 1.
        assertEquals("￥69.00", total(main));
        shopRow(main, 1).findViewById(R.id.dianpucheck).performClick();
        // Ticking shop 2's box adds all its lines: 69.00 + 45.00 × 2 = 159.00.
        assertEquals("￥159.00", total(main));

        main.findViewById(R.id.button_lijigou_mai).performClick();
        // Checkout must start ConfirmOrderActivity with the ticked lines as JSON in the goodsInfo
        // extra, grouped by shop.
        Intent checkout = shadowOf(main).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        JSONArray shops = new JSONObject(checkout.getStringExtra("goodsInfo")).getJSONArray("shopInfo");
        assertEquals(2, shops.length());
        // Shop 1 sends only cart id 3, its single ticked line; shop 2 sends cart id 5.
        assertEquals("3", shops.getJSONObject(0).getJSONArray("goodsInfo").getJSONObject(0).getString("shopCarId"));
        assertEquals(1, shops.getJSONObject(0).getJSONArray("goodsInfo").length());
        assertEquals("5", shops.getJSONObject(1).getJSONArray("goodsInfo").getJSONObject(0).getString("shopCarId"));

        main.findViewById(R.id.imageView_xuanze_shoping).performClick();
        // The select-all box ticks every line, so the label must equal the server's sum, shown
        // with two decimals.
        assertEquals("￥" + all.setScale(2), total(main));
    }

    @Test
    public void changingAQuantityAndDeletingALineReachTheServer() throws Exception {
        Backend.logIn("13800000006", "pass6666");
        StoreMainActivity main = openCart();
        int before = Integer.parseInt(line(serverCart(), "4").getString("goodsCount"));

        View row = goodsRow(shopRow(main, 0), 1);
        row.findViewById(R.id.jia).performClick();
        // Waits until the row's quantity text reads before + 1, then checks that the server holds
        // the same count.
        Backend.waitFor(() -> ((TextView) row.findViewById(R.id.shuliang)).getText().toString().equals(String.valueOf(before + 1)));
        assertEquals(before + 1, line(serverCart(), "4").getInt("goodsCount"));

        // After the bianji toggle, the same bottom button asks to delete the ticked lines instead
        // of checking out.
        main.findViewById(R.id.bianji).performClick();
        goodsRow(shopRow(main, 2), 0).findViewById(R.id.dianpucheck).performClick();
        main.findViewById(R.id.button_lijigou_mai).performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView();
        assertEquals("确定删除吗？", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.queding).performClick();
        Backend.waitFor(() -> line(serverCart(), "6") == null);
    }

    @Test
    public void loggedOutTheCartOpensTheLoginScreen() {
        Backend.start();
        // With no user set, the cart screen treats the visitor as logged out.
        ToolApplication.setUser(null);
        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class,
                new Intent().putExtra("come", "GoodsDetail")).setup().get();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreLoginActivity.class.getName(), login.getComponent().getClassName());
        // Logged out, the list is hidden and the empty view is shown instead.
        assertFalse(main.findViewById(R.id.listView_shop_care).isShown());
        assertTrue(main.findViewById(R.id.zanwushuju).isShown());
        // A second null shows the login screen was started only once.
        assertNull(shadowOf(main).getNextStartedActivity());

        // Second path: opening on the default tab and then tapping the cart tab must also start
        // the login screen exactly once.
        StoreMainActivity home = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        ((RadioButton) home.findViewById(R.id.tab_cart)).performClick();
        Backend.waitFor(() -> home.findViewById(R.id.zanwushuju).isShown());
        assertEquals(StoreLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /** The cart line with this id in the server's answer, or null. */
    private static JSONObject line(JSONArray cart, String shopCarId) throws Exception {
        // Scans every shop's goods and returns the first line whose id matches as a string.
        for (int s = 0; s < cart.length(); s++) {
            JSONArray goods = cart.getJSONObject(s).getJSONArray("goodsInfo");
            for (int g = 0; g < goods.length(); g++) {
                if (shopCarId.equals(goods.getJSONObject(g).getString("shopCarId"))) {
                    return goods.getJSONObject(g);
                }
            }
        }
        return null;
    }
}
