/*
 * Exercises points tasks, the step ranking, order complaints, and the news and video lists, mostly
 * as a logged-in user. RecyclerView screens are read through loaded: it polls until the
 * BaseQuickAdapter holds enough data, then gives the main looper 100 ms so rows get bound. tap
 * then sends a down/up touch pair at the centre of a child view in a bound row, so the event
 * passes through the RecyclerView as a finger's would. scores asks the server directly for a
 * user's points, which lets a points change be checked apart from the screen.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.dordanor.manystores.utils.Consts;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dordanor.zgjky.entity.IntegralTaskBean;
import com.dordanor.zgjky.entity.ItemAdviceEntity;
import com.dordanor.zgjky.entity.StepRankBean;
import com.dordanor.zgjky.entity.VideoListBean;
import com.dordanor.zgjky.module.AdviceActivity;
import com.dordanor.zgjky.module.IntegralTaskActivity;
import com.dordanor.zgjky.module.NewsListActivity;
import com.dordanor.zgjky.module.StepRankActivity;
import com.dordanor.zgjky.module.medic.ListBean;
import com.dordanor.zgjky.module.safe.SafeListActivity;
import com.dordanor.zgjky.module.safe.VideoListActivity;
import com.dordanor.zgjky.url.Urls;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Points tasks, step ranking, complaints, health news and videos. */
@RunWith(RobolectricTestRunner.class)
public class HealthTest {

    @Before
    public void setUp() {
        Backend.start();
    }

    /** The list's adapter once it holds at least n items. */
    private static BaseQuickAdapter<?, ?> loaded(Activity activity, int n) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // getData counts only data items. The adapter's own item count can also include header,
        // footer or load-more rows.
        Backend.waitFor(() -> list.getAdapter() != null && ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= n);
        // The extra looper time lets posted layout and binding run, so view holders exist for tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return (BaseQuickAdapter<?, ?>) list.getAdapter();
    }

    /** Taps the view with this id in the list's row at position, as a finger does. */
    private static void tap(Activity activity, int position, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // findViewHolderForAdapterPosition returns null for a row not yet laid out, and this line
        // would then throw. That is why callers go through loaded first.
        View target = list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Converts the target's window position into list coordinates and aims at its centre. For
        // example, a 40×40 target at (200,500) in a list at (0,100) gives x=220 and y=420.
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Same point, 50 ms after the down, so the pair reads as a short tap rather than a long
        // press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static long scores(String userId) throws Exception {
        // The reply's info object carries the user's points. The body is a form string built by
        // the caller.
        return new JSONObject(Backend.post(Consts.GrenRen_url, "userId=" + userId)).getJSONObject("info").getLong("scores");
    }

    @Test
    public void receivingADoneTaskAddsItsPointsOnTheServer() throws Exception {
        Backend.logIn("13800000003", "pass3333");
        long before = scores("3");
        IntegralTaskActivity activity = Robolectric.buildActivity(IntegralTaskActivity.class).setup().get();
        BaseQuickAdapter<?, ?> tasks = loaded(activity, 4);
        // The task at index 1 starts in state "1". Tapping its info view should move it to "2" on
        // the server and add 30 points.
        int done = 1;
        assertEquals("1", ((IntegralTaskBean) tasks.getData().get(done)).getState());
        tap(activity, done, R.id.info);
        // loaded is called again on every poll, so the list's newest data is read each time.
        Backend.waitFor(() -> "2".equals(((IntegralTaskBean) loaded(activity, 4).getData().get(done)).getState()));
        assertEquals(before + 30, scores("3"));
    }

    @Test
    public void stepRankingListsTheServersRanking() {
        Backend.logIn("13800000001", "123456");
        StepRankActivity activity = Robolectric.buildActivity(StepRankActivity.class).setup().get();
        List<String> names = new ArrayList<>();
        for (Object o : loaded(activity, 4).getData()) {
            names.add(((StepRankBean) o).getName());
        }
        // The comparison is ordered, so the screen must keep the server's ranking order.
        assertEquals(Arrays.asList("李华", "王芳", "张小明", "赵强"), names);
    }

    @Test
    public void complaintOnAnOrderReachesTheServer() {
        Backend.logIn("13800000003", "pass3333");
        AdviceActivity activity = Robolectric.buildActivity(AdviceActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // This user has one order open to a complaint.
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        // The first row's right-hand button opens the complaint dialog, which gets a reason and is
        // sent with its tuikuan button.
        list.getAdapter().getView(0, null, list).findViewById(R.id.right).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText1)).setText("发货太慢");
        dialog.findViewById(R.id.tuikuan).performClick();
        // The screen shows success by turning the row's propose state to "1".
        Backend.waitFor(() -> "1".equals(((ItemAdviceEntity) list.getAdapter().getItem(0)).getProposeState()));
        assertTrue(Backend.post(Urls.PROPOSELIST, "userId=3").contains("%E5%8F%91%E8%B4%A7%E5%A4%AA%E6%85%A2"));
    }

    @Test
    public void newsAndVideoListsShowTheServersItems() {
        NewsListActivity news = Robolectric.buildActivity(NewsListActivity.class).setup().get();
        // The first item must be the server's first news entry. The next line then waits for at
        // least ten items, a count it is assumed to load.
        Backend.waitFor(() -> "心理健康：学会给情绪找出口".equals(((ListBean) loaded(news, 1).getData().get(0)).getTitle()));
        assertTrue(loaded(news, 10).getData().size() >= 10);

        VideoListActivity videos = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        BaseQuickAdapter<?, ?> sections = loaded(videos, 2);
        VideoListBean first = (VideoListBean) sections.getData().get(0);
        assertEquals("中医养生", first.getTitle());
        assertEquals(3, first.getList().size());
        // The section's more button starts the full list. Its Intent is passed unchanged to
        // SafeListActivity, whose list then holds four videos against the three the section
        // preview shows.
        tap(videos, 0, R.id.more);
        Intent more = shadowOf(videos).getNextStartedActivity();
        SafeListActivity all = Robolectric.buildActivity(SafeListActivity.class, more).setup().get();
        assertEquals(4, loaded(all, 4).getData().size());
    }
}
