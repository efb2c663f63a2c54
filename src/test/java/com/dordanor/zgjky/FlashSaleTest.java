/*
 * Drives the flash-sale screens under Robolectric and checks three things: which session the
 * screen chooses, the goods each session lists, and the start reminders. The two session tests
 * reach a page's goods through sessionGoods. It waits for the pager to hold its three sessions,
 * moves to the page, and lets the main looper run so the page's fragment has a view. Then it waits
 * for that fragment's list to fill. The reminder test reads the first row's button through a
 * freshly bound row after each click, so the label seen is the current one. The last test opens
 * the older screen with the two extras it reads.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.MiaoshaActivity;

import com.dordanor.zgjky.entity.RushGoodsEntity;
import com.dordanor.zgjky.module.RushPurchaseActivity;
import com.dordanor.zgjky.module.fragment.RushPurchaseFragment;
import com.dordanor.zgjky.utils.DateUtils;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/** The flash-sale sessions, their goods and start reminders; the old flash-sale screen. */
@RunWith(RobolectricTestRunner.class)
public class FlashSaleTest {

    @Before
    public void setUp() {
        // The screens below fetch their data asynchronously, so the tests poll with
        // Backend.waitFor instead of asserting straight after setup.
        Backend.start();
    }

    /** The page shown once the sessions arrive, with its goods loaded. */
    private static ListView sessionGoods(RushPurchaseActivity activity, int page) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_vp);
        // Three pages is the test data's past, current and coming sessions. Waiting for that
        // count, not just an adapter, means the sessions have arrived.
        Backend.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        pager.setCurrentItem(page);
        // setCurrentItem queues the page change. Idling the main looper runs that work, so the
        // page's fragment exists with a view before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // For a page the pager already holds, instantiateItem returns that page's fragment, and
        // its view holds the goods list.
        RushPurchaseFragment fragment = (RushPurchaseFragment) pager.getAdapter().instantiateItem(pager, page);
        ListView list = (ListView) fragment.getView().findViewById(R.id.list);
        // The fragment fetches its goods separately from the sessions, so a non-empty list is
        // awaited here too.
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void sessionUnderWayIsChosenAndItsGoodsListed() {
        RushPurchaseActivity activity = Robolectric.buildActivity(RushPurchaseActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.id_vp);
        // Sessions by time: one over, the one under way, one to come.
        Backend.waitFor(() -> pager.getAdapter() != null && pager.getCurrentItem() == 1);
        // The title joins the session time and its state with "#". Page 1 being current shows the
        // screen picked the running session rather than the first one.
        assertEquals("10:00#热抢进行中", pager.getAdapter().getPageTitle(1));
        ListView list = sessionGoods(activity, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(((RushGoodsEntity) list.getAdapter().getItem(0)).getGoodsName().startsWith("声波电动牙刷"));
    }

    @Test
    public void reminderFiresBeforeTheStartAndACancelledOneDoesNot() {
        RushPurchaseActivity activity = Robolectric.buildActivity(RushPurchaseActivity.class).setup().get();
        ListView list = sessionGoods(activity, 2);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
        // Each click toggles the reminder. The first schedules an alarm and swaps the label, and
        // the second cancels it and swaps it back, so the alarm count goes 1 then 0.
        assertEquals("提醒我", reminder(list).getText().toString());
        reminder(list).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals("取消提醒", reminder(list).getText().toString());
        reminder(list).performClick();
        assertEquals(0, alarms.getScheduledAlarms().size());

        // The reminder is set once more so there is an alarm left to fire.
        reminder(list).performClick();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        RushGoodsEntity goods = (RushGoodsEntity) list.getAdapter().getItem(0);
        // 300000 ms is five minutes. The 5000 ms slack in the next check allows for clock time
        // passing between scheduling and this computation.
        long fiveMinutesBefore = DateUtils.dateToUnixTimestamp(goods.getStartDate()) - 300000;
        assertTrue(Math.abs(alarm.triggerAtTime - fiveMinutesBefore) < 5000);
        // Firing delivers the alarm's intent. Idling then lets the result post its notification
        // before the manager is read.
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(goods.getGoodsName(), String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The reminder is used up once it has fired.
        assertEquals("提醒我", reminder(list).getText().toString());
    }

    /** The first row's button as the list binds it now. */
    private static TextView reminder(ListView list) {
        // A null convertView makes getView build and bind a new row, so the button text reflects
        // the goods' state after the latest click.
        return (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.qianggou);
    }

    @Test
    public void oldFlashSaleScreenListsTheChosenTypeWithItsCountdown() {
        // The value 1 under "postion" selects the goods type checked below, and "lai" is passed as
        // "huodong".
        Intent intent = new Intent().putExtra("postion", 1).putExtra("lai", "huodong");
        MiaoshaActivity activity = Robolectric.buildActivity(MiaoshaActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        Backend.waitFor(() -> {
            // Each poll moves the main looper clock forward 300 ms, which runs delayed posts that
            // a plain idle would leave queued.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return list.getAdapter().getCount() > 2;
        });
        // The header row comes first; type 1 is the session under way.
        assertTrue(((RushGoodsEntity) list.getAdapter().getItem(1)).getGoodsName().startsWith("声波电动牙刷"));
        // "00" in the hour field is taken as the countdown not yet drawn, so the test waits for
        // any other value.
        Backend.waitFor(() -> !"00".equals(((TextView) activity.findViewById(R.id.shi)).getText().toString()));
    }
}
