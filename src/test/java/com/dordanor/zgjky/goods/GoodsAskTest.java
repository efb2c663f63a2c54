/*
 * Covers the goods question list: asking a question through the ask screen and seeing it listed,
 * and voting on an answer only once. Asking follows the start-for-result path by hand. The request
 * intent is taken from the shadow and the ask screen is built from that same intent. After the ask
 * screen finishes with RESULT_OK, that result is fed back to the list screen, which then shows the
 * new question. Voting clicks the same row's button twice, and both the in-memory entity and the
 * backend count must rise by exactly one.
 */
package com.dordanor.zgjky.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.app.ToolApplication;
import com.dordanor.zgjky.entity.AskListEntity;
import com.dordanor.zgjky.module.AskQuestionActivity;
import com.dordanor.zgjky.module.GoodsAskActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The goods questions: ask one and see it listed; vote once. */
@RunWith(RobolectricTestRunner.class)
public class GoodsAskTest {

    @Before
    public void setUp() {
        Backend.start();
        // Each test starts with no stored user and logs in itself.
        ToolApplication.setUser(null);
    }

    private static GoodsAskActivity open(String goodsId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsAskActivity.class).putExtra("goodsId", goodsId);
        return Robolectric.buildActivity(GoodsAskActivity.class, intent).setup().get();
    }

    @Test
    public void askAQuestionAndSeeItListed() {
        Backend.logIn("13800000002", "abc12345");
        GoodsAskActivity asks = open("4");
        final ListView list = (ListView) asks.findViewById(R.id.listView);
        asks.findViewById(R.id.tv_submit).performClick();
        // Submit starts the ask screen for a result; the recorded request holds the intent to
        // replay.
        ShadowActivity.IntentForResult request = shadowOf(asks).getNextStartedActivityForResult();
        assertEquals(AskQuestionActivity.class.getName(), request.intent.getComponent().getClassName());

        // Built from the request intent so the ask screen gets the same extras the list screen put
        // on it.
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class, request.intent).setup().get();
        ((EditText) ask.findViewById(R.id.question)).setText("是非转基因花生吗？");
        ask.findViewById(R.id.submit).performClick();
        Backend.waitFor(ask::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(ask).getResultCode());

        // Robolectric does not pass results between separately built activities, so the result is
        // handed back to the list screen here.
        shadowOf(asks).receiveResult(request.intent, Activity.RESULT_OK, null);
        // A count of exactly 1 means the new question is the only one listed for goods 4.
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        TextView question = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.question);
        assertEquals("是非转基因花生吗？", question.getText().toString());
    }

    @Test
    public void aUserVotesOnAnAnswerOnce() {
        Backend.logIn("13800000005", "pass5555");
        GoodsAskActivity asks = open("1");
        final ListView list = (ListView) asks.findViewById(R.id.listView);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);
        // The entity is kept so the later checks read the count that the screen updates on that
        // object.
        AskListEntity first = (AskListEntity) list.getAdapter().getItem(0);
        String before = first.getSatisfiedCount();
        TextView satisfied = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.left);
        satisfied.performClick();
        Backend.waitFor(() -> "评价成功".equals(ShadowToast.getTextOfLatestToast()));
        // For example, a count of 3 must read 4 after the first vote.
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(first.getSatisfiedCount()));

        // A second vote by the same user must be refused and leave the count at before + 1.
        satisfied.performClick();
        Backend.waitFor(() -> "您已经评价过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(first.getSatisfiedCount()));
        // The backend list must hold the same raised count, so the vote was stored and not only
        // shown.
        assertTrue(Backend.post(com.dordanor.zgjky.url.Urls.GOODSDETAIL_ASKLIST, "goodsId=1&page=1")
                .contains("\"satisfiedCount\":\"" + (Integer.parseInt(before) + 1) + "\""));
    }
}
