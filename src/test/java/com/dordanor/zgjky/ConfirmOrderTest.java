/*
 * Checks the order confirmation screens against server pricing. buyNow builds the same
 * single-goods payload the goods detail's buy-now sends, with shop car id "0", and waits for the
 * total and receiver to load. submit clicks submit, waits for the screen to finish and returns the
 * pay screen. alipayOrder asks the server for the Alipay order string with a request check. The
 * cart test instead passes ShopCarEntity lines to the other confirm screen and reads its nested
 * goods list.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.QueRenDingDanActivity;
import cn.dordanor.manystores.activity.SelectPayActivity;
import cn.dordanor.manystores.entity.GoodsInfoEntity;
import cn.dordanor.manystores.entity.ShopCarEntity;
import cn.dordanor.manystores.utils.Consts;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.EncryptUtils;
import com.dordanor.zgjky.entity.ChooseBuyEntity;
import com.dordanor.zgjky.module.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Confirming an order with a coupon, delivery and points, as user 6 (钱多多). */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {

    /** The confirm screen as the goods detail's "buy now" opens it (no cart line), once priced. */
    static ConfirmOrderActivity buyNow(String userId, String shopId, String goodsId, String skuid, int count) {
        GoodsInfoEntity goods = new GoodsInfoEntity();
        // A shop car id of "0" marks the line as not coming from the cart; goods id, sku and count
        // are sent as strings.
        goods.setShopCarId("0");
        goods.setGoodsId(goodsId);
        goods.setSkuid(skuid);
        goods.setGoodsCount(String.valueOf(count));
        ShopCarEntity shop = new ShopCarEntity();
        shop.setShopId(shopId);
        shop.setGoodsInfo(Collections.singletonList(goods));
        ChooseBuyEntity chosen = new ChooseBuyEntity();
        chosen.setUserId(userId);
        chosen.setShopInfo(Collections.singletonList(shop));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("goodsInfo", JSON.toJSONString(chosen));
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // Both the total and the receiver name must be non-empty, since they come from separate
        // loads.
        Backend.waitFor(() -> text(confirm, R.id.totalprice).length() > 0 && text(confirm, R.id.receiver_name).length() > 0);
        return confirm;
    }

    /** Submits the order and opens the pay screen it starts. */
    static SelectPayActivity submit(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.tv_submit).performClick();
        // The confirm screen finishing marks the order as created; Backend.next then returns the
        // pay screen it started.
        Backend.waitFor(() -> confirm.isFinishing());
        return Backend.next(confirm);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The server's signed Alipay order string for these orders (it names their amount), or its refusal. */
    static String alipayOrder(String userId, String orderIds) {
        // The check value is the MD5 hex of userId followed by the order ids, hashed with the
        // fixed key and lower-cased. The server gets it alongside userId and orderId.
        String check = EncryptUtils.encryptMD5ToString(userId + orderIds, "YOUR_REQUEST_CHECK_KEY").toLowerCase();
        return Backend.post(Consts.Zhifubao_url, "userId=" + userId + "&orderId=" + orderIds + "&requestCheck=" + check);
    }

    @Test
    public void checkingOutWithACouponAndPointsMakesTheOrderTheServerPriced() throws Exception {
        Backend.logIn("13800000006", "pass6666");
        // 黄油曲奇 抹茶味 62.90 × 2 = 125.80 from shop 1, freight 6.00; 鲜果坊's 8.00 coupon is preselected;
        // 800 points take off 8.00.
        ConfirmOrderActivity confirm = buyNow("6", "1", "2", "4", 2);
        assertEquals("钱多多", text(confirm, R.id.receiver_name));
        assertEquals("浙江省宁波市鄞州区天童南路588号", text(confirm, R.id.receiver_address));
        ListView shops = (ListView) confirm.findViewById(R.id.myListView);
        View shop = shops.getAdapter().getView(0, null, shops);
        assertEquals("省8.00元：店铺优惠券", ((TextView) shop.findViewById(R.id.youhuijine)).getText().toString());
        assertEquals("快递配送 6.00元", ((TextView) shop.findViewById(R.id.peisongfangshi)).getText().toString());
        // 62.90 × 2 = 125.80, plus 6.00 freight and minus the 8.00 coupon, gives 123.80.
        assertEquals("￥123.80", text(confirm, R.id.totalprice));
        ((EditText) shop.findViewById(R.id.maijialiuyan)).setText("请周末送货");

        // Delivery from the popup: picking up at the shop drops the 6.00 freight.
        shop.findViewById(R.id.peisong).performClick();
        // The delivery choices sit in the latest popup window shown in the application, not in the
        // activity's view tree.
        ListView choices = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.listView1);
        // Position 1 is the shop pickup choice; the shop row is rebuilt from the adapter to read
        // its new delivery text.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        View picked = shops.getAdapter().getView(0, null, shops);
        assertEquals("到店自提 0.00元", ((TextView) picked.findViewById(R.id.peisongfangshi)).getText().toString());

        // Without the 6.00 freight, the total is 125.80 − 8.00 = 117.80. The wait also lets the
        // points row load before its text is read.
        Backend.waitFor(() -> text(confirm, R.id.totalprice).equals("￥117.80"));
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.scoreLay).getVisibility());
        assertEquals("可用积分800,可抵用￥8.00", text(confirm, R.id.score));
        confirm.findViewById(R.id.setting_msg_btn).performClick();
        // Turning on the 800 points takes off 8.00 at once: 117.80 − 8.00 = 109.80.
        assertEquals("￥109.80", text(confirm, R.id.totalprice));

        SelectPayActivity pay = submit(confirm);
        assertEquals("￥109.80", text(pay, R.id.totalprice));
        String orderId = pay.getIntent().getStringExtra("orderId");
        // The server's Alipay string must carry 109.80 as total_fee, so the order is stored at the
        // price the screen showed.
        assertTrue(alipayOrder("6", orderId).contains("total_fee=\\\"109.80\\\""));
        JSONObject points = new JSONObject(Backend.post(Consts.Score_Url, "userId=6")).getJSONObject("info");
        // The 800 points were spent, so the user's remaining score must be "0".
        assertEquals("0", points.getString("scores"));
    }

    private static GoodsInfoEntity cartLine(String goodsId, String name, String price, String count) {
        GoodsInfoEntity goods = new GoodsInfoEntity();
        // The goods id doubles as the cart line id, so each line gets a distinct id.
        goods.setShopCarId(goodsId);
        goods.setGoodsId(goodsId);
        goods.setGoodsName(name);
        goods.setGoodsPrice(price);
        goods.setGoodsCount(count);
        return goods;
    }

    @Test
    public void theCartsGoodsLinesShowOnTheShopsConfirmScreen() {
        Backend.logIn("13800000006", "pass6666");
        ShopCarEntity shop = new ShopCarEntity();
        shop.setShopId("1");
        shop.setGoodsInfo(Arrays.asList(cartLine("1", "每日坚果混合装 750g", "89.00", "1"), cartLine("2", "黄油曲奇", "62.90", "3")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QueRenDingDanActivity.class)
                .putExtra("goodsData", new ArrayList<>(Collections.singletonList(shop)));
        QueRenDingDanActivity confirm = Robolectric.buildActivity(QueRenDingDanActivity.class, intent).setup().get();
        ListView shops = (ListView) confirm.findViewById(R.id.list);
        // One shop in the payload must give one shop row; its inner list holds that shop's goods
        // lines in the order given.
        Backend.waitFor(() -> shops.getAdapter().getCount() == 1);
        ListView lines = (ListView) shops.getAdapter().getView(0, null, shops).findViewById(R.id.paydetail_listview);
        View first = lines.getAdapter().getView(0, null, lines);
        View second = lines.getAdapter().getView(1, null, lines);
        // Name and quantity are joined for comparison; the quantity field shows "x" and the count.
        assertEquals("每日坚果混合装 750g x1", CommissionPartTest.text(first, R.id.shebei_name) + " " + CommissionPartTest.text(first, R.id.shuliang));
        assertEquals("黄油曲奇 x3", CommissionPartTest.text(second, R.id.shebei_name) + " " + CommissionPartTest.text(second, R.id.shuliang));
    }
}
