/*
 * Drives the goods detail screen: picking a spec in the popup and adding to the cart, buying now,
 * collecting and uncollecting, the coupon and red-packet popups, and the logged-out cart path. The
 * open helper builds the screen with a goods id and waits on the static GoodsRankData and the
 * pager adapter. setUp resets both that static and the user, so data left by one test cannot
 * satisfy the next test's wait. pickSpec taps a bottom button, drains the looper, takes the latest
 * popup, clicks the wanted tag in the first spec group and returns the popup's content for further
 * clicks.
 */
package com.dordanor.zgjky.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.shuxing.SingleTagView;
import cn.dordanor.manystores.utils.Consts;

import com.alibaba.fastjson.JSONObject;
import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.ConfirmOrderActivity;
import com.dordanor.zgjky.module.StoreLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The goods detail's spec popup, add to cart, buy now and collect. */
@RunWith(RobolectricTestRunner.class)
public class GoodsDetailTest {

    @Before
    public void setUp() {
        Backend.start();
        ToolApplication.setUser(null);
        // GoodsRankData is static and outlives the activity; without clearing it here, open could
        // return before this goods has loaded.
        ShangpinDetailActivity2.GoodsRankData = null;
    }

    /** Opens the goods as the lists do, waits for its detail and specs. */
    static ShangpinDetailActivity2 open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShangpinDetailActivity2.class).putExtra("goodsId", goodsId);
        ShangpinDetailActivity2 detail = Robolectric.buildActivity(ShangpinDetailActivity2.class, intent).setup().get();
        // The pager adapter is waited on together with the static data, so the wait also covers
        // the screen's own views.
        Backend.waitFor(() -> ShangpinDetailActivity2.GoodsRankData != null && detail.viewPager.getAdapter() != null);
        return detail;
    }

    /** Taps a bottom button that opens the spec popup and picks the spec at the index. */
    static View pickSpec(ShangpinDetailActivity2 detail, int buttonId, int spec) {
        detail.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestPopupWindow returns the popup shown most recently, so idling first ensures it
        // is the one this click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the first spec group is used, and spec is the index of the tag within it, e.g. 1
        // for the second tag.
        ListView groups = (ListView) popup.getContentView().findViewById(R.id.listView1);
        ((SingleTagView) groups.getChildAt(0).findViewById(R.id.secondName)).getChildAt(spec).performClick();
        return popup.getContentView();
    }

    @Test
    public void pickASpecAndAddItToTheCartWhichTheServerHolds() {
        Backend.logIn("13800000004", "pass4444");
        ShangpinDetailActivity2 detail = open("9");
        View popup = pickSpec(detail, R.id.addcar, 1); // 30cm 带盖, 119.00, stock 30
        assertEquals("￥119.00", ((TextView) popup.findViewById(R.id.price)).getText().toString());
        // The plus button raises the count from 1 to 2.
        popup.findViewById(R.id.jia).performClick();
        assertEquals("2", ((TextView) popup.findViewById(R.id.number)).getText().toString());
        popup.findViewById(R.id.addcar).performClick();
        Backend.waitFor(() -> "已加入购物车".equals(ShadowToast.getTextOfLatestToast()));

        // Asks the backend directly for 29 more of sku 16: with stock 30 and 2 already in the
        // cart, the reply must say that at most 28 more can be added.
        String more = Backend.post(Consts.AddGoodsCar_Url, "userId=4&goodsId=9&shopId=3&skuid=16&count=29");
        assertTrue(more, more.contains("最多还能加入28件"));
    }

    @Test
    public void buyNowOpensTheConfirmOrderWithTheChosenGoods() {
        Backend.logIn("13800000004", "pass4444");
        ShangpinDetailActivity2 detail = open("9");
        View popup = pickSpec(detail, R.id.buyNow, 0);
        // Buy starts the confirm screen at once; the order travels as JSON text in the goodsInfo
        // extra.
        popup.findViewById(R.id.buy).performClick();

        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), next.getComponent().getClassName());
        // The order nests shops and, inside each shop, goods; the first of each is read.
        JSONObject order = JSONObject.parseObject(next.getStringExtra("goodsInfo"));
        assertEquals("4", order.getString("userId"));
        JSONObject shop = order.getJSONArray("shopInfo").getJSONObject(0);
        assertEquals("3", shop.getString("shopId"));
        JSONObject goods = shop.getJSONArray("goodsInfo").getJSONObject(0);
        assertEquals("9", goods.getString("goodsId"));
        // Spec 0 of goods 9 is sku 15 at 129.00, with the default count of 1.
        assertEquals("15", goods.getString("skuid"));
        assertEquals("129.00", goods.getString("goodsPrice"));
        assertEquals("1", goods.getString("goodsCount"));
    }

    @Test
    public void collectAndUncollect() {
        Backend.logIn("13800000003", "pass3333");
        ShangpinDetailActivity2 detail = open("5");
        String collected = Consts.ShoucangGoods_url;
        detail.findViewById(R.id.shoucang).performClick();
        // Waits on the backend list rather than the toast for the collect to land; the toast is
        // checked after that.
        Backend.waitFor(() -> Backend.post(collected, "userId=3&page=1").contains("\"goodsId\":\"5\""));
        Backend.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        // The second click on the same button toggles the collect back off.
        detail.findViewById(R.id.shoucang).performClick();
        Backend.waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Backend.post(collected, "userId=3&page=1").contains("\"goodsId\":\"5\""));
    }

    @Test
    public void itsPictureIsServedAndItsCouponsAreItsShopsAndThePlatformsWithTheirDates() {
        ShangpinDetailActivity2 detail = open("1"); // shop 1: its coupon (8) and the platform's (10), not shop 2's (20)
        // The advert image gets a drawable only after the picture has been fetched and decoded.
        Backend.waitFor(() -> ((ImageView) detail.findViewById(R.id.ivAdvertise)).getDrawable() != null);
        // The click is repeated on every poll until a popup exists.
        Backend.waitFor(() -> {
            detail.findViewById(R.id.youhuiquan).performClick();
            return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null;
        });
        ListView coupons = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        String rows = "";
        for (int i = 0; i < coupons.getAdapter().getCount(); i++) {
            View row = coupons.getAdapter().getView(i, null, coupons);
            rows += ((TextView) row.findViewById(R.id.price)).getText() + " " + ((TextView) row.findViewById(R.id.qixian)).getText() + "; ";
        }
        // Each row joins price and validity text; the platform coupon comes first, then the
        // shop's, and shop 2's is absent.
        assertEquals("10 使用期限2024-01-01-2030-12-31; 8 使用期限2024-01-01-2030-12-31; ", rows);

        // Dismissed so the red-packet check below can tell its own popup apart.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        View redPackets = detail.findViewById(R.id.redPackage_lay);
        Backend.waitFor(() -> redPackets.getVisibility() == View.VISIBLE);
        // Clicked on every poll; passes only once the latest popup is showing and its title is the
        // red-packet text.
        Backend.waitFor(() -> {
            redPackets.performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup.isShowing() && "领取红包".equals(((TextView) popup.getContentView().findViewById(R.id.textView2)).getText().toString());
        });
    }

    @Test
    public void addingToTheCartLoggedOutOpensTheLoginScreen() {
        // setUp left no user stored, so adding to the cart starts the login screen instead.
        ShangpinDetailActivity2 detail = open("9");
        View popup = pickSpec(detail, R.id.addcar, 0);
        popup.findViewById(R.id.addcar).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(StoreLoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
