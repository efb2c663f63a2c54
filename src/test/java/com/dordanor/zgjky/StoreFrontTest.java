/*
 * Checks the sale tab of StoreMainActivity and the category and brand screens it opens, asserting
 * counts and titles that come from the server's data. setUp starts Backend and clears the user
 * before each test, so only the brands test, which logs in, runs as a user. openStoreFront is the
 * shared first step: it opens the tab and waits for its lists to load. goodsTitle reads a Goods
 * title out of a grid's adapter.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.FenleiActivity;
import cn.dordanor.manystores.activity.PinpaiHuiActivity;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.utils.Consts;

import com.ab.view.pullview.AbPullGridView;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.StoreMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The store front (the "特卖" tab), a category's goods and brands, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreFrontTest {

    /**
     * Clearing the user makes each test start logged out unless it logs in itself.
     */
    @Before
    public void setUp() {
        Backend.start();
        ToolApplication.setUser(null);
    }

    private static StoreMainActivity openStoreFront() {
        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        main.findViewById(R.id.tab_sale).performClick();
        // Waits for both the hot list adapter and at least one banner child, because the tests
        // read both right after.
        Backend.waitFor(() -> ((ListView) main.findViewById(R.id.remenlist)).getAdapter() != null
                && ((LinearLayout) main.findViewById(R.id.ad_ll)).getChildCount() > 0);
        return main;
    }

    static String goodsTitle(GridView grid, int position) {
        // The adapter's items must be Goods and position must be below the adapter's count;
        // otherwise the cast or getItem throws.
        return ((Goods) grid.getAdapter().getItem(position)).getTitle();
    }

    @Test
    public void storeFrontShowsBannerCategoriesAndHotGoods() {
        StoreMainActivity main = openStoreFront();
        // Expects one banner, five hot goods and six grid goods from the server.
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.ad_ll)).getChildCount());
        assertEquals("10:00场抢购中", ((TextView) main.findViewById(R.id.text1)).getText().toString());
        assertEquals("食品生鲜", ((TextView) main.findViewById(R.id.text2)).getText().toString());
        assertEquals(5, ((ListView) main.findViewById(R.id.remenlist)).getAdapter().getCount());
        assertEquals(6, ((GridView) main.findViewById(R.id.grid)).getAdapter().getCount());

        main.findViewById(R.id.layout1).performClick();
        assertEquals("cn.dordanor.manystores.activity.PayHuiYuanCardActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A recommended category opens its goods, best first; the first tap on price sorts low to high. */
    @Test
    public void categoryTapListsThatCategorysGoods() {
        StoreMainActivity main = openStoreFront();
        main.findViewById(R.id.layout2).performClick();
        FenleiActivity fenlei = Backend.next(main);
        assertEquals("食品生鲜", ((TextView) fenlei.findViewById(R.id.title)).getText().toString());
        GridView grid = ((AbPullGridView) fenlei.findViewById(R.id.gview)).getGridView();
        // The category's goods load after the screen opens, so the test waits for all four before
        // reading the first.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 4);
        assertEquals("五常稻花香大米 5kg", goodsTitle(grid, 0));

        fenlei.findViewById(R.id.jiage).performClick();
        // A changed first title shows that the price-sorted answer has arrived. The extra 1.5
        // seconds lets any further answers land, so the assertion reads the settled order rather
        // than an intermediate list.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 4 && !"五常稻花香大米 5kg".equals(goodsTitle(grid, 0)));
        long end = System.currentTimeMillis() + 1500;
        Backend.waitFor(() -> System.currentTimeMillis() > end);
        assertEquals("黄油曲奇礼盒 908g", goodsTitle(grid, 0));
    }

    /** The brands page lists the brands and the shops by sales; following a shop is kept by the server. */
    @Test
    public void brandsPageFollowsAShop() {
        // Following a shop is stored per user, and the check below queries it for userId=2.
        Backend.logIn("13800000002", "abc12345");
        StoreMainActivity main = openStoreFront();
        main.findViewById(R.id.pinpaihui).performClick();
        PinpaiHuiActivity brands = Backend.next(main);
        ListView shops = (ListView) brands.findViewById(R.id.list);
        // A child count above zero means rows are laid out, so getChildAt(0) below exists.
        Backend.waitFor(() -> shops.getAdapter() != null && shops.getChildCount() > 0);
        assertEquals(5, ((GridView) brands.findViewById(R.id.pinpaigrid)).getAdapter().getCount());
        assertEquals(3, shops.getAdapter().getCount());
        TextView follow = (TextView) shops.getChildAt(0).findViewById(R.id.guanzhu);
        assertEquals("好家居生活馆", ((TextView) shops.getChildAt(0).findViewById(R.id.dianpuname)).getText().toString());
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        Backend.waitFor(() -> "已关注".equals(((TextView) shops.getChildAt(0).findViewById(R.id.guanzhu)).getText().toString()));
        assertTrue(Backend.post(Consts.PinPaiHui_url, "userId=2").contains("\"isAttention\":\"1\""));
        // The view is looked up again after the change rather than reusing the earlier reference.
        follow = (TextView) shops.getChildAt(0).findViewById(R.id.guanzhu);
        follow.performClick();
        Backend.waitFor(() -> "关注".equals(((TextView) shops.getChildAt(0).findViewById(R.id.guanzhu)).getText().toString()));
        // The second tap unfollows, and the server must no longer report the shop as followed.
        assertTrue(!Backend.post(Consts.PinPaiHui_url, "userId=2").contains("\"isAttention\":\"1\""));
    }
}
