package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.ShangpinDetailActivity2;
import cn.dordanor.manystores.activity.XiaoXiActivity;
import cn.dordanor.manystores.activity.YouhuiHuodongActivity;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J26: the message centre's offers list, and an offer opening the goods it advertises. */
@RunWith(RobolectricTestRunner.class)
public class OffersTest {

    @Test
    public void offersListAndOpenWhatTheyAdvertise() {
        Backend.logIn("13800000004", "pass4444");
        XiaoXiActivity centre = Robolectric.buildActivity(XiaoXiActivity.class).setup().get();
        TextView unread = (TextView) centre.findViewById(R.id.num2);
        Backend.waitFor(() -> unread.getVisibility() == View.VISIBLE);
        centre.findViewById(R.id.youhuihuodong).performClick();
        YouhuiHuodongActivity offers = Backend.next(centre);
        ListView list = (ListView) offers.findViewById(R.id.list);
        Backend.waitFor(() -> list.getAdapter().getCount() >= 2 + 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("电动牙刷限时特价", ((TextView) row.findViewById(R.id.biaoti)).getText().toString());

        row.findViewById(R.id.xiangqing).performClick();
        Backend.waitFor(() -> shadowOf(offers).peekNextStartedActivity() != null);
        Intent goods = shadowOf(offers).getNextStartedActivity();
        assertEquals(ShangpinDetailActivity2.class.getName(), goods.getComponent().getClassName());
        assertEquals("6", goods.getStringExtra("goodsId"));
    }
}
