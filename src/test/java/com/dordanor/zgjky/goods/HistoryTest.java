/*
 * Checks that goods a signed-in user opens show up in the browsing history under today's date. It
 * then checks that confirming the clear dialog empties both the list on screen and the footprint
 * list the server returns.
 */
package com.dordanor.zgjky.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.BrowseHistoryEntity;
import com.dordanor.zgjky.entity.HistoryEntity;
import com.dordanor.zgjky.module.HistoryActivity;
import com.dordanor.zgjky.url.Urls;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The goods opened show in the history under today's date; clearing empties it. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Test
    public void theHistoryListsWhatWasOpenedAndClears() throws Exception {
        Backend.start();
        Backend.logIn("13800000002", "abc12345");
        GoodsDetailTest.open("7");
        // Opening goods 7 must first leave a BrowseHistoryEntity with id 7 in the local database;
        // the history screen is built only after that, so it has something to list.
        assertEquals("7", ToolApplication.db.findById(BrowseHistoryEntity.class, "7").getBrowseHistoryId());

        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        final ListView days = (ListView) history.findViewById(R.id.myListView);
        Backend.waitFor(() -> days.getAdapter().getCount() == 1);
        HistoryEntity today = (HistoryEntity) days.getAdapter().getItem(0);
        // The expected section name is today's date as yyyy-MM-dd, taken from the clock while the
        // test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), today.getSectionName());
        assertEquals("7", today.getGoodsList().get(0).getGoodsId());

        history.findViewById(R.id.mRightImg).performClick();
        // The confirm dialog is read as the latest dialog shown, so it must be the one the clear
        // button just opened.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清空历史足迹？", ((TextView) confirm.findViewById(R.id.title)).getText().toString());
        confirm.findViewById(R.id.queding).performClick();
        Backend.waitFor(() -> days.getAdapter().getCount() == 0);
        // The server is checked as well, through footprint page 1 of user 2: an empty info array
        // shows that clearing reached the server and was not only a local change.
        assertTrue(Backend.post(Urls.FOOTPRINT, "page=1&userId=2").contains("\"info\":[]"));
        // Runs any tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
