/*
 * Claims coupons and red packets as user 5 and checks them on the own-coupon lists; it also checks
 * the claim path when logged out. setUp runs Backend.start before each test. loaded returns a list
 * once its adapter reaches a minimum row count, and row finds an adapter position by its item.
 * mine opens the own-coupon screen for a preferentialType, where "0" lists coupons and "1" lists
 * red packets here.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.dordanor.manystores.activity.HongBaoActivity;
import cn.dordanor.manystores.activity.YouhuiQuanActivity;
import cn.dordanor.manystores.entity.Hongbao;
import cn.dordanor.manystores.entity.YouhuiQuan;
import cn.dordanor.manystores.entity.YouhuiquanEntity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.CouponListActivity;
import com.dordanor.zgjky.module.StoreLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Claim coupons and red packets, list mine by state. User 5 holds none at the start. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    private static ListView loaded(Activity activity, int id, int rows) {
        ListView list = (ListView) activity.findViewById(id);
        // The adapter can be null before the first load, so it is checked first. The count test is
        // "at least", so extra rows do not stall the wait.
        Backend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= rows);
        return list;
    }

    /** The position of the first row whose item the test accepts. */
    private static int row(ListView list, java.util.function.Predicate<Object> which) {
        // Items are tested by adapter position, so the result is also the index for getView and
        // getItem. When nothing matches, the test fails with AssertionError rather than getting
        // -1.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (which.test(list.getAdapter().getItem(i))) {
                return i;
            }
        }
        throw new AssertionError("no such row");
    }

    private static ListView mine(String type) {
        Intent intent = new Intent().putExtra("preferentialType", type);
        // Each call builds a fresh screen, so the list reflects the server at that moment; one row
        // is enough to end the wait.
        return loaded(Robolectric.buildActivity(YouhuiQuanActivity.class, intent).setup().get(), R.id.list, 1);
    }

    @Test
    public void claimedCouponAndRedPacketShowAmongMineAndASecondClaimIsRefused() {
        Backend.logIn("13800000005", "pass5555");
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ListView list = loaded(coupons, R.id.listView, 3);
        int shopCoupon = row(list, o -> "鲜果坊满80减8".equals(((YouhuiquanEntity) o).getTypeName()));
        list.getAdapter().getView(shopCoupon, null, list).findViewById(R.id.button).performClick();
        // The claim counts as done when that same adapter item's isGet becomes "1". The row is
        // then rebuilt to read the button's new text.
        Backend.waitFor(() -> "1".equals(((YouhuiquanEntity) list.getAdapter().getItem(shopCoupon)).getIsGet()));
        assertEquals("去使用", ((android.widget.TextView) list.getAdapter().getView(shopCoupon, null, list)
                .findViewById(R.id.button)).getText().toString());
        assertEquals("鲜果坊满80减8", ((YouhuiQuan) mine("0").getAdapter().getItem(0)).getActionName());

        HongBaoActivity packets = Robolectric.buildActivity(HongBaoActivity.class).setup().get();
        ListView packetList = loaded(packets, R.id.list, 3);
        // The instanceof check skips items of other types in the packet adapter; the packet is
        // chosen by its shop id "2".
        int shopPacket = row(packetList, o -> o instanceof Hongbao && "2".equals(((Hongbao) o).getShopInfo().getShopId()));
        packetList.getAdapter().getView(shopPacket, null, packetList).findViewById(R.id.dianji).performClick();
        // The server is polled directly for user 5's unused red packets (useState 0, type 1) until
        // the claimed one appears, before the list screen is opened.
        Backend.waitFor(() -> Backend.post(Consts.YouhuiquanHongbao_url, "userId=5&useState=0&preferentialType=1")
                .contains("康乐店铺红包"));
        assertEquals("康乐店铺红包", ((YouhuiQuan) mine("1").getAdapter().getItem(0)).getActionName());

        // A second click on the same packet must bring the already-claimed toast, and the packet
        // list must still hold exactly one entry, so no duplicate was made.
        packetList.getAdapter().getView(shopPacket, null, packetList).findViewById(R.id.dianji).performClick();
        Backend.waitFor(() -> "您已领取过该红包".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, mine("1").getAdapter().getCount());
    }

    @Test
    public void claimWhileLoggedOutOpensTheLoginScreen() {
        // Logged out, the first coupon's button must start the login screen, and the item's isGet
        // must stay "0".
        ToolApplication.setUser(null);
        CouponListActivity coupons = Robolectric.buildActivity(CouponListActivity.class).setup().get();
        ListView list = loaded(coupons, R.id.listView, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.button).performClick();
        Intent next = shadowOf(coupons).getNextStartedActivity();
        assertEquals(StoreLoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(((YouhuiquanEntity) list.getAdapter().getItem(0)).getIsGet().equals("0"));
    }
}
