/*
 * Drives the store's category screens under Robolectric. Each test builds an activity with the
 * extra that picks where it starts. It then uses Backend.waitFor to poll until the server-loaded
 * rows appear, clicks items, and checks the texts and the intent of the next screen. setUp runs
 * Backend.start and clears the user before every test, so both tests see the same data while
 * logged out. selectedFirstLevel and erji read the category lists from a page's view tree, and the
 * brand test borrows StoreFrontTest.goodsTitle to read goods cells.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.PinpaiFenleiActivity;

import com.ab.view.pullview.AbPullGridView;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.module.FenLeiActivity;
import com.dordanor.zgjky.module.StoreMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The category tab and screen, and a brand's goods, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    @Before
    public void setUp() {
        Backend.start();
        ToolApplication.setUser(null);
    }

    /**
     * Returns the text of the first laid-out first-level row whose text colour is exactly
     * 0xFF33AAFC, or "" when no row matches, so a list that is not yet drawn reads as no
     * selection. Only child views are scanned, which are the rows on screen, not every adapter
     * item.
     */
    private static String selectedFirstLevel(View page) {
        ListView list = (ListView) page.findViewById(R.id.yijilist);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The cast assumes every first-level row is itself a TextView; a row with any other
            // root view would throw ClassCastException.
            TextView row = (TextView) list.getChildAt(i);
            if (row.getCurrentTextColor() == 0xFF33AAFC) {
                return row.getText().toString();
            }
        }
        return "";
    }

    private static ListView erji(View page) {
        return (ListView) page.findViewById(R.id.erjilist);
    }

    /** "come" 1 opens the category tab; a first-level tap lists its levels; a third-level tap searches it. */
    @Test
    public void categoryTabListsLevelsAndOpensSearchByType() {
        StoreMainActivity main = Robolectric.buildActivity(StoreMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreMainActivity.class).putExtra("come", 1)).setup().get();
        // Taking the root view lets later lookups reach both lists and the grids nested in
        // second-level rows from one starting point.
        View page = main.findViewById(R.id.yijilist).getRootView();
        // Both the 2 second-level rows and the 4 first-level rows must be in place before the
        // selection is read, because selectedFirstLevel gives "" on an empty list.
        Backend.waitFor(() -> erji(page).getChildCount() == 2 && ((ListView) page.findViewById(R.id.yijilist)).getChildCount() == 4);
        assertEquals("食品生鲜", selectedFirstLevel(page));

        ListView yiji = (ListView) page.findViewById(R.id.yijilist);
        // Clicks the second first-level row (position 1). The following wait keys on the first
        // second-level name changing, not on a row count, so it detects the switch even if the
        // count stays the same.
        yiji.performItemClick(yiji.getChildAt(1), 1, 0);
        Backend.waitFor(() -> "个人护理".equals(((TextView) erji(page).getChildAt(0).findViewById(R.id.erjiname)).getText().toString()));
        // The third-level grid lives inside the first second-level row, so it is looked up there
        // only after that row shows the new category.
        GridView third = (GridView) erji(page).getChildAt(0).findViewById(R.id.sanjigrid);
        Backend.waitFor(() -> third.getChildCount() == 2);
        third.performItemClick(third.getChildAt(1), 1, 0);
        // getNextStartedActivity takes the intent the grid click started; the second third-level
        // item must open the goods search with typeId "212".
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals("com.dordanor.zgjky.module.Search_GoodsActivity", search.getComponent().getClassName());
        assertEquals("212", search.getStringExtra("typeId"));
    }

    /** The position a home block passes picks the first-level category; its brands open their goods. */
    @Test
    public void homeBlockPositionPicksTheCategoryAndABrandListsItsGoods() {
        FenLeiActivity fenlei = Robolectric.buildActivity(FenLeiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FenLeiActivity.class).putExtra("position", 1)).setup().get();
        View page = fenlei.findViewById(R.id.frameLay);
        GridView brands = (GridView) page.findViewById(R.id.pinpaigrid);
        // Position extra 1 must select the second first-level category; the wait needs both the
        // two brand cells and that selection before names are read.
        Backend.waitFor(() -> brands.getChildCount() == 2 && "个护健康".equals(selectedFirstLevel(page)));
        assertEquals("元气堂", ((TextView) brands.getChildAt(1).findViewById(R.id.pinpainame)).getText().toString());

        brands.performItemClick(brands.getChildAt(1), 1, 0);
        // Backend.next returns the screen the brand click started, typed as the brand goods
        // activity.
        PinpaiFenleiActivity goods = Backend.next(fenlei);
        // The goods grid is wrapped by a pull-to-refresh view, so the inner GridView is taken and
        // its adapter is counted, which includes items not yet laid out.
        GridView grid = ((AbPullGridView) goods.findViewById(R.id.gview)).getGridView();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("复合维生素片 100片", StoreFrontTest.goodsTitle(grid, 0));
        assertEquals("乳清蛋白粉 900g", StoreFrontTest.goodsTitle(grid, 1));
    }
}
