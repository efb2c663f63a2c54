/*
 * Runs the whole start-up path in one ordered test, because the second IntroActivity relies on the
 * first launch having happened. The first launch shows the guide and starts nothing; the second
 * skips it and starts the main screen. The main screen built from that intent is then checked on
 * first show, after a new intent asking for the cart, and after recreation.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.dordanor.zgjky.module.IntroActivity;
import com.dordanor.zgjky.module.StoreMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher shows the guide on the first start only, then the main screen opens with its tabs, once each. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void guideShowsOnceThenMainScreenOpensWithTabs() {
        IntroActivity first = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNotNull(first.findViewById(R.id.banner_guide_content));
        // A null here shows the first launch stays on the guide and opens nothing else.
        assertNull(shadowOf(first).getNextStartedActivity());

        IntroActivity second = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertNull(second.findViewById(R.id.banner_guide_content));
        // The second launch must finish itself as it hands over, so the guide screen isn't left
        // behind.
        assertTrue(second.isFinishing());
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(StoreMainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the captured intent, so the main screen gets whatever extras the launcher put
        // in.
        ActivityController<StoreMainActivity> controller = Robolectric.buildActivity(StoreMainActivity.class, next).setup();
        StoreMainActivity main = controller.get();
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        assertEquals(6, tabs.getChildCount());
        assertEquals(R.id.tab_home, tabs.getCheckedRadioButtonId());

        // Delivered to the running screen rather than a new one; come=GoodsDetail must switch the
        // checked tab to the cart.
        controller.newIntent(new Intent().putExtra("come", "GoodsDetail"));
        assertEquals(R.id.tab_cart, tabs.getCheckedRadioButtonId());

        // After recreation, the fragments restored into main_content are counted. The two tabs
        // opened so far must come back once each, with exactly one visible, so restoring adds no
        // duplicates.
        controller.recreate();
        int tabsAdded = 0;
        int tabsShown = 0;
        for (Fragment tab : controller.get().getSupportFragmentManager().getFragments()) {
            if (tab.getId() == R.id.main_content) {
                tabsAdded++;
                tabsShown += tab.isVisible() ? 1 : 0;
            }
        }
        assertEquals(2, tabsAdded);
        assertEquals(1, tabsShown);
    }
}
