/*
 * Checks the points screen for a user with seeded points. It reads the total and the first record
 * on the screen itself, then checks that the rules button starts the web page with the rules URL.
 * Last, it checks that the details button opens the full records list. Each step waits for backend
 * data before reading adapter rows.
 */
package com.dordanor.zgjky.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.dordanor.manystores.activity.JifenActivity;
import cn.dordanor.manystores.activity.JifenMingxiActivity;
import cn.dordanor.manystores.activity.MyWebView;

import com.dordanor.zgjky.Backend;
import com.dordanor.zgjky.R;
import com.dordanor.zgjky.url.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The points balance and records, the records screen, the rules page. */
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

    @Test
    public void pointsAndTheirRecordsList() {
        Backend.logIn("13800000001", "123456");
        JifenActivity points = Robolectric.buildActivity(JifenActivity.class).setup().get();
        ListView records = (ListView) points.findViewById(R.id.myListView);
        TextView balance = (TextView) points.findViewById(R.id.jifen);
        // Both the list and the total are waited on, since either can still be empty right after
        // setup.
        Backend.waitFor(() -> records.getAdapter().getCount() >= 2 && balance.getText().length() > 0);
        assertEquals("1200点", balance.getText().toString());
        TextView first = (TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.jifen);
        assertEquals("+200", first.getText().toString());

        points.findViewById(R.id.shuoming).performClick();
        // Taken without waiting: the test expects the click to start the web page at once.
        Intent rules = shadowOf(points).getNextStartedActivity();
        assertEquals(MyWebView.class.getName(), rules.getComponent().getClassName());
        assertEquals(Urls.INTEGRAL_RULE, rules.getStringExtra("url"));

        points.findViewById(R.id.mingxi).performClick();
        JifenMingxiActivity all = Backend.next(points);
        ListView list = (ListView) all.findViewById(R.id.list);
        // The count is two more than the number of records; row 2 is read as a record below.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2 + 2);
        TextView name = (TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.biaoti);
        assertEquals("会员赠送", name.getText().toString());
    }
}
