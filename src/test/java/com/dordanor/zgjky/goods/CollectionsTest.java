/*
 * Removes one followed shop and one collected goods through their list screens and checks the
 * backend afterwards. Each test first seeds the backend with a follow or collect call so the list
 * has a known size. removeFirstRow then turns on edit mode, ticks row 1 and deletes, waiting for
 * the list to shrink by one. The shops list is a fragment hosted in a bare FragmentActivity; the
 * goods list is an activity of its own.
 */
package com.dordanor.zgjky.goods;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.ListView;

import cn.dordanor.manystores.activity.ShoucangShangpinActivity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.module.fragment.GuanzhuDianpuFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The followed shops (fragment form) and the collected goods: list, edit, tick, remove. */
@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** Ticks the first row of a list in edit mode (row 0 is the pull header) and removes it. */
    private static void removeFirstRow(android.app.Activity screen, final ListView rows, int before) {
        // Waits for the seeded list to reach the expected adapter count before editing.
        Backend.waitFor(() -> rows.getAdapter().getCount() == before);
        ((CheckBox) screen.findViewById(R.id.bianji)).setChecked(true);
        // Idling lets the edit-mode change lay out the tick boxes before a row is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // getChildAt counts only laid-out child views, so row 1 has to be on screen for this to
        // work.
        rows.getChildAt(1).findViewById(R.id.xuanze).performClick();
        screen.findViewById(R.id.shanchu).performClick();
        Backend.waitFor(() -> rows.getAdapter().getCount() == before - 1);
    }

    @Test
    public void theFollowedShopsFragmentUnfollowsATickedShop() {
        Backend.logIn("13800000003", "pass3333");
        // Seeds a follow through the backend so the list has the content this test expects.
        Backend.post(Consts.Guanzhu_url, "userId=3&id=2&type=0&addOrDelete=1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new GuanzhuDianpuFragment()).commitNow();
        ListView rows = (ListView) host.findViewById(R.id.list);
        removeFirstRow(host, rows, 3);
        assertFalse(Backend.post(Consts.GuanzhuDianpu_url, "page=1&userId=3").contains("康乐健康馆"));
    }

    @Test
    public void theCollectedGoodsListRemovesATickedGoods() {
        Backend.logIn("13800000002", "abc12345");
        // Collects goods 11 and 12; after the first row is removed, 11 must remain and 12 must be
        // gone.
        Backend.post(Consts.Guanzhu_url, "userId=2&id=11,12&type=1&addOrDelete=1");
        ShoucangShangpinActivity screen = Robolectric.buildActivity(ShoucangShangpinActivity.class).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.list);
        removeFirstRow(screen, rows, 4);
        String left = Backend.post(Consts.ShoucangGoods_url, "page=1&userId=2");
        assertTrue(left.contains("\"goodsId\":\"11\""));
        assertFalse(left.contains("\"goodsId\":\"12\""));
    }
}
