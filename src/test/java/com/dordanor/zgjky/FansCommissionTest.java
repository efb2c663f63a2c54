/*
 * Checks the store's fans and commission screens for user 1 against server data. It covers a fans
 * level list, the distribution figures, the commission records and one record's order detail. row
 * builds a row view of the list with id lv from its adapter, at a data index past the headers. The
 * text and row-count helpers come from CommissionPartTest.
 */
package com.dordanor.zgjky;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import cn.dordanor.manystores.activity.FansLevelActivity;
import cn.dordanor.manystores.activity.MyFansActivity;
import cn.dordanor.manystores.activity.SanJiFenXiaoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Fans and commissions in the store, for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class FansCommissionTest {

    private static View row(Activity screen, int index) {
        ListView list = (ListView) screen.findViewById(R.id.lv);
        // Building the row from the adapter reads rows even if they are not laid out; index 0 is
        // the first data row.
        return list.getAdapter().getView(list.getHeaderViewsCount() + index, null, list);
    }

    @Test
    public void aLevelsFansAreTheServers() {
        Backend.logIn("13800000001", "123456");
        // as the distribution screen's "我的粉丝" opens it
        MyFansActivity fans = Robolectric.buildActivity(MyFansActivity.class).setup().get();
        // rl_fans_01 opens the first fans level; its title and its two rows are checked.
        fans.findViewById(R.id.rl_fans_01).performClick();
        final FansLevelActivity level = Backend.next(fans);
        assertEquals("一级消费商", CommissionPartTest.text(level.getWindow().getDecorView(), R.id.tv_title));
        Backend.waitFor(() -> CommissionPartTest.rows(level.getWindow().getDecorView()) == 2);
        // The first data row is checked field by field: name, join date, amount and order count.
        View newest = row(level, 0);
        assertEquals("王芳", CommissionPartTest.text(newest, R.id.tv_name));
        assertEquals("2024-2-11加入", CommissionPartTest.text(newest, R.id.time));
        assertEquals("￥69.00", CommissionPartTest.text(newest, R.id.money));
        assertEquals("订单数:1", CommissionPartTest.text(newest, R.id.num));
    }

    /** The distribution screen, its figures, and a commission record's order. */
    @Test
    public void salesCommissionAndACommissionOrderAreTheServers() {
        Backend.logIn("13800000001", "123456");
        final Activity sanji = Robolectric.buildActivity(SanJiFenXiaoActivity.class).setup().get();
        // The first figure shows "￥0" until data loads, so the wait is on it changing. Sales 69.00
        // and commission 6.90 are then checked, and the fans screen must show the same 6.90.
        Backend.waitFor(() -> !"￥0".equals(CommissionPartTest.text(sanji.getWindow().getDecorView(), R.id.tv_money_01)));
        assertEquals("￥69.00", CommissionPartTest.text(sanji.getWindow().getDecorView(), R.id.tv_money_01));
        assertEquals("￥6.90", CommissionPartTest.text(sanji.getWindow().getDecorView(), R.id.tv_money_02));
        sanji.findViewById(R.id.iv_fensi).performClick();
        MyFansActivity fans = Backend.next(sanji);
        assertEquals("￥6.90", CommissionPartTest.text(fans.getWindow().getDecorView(), R.id.tv_money_02));

        sanji.findViewById(R.id.iv_chouyong).performClick();
        final Activity records = Backend.next(sanji);
        // The commission records must hold exactly one row, for order 202404100001.
        Backend.waitFor(() -> CommissionPartTest.rows(records.getWindow().getDecorView()) == 1);
        assertEquals("抽佣订单：202404100001", CommissionPartTest.text(row(records, 0), R.id.tv_title));
        // Clicking the row's rl opens the order detail; its number fills in after loading, and the
        // user name must match the fan above.
        row(records, 0).findViewById(R.id.rl).performClick();
        final Activity order = Backend.next(records);
        Backend.waitFor(() -> CommissionPartTest.text(order.getWindow().getDecorView(), R.id.receiver_bianhao).length() > 0);
        assertEquals("202404100001", CommissionPartTest.text(order.getWindow().getDecorView(), R.id.receiver_bianhao));
        assertEquals("王芳", CommissionPartTest.text(order.getWindow().getDecorView(), R.id.tv_username));
    }
}
