/*
 * Exercises the message centre and its lists against the backend as a user with seeded messages.
 * The first test reads the centre's unread count, opens the own-messages list and follows a
 * message's detail link to the web page. It then cycles the centre through pause, stop, restart
 * and resume and waits for the count to drop by one. The other two tests open an offer row, which
 * starts the goods detail, and a system notice row, whose nested goods list is read before it
 * starts the order detail.
 */
package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.MyWebView;
import cn.dordanor.manystores.activity.OrderDetailActivity;
import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.activity.WodeXiaoxiActivity;
import cn.dordanor.manystores.activity.XiaoXiActivity;
import cn.dordanor.manystores.activity.XitongTongzhiActivity;
import cn.dordanor.manystores.activity.YouhuiHuodongActivity;
import cn.dordanor.manystores.utils.Consts;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The message centre's unread counts; opening a message marks it read and its count drops; offers and notices open what they are about. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Test
    public void openingAMessageMarksItReadAndItsCountDrops() {
        Backend.logIn("13800000005", "pass5555");
        ActivityController<XiaoXiActivity> centre = Robolectric.buildActivity(XiaoXiActivity.class).setup();
        TextView count = (TextView) centre.get().findViewById(R.id.num3);
        // Waits for the count view to show before parsing it; parseInt would throw on empty or
        // non-numeric text.
        Backend.waitFor(() -> count.getVisibility() == View.VISIBLE);
        int unread = Integer.parseInt(count.getText().toString());

        centre.get().findViewById(R.id.wodexiaoxi).performClick();
        WodeXiaoxiActivity messages = Backend.next(centre.get());
        ListView list = (ListView) messages.findViewById(R.id.list);
        // The adapter count is two more than the number of messages, here two.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2 + 2);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("欢迎加入多店商城", ((TextView) row.findViewById(R.id.biaoti)).getText().toString());
        // Before the message is opened, its read-state field shows the unread label.
        assertEquals("未读", ((TextView) row.findViewById(R.id.weidu)).getText().toString());

        row.findViewById(R.id.xiangqing).performClick();
        // peekNextStartedActivity does not consume the intent, so the wait can poll it until the
        // click has started something, and the intent is then taken.
        Backend.waitFor(() -> shadowOf(messages).peekNextStartedActivity() != null);
        Intent page = shadowOf(messages).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), page.getComponent().getClassName());
        // The page URL is the message URL with the message id as its query, here 7.
        assertEquals(Consts.Myxiao_url + "?id=7", page.getStringExtra("url"));

        // Brings the centre back to the foreground as if the user returned to it; the count must
        // then read one lower, e.g. 3 becoming 2.
        centre.pause().stop().restart().start().resume();
        Backend.waitFor(() -> String.valueOf(unread - 1).equals(count.getText().toString()));
    }

    @Test
    public void anOfferOpensWhatItLinksTo() {
        Backend.logIn("13800000005", "pass5555");
        XiaoXiActivity centre = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        // The offers badge turning visible is taken as the sign that the centre has loaded before
        // it is clicked.
        Backend.waitFor(() -> centre.findViewById(R.id.num2).getVisibility() == View.VISIBLE);
        centre.findViewById(R.id.youhuihuodong).performClick();
        YouhuiHuodongActivity offers = Backend.next(centre);
        ListView list = (ListView) offers.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2 + 2);
        // Row 1 is read as the first offer.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("电动牙刷限时特价", ((TextView) row.findViewById(R.id.biaoti)).getText().toString());

        row.findViewById(R.id.xiangqing).performClick();
        Backend.waitFor(() -> shadowOf(offers).peekNextStartedActivity() != null);
        Intent goods = shadowOf(offers).getNextStartedActivity();
        assertEquals(ShangpinDetailActivity2.class.getName(), goods.getComponent().getClassName());
        // The goods id travels as a string extra, not an int.
        assertEquals("6", goods.getStringExtra("goodsId"));
    }

    @Test
    public void aSystemNoticeShowsItsOrderGoodsAndOpensTheOrder() {
        Backend.logIn("13800000005", "pass5555");
        XitongTongzhiActivity notices = Robolectric.buildActivity(XitongTongzhiActivity.class,
                new Intent().putExtra("type", "0")).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2 + 1);
        View row = list.getAdapter().getView(1, null, list);
        // Each notice row holds its own ListView of the order's goods, which is read through that
        // inner adapter.
        ListView goods = (ListView) row.findViewById(R.id.list);
        TextView goodsName = (TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.goods_name);
        assertEquals("五常稻花香大米 5kg", goodsName.getText().toString());

        row.findViewById(R.id.xiangqing).performClick();
        Backend.waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
        Intent order = shadowOf(notices).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order id, like the goods id above, is a string extra.
        assertEquals("5", order.getStringExtra("orderId"));
    }
}
