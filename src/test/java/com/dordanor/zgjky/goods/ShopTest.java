/*
 * Tests a shop's front screen. It follows a shop and removes it again from the followed-shops list
 * in edit mode, and checks that coming back to the shop shows one banner, not two. It also covers
 * a shop category's goods sorted by price, and in-shop search, calling the seller and opening the
 * shop's intro page. open builds the shop screen and returns once the shop's name has been filled
 * in. followed asks the server directly, so the follow checks do not rely only on what the screen
 * shows.
 */
package com.dordanor.zgjky.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.DianPuActivity;
import cn.dordanor.manystores.activity.DianpuFenleiActivity;
import cn.dordanor.manystores.activity.DianpuSerachActivity;
import cn.dordanor.manystores.activity.GuanzhuDianpuActivity;
import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.entity.Goods;
import cn.dordanor.manystores.utils.Consts;

import com.ab.view.pullview.AbPullGridView;
import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** A shop's front, follow it and find it among the followed shops, its goods by category. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    @Before
    public void setUp() {
        Backend.start();
        // Every test starts signed out; only the follow test signs in.
        ToolApplication.setUser(null);
    }

    static DianPuActivity open(String shopId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianPuActivity.class).putExtra("shopId", shopId);
        DianPuActivity shop = Robolectric.buildActivity(DianPuActivity.class, intent).setup().get();
        final TextView name = (TextView) shop.findViewById(R.id.dianpuming);
        // Waiting for a non-empty name shows the shop's data has loaded, so callers can click its
        // controls straight away.
        Backend.waitFor(() -> name.getText().length() > 0);
        return shop;
    }

    private static String followed(String userId) {
        // Returns the raw response for page 1 of that user's followed shops; tests only look for a
        // shop name in it.
        return Backend.post(Consts.GuanzhuDianpu_url, "page=1&userId=" + userId);
    }

    @Test
    public void followAShopSeeItAmongTheFollowedThenUnfollow() {
        Backend.logIn("13800000005", "pass5555");
        DianPuActivity shop = open("3");
        final TextView follow = (TextView) shop.findViewById(R.id.guanzhu_);
        // The labels are compared exactly, so the spacing counts: "+  关注" before the click, and "
        // 已关注 " once the follow has gone through.
        assertEquals("+  关注", follow.getText().toString());
        shop.findViewById(R.id.guanzhu).performClick();
        Backend.waitFor(() -> " 已关注 ".equals(follow.getText().toString()));
        // Shop 3 is 好家居生活馆, and it must now appear among user 5's followed shops.
        assertTrue(followed("5").contains("好家居生活馆"));

        GuanzhuDianpuActivity list = Robolectric.buildActivity(GuanzhuDianpuActivity.class).setup().get();
        final ListView rows = (ListView) list.findViewById(R.id.list);
        // Three rows (header, the shop and footer) mean exactly one followed shop.
        Backend.waitFor(() -> rows.getAdapter().getCount() == 3); // header, the shop, footer
        ((CheckBox) list.findViewById(R.id.bianji)).setChecked(true);
        ((CheckBox) list.findViewById(R.id.checkall)).setChecked(true);
        // Edit mode and select-all are ticked before delete, so delete applies to every listed
        // shop. Afterwards two rows remain, the header and footer only.
        list.findViewById(R.id.shanchu).performClick();
        Backend.waitFor(() -> rows.getAdapter().getCount() == 2);
        assertFalse(followed("5").contains("好家居生活馆"));
    }

    @Test
    public void comingBackToAShopShowsItsBannerOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DianPuActivity.class).putExtra("shopId", "2");
        // The controller is kept so the screen can be taken through its lifecycle later.
        ActivityController<DianPuActivity> shop = Robolectric.buildActivity(DianPuActivity.class, intent).setup();
        final LinearLayout ads = (LinearLayout) shop.get().findViewById(R.id.ad_ll);
        Backend.waitFor(() -> ads.getChildCount() > 0);
        final View first = ads.getChildAt(0);
        // Leaving the shop and coming back, through a full stop and restart.
        shop.pause().stop().restart().start().resume();
        // A last child that differs from the remembered first view shows the banner was built
        // again. Exactly one child then shows the old banner was replaced, not added to.
        Backend.waitFor(() -> ads.getChildAt(ads.getChildCount() - 1) != first);
        assertEquals(1, ads.getChildCount());
    }

    @Test
    public void aShopCategoryListsItsGoodsSortedByPrice() {
        DianPuActivity shop = open("3");
        shop.findViewById(R.id.shangpinfenlei).performClick();
        DianpuFenleiActivity categories = Backend.next(shop);
        final ListView types = (ListView) categories.findViewById(R.id.list);
        // The adapter must be set and both category rows laid out before getChildAt can return the
        // first row.
        Backend.waitFor(() -> types.getAdapter() != null && types.getChildCount() == 2);
        types.getChildAt(0).findViewById(R.id.yijiname).performClick(); // 厨房

        DianpuSerachActivity goods = Backend.next(categories);
        // The grid sits inside the pull-to-refresh view, so its adapter is read from the inner
        // GridView.
        final GridView grid = ((AbPullGridView) goods.findViewById(R.id.gview)).getGridView();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 2);
        goods.findViewById(R.id.jiage).performClick(); // price, high to low first
        // The count is checked along with the first id, so the sorted list is read only once both
        // goods are back: goods 10 is the dearer, then 9.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 2
                && "10".equals(((Goods) grid.getAdapter().getItem(0)).getGoodsId()));
        assertEquals("9", ((Goods) grid.getAdapter().getItem(1)).getGoodsId());
    }

    @Test
    public void searchInTheShopCallTheSellerAndOpenTheIntro() {
        DianPuActivity shop = open("2");
        EditText search = (EditText) shop.findViewById(R.id.sousuo);
        search.setText("牙刷");
        shadowOf(shop).setCurrentFocus(search);
        // The search is started with the keyboard's search action, not a button. Searching "牙刷" in
        // shop 2 must find only goods 6.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        DianpuSerachActivity found = Backend.next(shop);
        final GridView grid = ((AbPullGridView) found.findViewById(R.id.gview)).getGridView();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("6", ((Goods) grid.getAdapter().getItem(0)).getGoodsId());

        shop.findViewById(R.id.lianximaijia).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The call dialog's title is the seller's number, and confirming it must start ACTION_CALL
        // with that same number as a tel: URI.
        assertEquals("0571-88002002", ((TextView) call.findViewById(R.id.title)).getText().toString());
        call.findViewById(R.id.queding).performClick();
        Intent dial = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:0571-88002002", dial.getDataString());

        shop.findViewById(R.id.dianpuxiangqing).performClick();
        Intent intro = shadowOf(shop).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), intro.getComponent().getClassName());
        // The intro page is opened in MyWebView at the shop-intro address, with the shop's id
        // appended (?id=2 for shop 2).
        assertEquals(Consts.Dianpujianjie_url + "?id=2", intro.getStringExtra("url"));
    }
}
