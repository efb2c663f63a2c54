/*
 * Tests searching for goods. The search screen trims the typed word, stores it in the search
 * history and opens the results screen with it. There, the results grid is re-sorted through the
 * sort popup or narrowed through the filter panel. A blank search must start nothing and store
 * nothing, and a hot-search tag searches its own word. setUp signs out and deletes all stored
 * SearchEntity rows, so findFirst in a test can only see what that test stored.
 */
package com.dordanor.zgjky.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.GoodsListEntity;
import com.dordanor.zgjky.entity.SearchEntity;
import com.dordanor.zgjky.module.SearchActivity;
import com.dordanor.zgjky.module.Search_GoodsActivity;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Search goods from the search screen, sort the results; blank searches are not sent. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Tests run signed out, so a user left over from an earlier test cannot change what search
        // shows.
        ToolApplication.setUser(null);
        // The history must start empty: the typed test expects findFirst to return its own word,
        // and the blank test expects it to return null.
        ToolApplication.db.delete(SearchEntity.class);
    }

    @Test
    public void searchAWordListsTheMatchingGoodsSortedByPrice() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText(" 坚果 ");
        search.findViewById(R.id.search).performClick();
        // The word is stored trimmed, so " 坚果 " is saved as "坚果".
        assertEquals("坚果", ToolApplication.db.findFirst(SearchEntity.class).getBrowseHistoryTitle());

        // The results screen checked here is the one the search screen started, so it receives the
        // word the search screen passed on.
        Search_GoodsActivity results = Backend.next(search);
        final GridView grid = (GridView) results.findViewById(R.id.myGridView);
        // Two goods match the word, and goods 1 comes first in the order the results first show.
        Backend.waitFor(() -> grid.getAdapter().getCount() == 2);
        assertEquals("1", ((GoodsListEntity) grid.getAdapter().getItem(0)).getGoodsId());

        results.findViewById(R.id.radioButton1).performClick();
        PopupWindow sort = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) sort.getContentView().findViewById(R.id.list);
        // Row 3 of the sort popup sorts by price, lowest first.
        shadowOf(options).performItemClick(3); // 价格升序
        // The wait is on the first id rather than the count, because the count stays 2 while only
        // the order changes. Afterwards 59.90 must come before 89.00.
        Backend.waitFor(() -> "2".equals(((GoodsListEntity) grid.getAdapter().getItem(0)).getGoodsId()));
        assertEquals("59.90", ((GoodsListEntity) grid.getAdapter().getItem(0)).getGoodsPrice());
        assertEquals("89.00", ((GoodsListEntity) grid.getAdapter().getItem(1)).getGoodsPrice());
    }

    @Test
    public void theFilterPanelNarrowsTheResultsToATickedCategory() {
        // The results screen is built directly with the searchContent extra, skipping the search
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Search_GoodsActivity.class)
                .putExtra("searchContent", "坚果");
        Search_GoodsActivity results = Robolectric.buildActivity(Search_GoodsActivity.class, intent).setup().get();
        final GridView grid = (GridView) results.findViewById(R.id.myGridView);
        Backend.waitFor(() -> grid.getAdapter().getCount() == 2);
        results.findViewById(R.id.radioButton4).performClick();
        // Lets the main looper run so the filter popup is showing before its content is read.
        shadowOf(Looper.getMainLooper()).idle();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView sections = (ListView) panel.findViewById(R.id.filterList);
        // Rows are read by index only once at least three are laid out, because the category
        // section is the third row (index 2).
        Backend.waitFor(() -> sections.getChildCount() > 2);
        View types = sections.getChildAt(2);
        assertEquals("分类", ((TextView) types.findViewById(R.id.title)).getText().toString());
        // Ticking the second category (index 1) and confirming must leave only goods 2 out of the
        // two results.
        shadowOf((GridView) types.findViewById(R.id.myGridView)).performItemClick(1); // 饼干糕点
        panel.findViewById(R.id.confirm).performClick();
        Backend.waitFor(() -> grid.getAdapter().getCount() == 1);
        assertEquals("2", ((GoodsListEntity) grid.getAdapter().getItem(0)).getGoodsId());
    }

    @Test
    public void aBlankSearchIsNotSent() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.editText)).setText("   ");
        search.findViewById(R.id.search).performClick();
        // "   " trims to nothing, so no screen is started, the search screen stays open and
        // nothing is stored.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertFalse(search.isFinishing());
        assertNull(ToolApplication.db.findFirst(SearchEntity.class));
    }

    @Test
    public void aHotSearchTagSearchesItsWord() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final TagFlowLayout hot = (TagFlowLayout) search.findViewById(R.id.mHotFlowLayout);
        // Five hot tags load. The second tag (index 1) starts the results screen with the word 大米
        // and, unlike a blank search, finishes the search screen.
        Backend.waitFor(() -> hot.getChildCount() == 5);
        hot.getChildAt(1).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(Search_GoodsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("大米", next.getStringExtra("searchContent"));
        assertTrue(search.isFinishing());
    }
}
