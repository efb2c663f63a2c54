/*
 * Opens the store's main activity under Robolectric and checks the home tab against server
 * replies. It covers banners, the timed sale row, sale and topic blocks, the guess grid and its
 * next page, and taps that start shop, goods and topic screens. It also covers sign-in, the
 * service phone dialog and a topic's sorting. setUp clears the user and the local browse history
 * before every test, so each test starts from the same state unless it seeds history or logs in.
 * openHome returns only once the guess grid and the first sale block both have content, and the
 * static helpers read views from that activity.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordanor.zgjky.adapter.ItemFoodstreetAdapter;
import com.dordanor.zgjky.adapter.ItemMainGussYourLikeDetailAdapter;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.BrowseHistoryEntity;
import com.dordanor.zgjky.entity.FootStreetEntity;
import com.dordanor.zgjky.entity.GussYourLikeEntity;
import com.dordanor.zgjky.module.FoodStreetActivtiy;
import com.dordanor.zgjky.module.MainFragment;
import com.dordanor.zgjky.module.StoreMainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The home tab of the main screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        // The guess and history tests depend on this reset, because the logged-out guess order
        // follows whatever history is stored on the phone.
        Backend.start();
        ToolApplication.setUser(null);
        ToolApplication.db.delete(BrowseHistoryEntity.class);
    }

    /** The main screen as the launcher opens it, once the home tab's answers have arrived. */
    static StoreMainActivity openHome() {
        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class).setup().get();
        // Waiting on both the grid count and the first block's title keeps tests from reading a
        // screen that is only partly filled.
        Backend.waitFor(() -> guessCount(main) > 0 && block(main, R.id.hotmaket1, R.id.title1).length() > 0);
        return main;
    }

    static int guessCount(StoreMainActivity main) {
        return ((GridView) main.findViewById(R.id.myGussGridView)).getAdapter().getCount();
    }

    /**
     * Looks the view up inside the given block, since blocks reuse the same child ids, such as
     * title and button_lay.
     */
    static String block(StoreMainActivity main, int block, int view) {
        return ((TextView) main.findViewById(block).findViewById(view)).getText().toString();
    }

    @SuppressWarnings("unchecked")
    static String firstGuess(StoreMainActivity main) {
        // The cast is unchecked because getAdapter returns a plain adapter. getItem(0) yields the
        // entity behind the first cell rather than its rendered text.
        ItemMainGussYourLikeDetailAdapter<GussYourLikeEntity> adapter = (ItemMainGussYourLikeDetailAdapter<GussYourLikeEntity>)
                ((GridView) main.findViewById(R.id.myGussGridView)).getAdapter();
        return adapter.getItem(0).getTitle();
    }

    @Test
    public void homeTabShowsTheServersBannersSaleBlocksAndGoods() {
        StoreMainActivity main = openHome();
        // The roll pager's first child is the ViewPager, whose adapter is set only after the
        // banners load, so the test waits before counting three pages.
        ViewPager top = (ViewPager) ((ViewGroup) main.findViewById(R.id.mRollPagerView)).getChildAt(0);
        Backend.waitFor(() -> top.getAdapter() != null);
        assertEquals(3, top.getAdapter().getCount());
        TextView robTime = main.findViewById(R.id.rob_time);
        Backend.waitFor(() -> robTime.getText().length() > 0);
        assertEquals("10点场", robTime.getText().toString());
        // Two children in rob_scrollLiner means two sale goods were added to the row.
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.rob_scrollLiner)).getChildCount());
        assertEquals("每日坚果混合装 750g", block(main, R.id.hotmaket1, R.id.title1));
        assertEquals("美食街", block(main, R.id.superbenefit1, R.id.title));
        assertEquals(6, guessCount(main));
        assertEquals("植物洗衣液 3kg", firstGuess(main));

        ((MainFragment) main.getSupportFragmentManager().getFragments().get(0)).onPullUpToRefresh(null);
        // The pull-up refresh on the first fragment grows the grid from 6 to 12. The next page
        // therefore also holds six goods and is appended rather than replacing the first page.
        Backend.waitFor(() -> guessCount(main) == 12);
    }

    @Test
    public void blockTapsOpenTheShopGoodsOrTopicTheyLinkTo() {
        StoreMainActivity main = openHome();
        main.findViewById(R.id.hotmaket1).findViewById(R.id.image1).performClick();
        // getNextStartedActivity hands back started intents in order, so each intent is read right
        // after its own tap.
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.dordanor.manystores.activity.DianPuActivity", shop.getComponent().getClassName());
        assertEquals("1", shop.getStringExtra("shopId"));

        main.findViewById(R.id.hotmaket1).findViewById(R.id.button_lay1).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals("cn.dordanor.manystores.activity.ShangpinDetailActivity2", goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("goodsId"));

        main.findViewById(R.id.superbenefit1).findViewById(R.id.button_lay).performClick();
        Intent topic = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dordanor.zgjky.module.FoodStreetActivtiy", topic.getComponent().getClassName());
        assertEquals("1", topic.getStringExtra("specialId"));
    }

    /** Logged out, the guess grid is ordered by the goods browsed on this phone. */
    @Test
    public void guessFollowsTheLocalBrowsingHistory() throws Exception {
        // A single history entry for goods id 1 makes the logged-out grid start with a different
        // item than the six-item case above.
        ToolApplication.db.save(new BrowseHistoryEntity("1", new Date()));
        StoreMainActivity main = openHome();
        assertEquals("黄油曲奇礼盒 908g", firstGuess(main));
    }

    /** The guess request keeps the ten goods browsed last, whatever their ids. */
    @Test
    public void browsingHistoryIsTrimmedToTheTenLatest() throws Exception {
        // Twelve entries are saved one second apart with ids 1 to 12, id 12 being the newest.
        // start sits a minute back, so all times are in the past.
        long start = System.currentTimeMillis() - 60000;
        for (int id = 1; id <= 12; id++) {
            ToolApplication.db.save(new BrowseHistoryEntity(String.valueOf(id), new Date(start + id * 1000)));
        }
        openHome();
        List<String> kept = new ArrayList<String>();
        // Reading the history newest first after openHome shows what was kept: ids 12 down to 3,
        // ten entries. The two oldest, 1 and 2, were removed.
        for (BrowseHistoryEntity e : ToolApplication.db.selector(BrowseHistoryEntity.class).orderBy("BrowseHistoryTime", true).findAll()) {
            kept.add(e.getBrowseHistoryId());
        }
        assertEquals(Arrays.asList("12", "11", "10", "9", "8", "7", "6", "5", "4", "3"), kept);
    }

    @Test
    public void signingInTwiceADayIsRefusedAndSaidSo() {
        // Sign-in needs a logged-in user. The first tap's dialog is answered with queding, and the
        // second tap on the same day must raise a dialog whose title starts with the refusal text.
        Backend.logIn("13800000002", "abc12345");
        StoreMainActivity main = openHome();
        main.findViewById(R.id.integral_lay).performClick();
        Backend.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.queding) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();

        main.findViewById(R.id.integral_lay).performClick();
        Backend.waitFor(() -> dialogText().startsWith("今天已经签到过了"));
    }

    @Test
    public void serviceCentreShowsTheServersPhoneAndCallsIt() {
        StoreMainActivity main = openHome();
        main.findViewById(R.id.service_lay).performClick();
        // The dialog title carries the phone number from the server. Confirming starts an
        // ACTION_CALL intent with that number as a tel: URI.
        Backend.waitFor(() -> "400-800-1234".equals(dialogText()));
        ShadowDialog.getLatestDialog().findViewById(R.id.queding).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:400-800-1234", call.getDataString());
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives an empty string when there is no dialog, no title view or the dialog is not
        // showing. This lets callers compare text without null checks and keeps a dismissed
        // dialog's old title from matching.
        View title = dialog == null ? null : dialog.findViewById(R.id.title);
        return title == null || !dialog.isShowing() ? "" : ((TextView) title).getText().toString();
    }

    /** A topic block opens the topic: its name, banner and goods; both sort bars sort by price. */
    @Test
    public void topicShowsItsGoodsSortedByEitherBar() {
        StoreMainActivity main = openHome();
        // superbenefit2 opens the second topic, whose grid must show four goods and the topic name
        // before the sorting is checked.
        main.findViewById(R.id.superbenefit2).findViewById(R.id.button_lay).performClick();
        FoodStreetActivtiy topic = Backend.next(main);
        GridView grid = (GridView) topic.findViewById(R.id.myListView);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 4 && "健康生活".equals(((TextView) topic.findViewById(R.id.mTitle)).getText().toString()));
        assertEquals("声波电动牙刷", topicGoods(grid, 1));

        // radioButton2 and radioButton6 belong to the two sort bars. Each click reorders the grid,
        // and after the radioButton6 sort, radioButton2 is still reported checked.
        topic.findViewById(R.id.radioButton2).performClick();
        Backend.waitFor(() -> "复合维生素片 100片".equals(topicGoods(grid, 1)));
        topic.findViewById(R.id.radioButton6).performClick();
        Backend.waitFor(() -> "乳清蛋白粉 900g".equals(topicGoods(grid, 0)));
        assertEquals(true, ((RadioButton) topic.findViewById(R.id.radioButton2)).isChecked());

        // Tapping the topic's img view starts a goods screen with goodsId 5.
        topic.findViewById(R.id.img).performClick();
        assertEquals("5", shadowOf(topic).getNextStartedActivity().getStringExtra("goodsId"));
    }

    @SuppressWarnings("unchecked")
    private static String topicGoods(GridView grid, int position) {
        // Same unchecked cast as firstGuess: it reads the entity's title at the position instead
        // of the cell's text.
        return ((ItemFoodstreetAdapter<FootStreetEntity>) grid.getAdapter()).getItem(position).getTitle();
    }
}
