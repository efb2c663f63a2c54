package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.WodeXiaoxiActivity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26: opening a message marks it read and its kind's unread count drops. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void openingAMessageMarksItRead() {
        Backend.logIn("13800000005", "pass5555");
        int unread = myMessagesUnread();
        WodeXiaoxiActivity messages = Robolectric.buildActivity(WodeXiaoxiActivity.class,
                new Intent().putExtra("type", "2")).setup().get();
        ListView list = (ListView) messages.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2 + 2);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("欢迎加入多店商城", ((TextView) row.findViewById(R.id.biaoti)).getText().toString());
        assertEquals("未读", ((TextView) row.findViewById(R.id.weidu)).getText().toString());

        row.findViewById(R.id.xiangqing).performClick();
        Backend.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
        assertEquals(Consts.Myxiao_url + "?id=7", page.getStringExtra("url"));
        assertEquals(unread - 1, myMessagesUnread());
        assertTrue(Backend.post(Consts.Myxiao_url + "?id=7", "").contains("完善资料即可参与每日签到领积分"));
    }

    /** The unread count of kind "2" (my messages) as the count endpoint answers it. */
    private static int myMessagesUnread() {
        String counts = Backend.post(Consts.XiaoxinNumber_url, "userId=5");
        return Integer.parseInt(counts.replaceAll(".*\\{\"type\":\"2\",\"count\":\"(\\d+)\"}.*", "$1"));
    }
}
