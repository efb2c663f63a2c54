/*
 * Drives the address screens under Robolectric for a logged-in user, then checks both what the
 * screens show and what the server's address list returns. The first test takes one new address
 * through add, shechengmoren, edit and delete. Between steps it restarts the manager activity so
 * that its list is loaded again. The second test opens the detail screen for an id the server does
 * not hold. It checks that both server actions are refused with a toast while the screen stays
 * open. Server state is read back through serverList, so the assertions by index depend on the
 * order of the server's reply.
 */
package com.dordanor.zgjky;

import static com.dordanor.zgjky.ConfirmOrderTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import cn.dordanor.manystores.activity.AddressActivity;
import cn.dordanor.manystores.activity.AddressDetailActivity;
import cn.dordanor.manystores.activity.AddressManagerActivity;
import cn.dordanor.manystores.activity.Public_Address_Activity;
import cn.dordanor.manystores.entity.Addresses;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.WheelView;

import java.net.URLDecoder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** User 7 (周七) adds, sets as default, edits and deletes an address from the address screens. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * Reads the address list straight from the server rather than from a screen, using a fixed
     * userId of 7 and an empty isDefault field, and returns the info array of the JSON reply.
     */
    private static JSONArray serverList() throws Exception {
        return new JSONObject(Backend.post(Consts.AddressList_Url, "userId=7&isDefault=")).getJSONArray("info");
    }

    /**
     * detailAddress is URL-decoded as UTF-8 before it is returned, so it can be compared with the
     * plain text typed into the screens.
     */
    private static String detailOf(JSONObject address) throws Exception {
        return URLDecoder.decode(address.getString("detailAddress"), "UTF-8");
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.list);
    }

    /** Taps the address at position, as the list does. */
    private static void tap(Activity a, int position) {
        ListView list = list(a);
        // Builds the row view through the adapter and passes it to performItemClick with the
        // position used as both position and id, so the activity's item listener gets the same
        // arguments as from a real tap.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addSetDefaultEditAndDeleteAnAddress() throws Exception {
        Backend.logIn("13800000007", "pass7777");
        // The picker as the confirm screen opens it, then its manage button.
        AddressActivity picker = Robolectric.buildActivity(AddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class).putExtra("addressId", "5")).setup().get();
        // The picker is opened with addressId 5, the one address the account starts with, so
        // exactly one row is expected before manage is pressed.
        Backend.waitFor(() -> list(picker).getAdapter().getCount() == 1);
        picker.findViewById(R.id.manager).performClick();
        // The manager is built from the intent the picker started, so it receives the picker's
        // extras. Its controller is kept so later steps can cycle it through pause, stop, restart
        // and resume.
        ActivityController<AddressManagerActivity> manager = Robolectric.buildActivity(AddressManagerActivity.class,
                org.robolectric.Shadows.shadowOf(picker).getNextStartedActivity()).setup();
        Backend.waitFor(() -> list(manager.get()).getAdapter().getCount() == 1);

        manager.get().findViewById(R.id.xinzeng).performClick();
        Public_Address_Activity add = Backend.next(manager.get());
        type(add, R.id.address_name, "周七");
        type(add, R.id.address_phone, "13800000007");
        // Turning the province and district wheels to index 2 and confirming with region_ok must
        // fill the region field with the combined text asserted below.
        add.findViewById(R.id.address_region).performClick();
        ((WheelView) add.findViewById(R.id.id_province)).setCurrentItem(2);
        ((WheelView) add.findViewById(R.id.id_district)).setCurrentItem(2);
        add.findViewById(R.id.region_ok).performClick();
        assertEquals("浙江省杭州市西湖区", text(add, R.id.address_region));
        type(add, R.id.address_detail, "文三路100号 2幢");
        type(add, R.id.address_zip, "310012");
        add.findViewById(R.id.address_save).performClick();
        Backend.waitFor(() -> add.isFinishing());
        // The one starting address plus the new one gives two entries on the server.
        assertEquals(2, serverList().length());

        // Cycling the manager makes it reload its list. The wait requires both rows before row 1,
        // the new address, is tapped.
        manager.pause().stop().restart().resume();
        Backend.waitFor(() -> list(manager.get()).getAdapter().getCount() == 2);
        tap(manager.get(), 1);
        AddressDetailActivity detail = Backend.next(manager.get());
        // The shengshi field shows the region without the province part that the add screen's
        // region field held.
        assertEquals("杭州市西湖区", text(detail, R.id.shengshi));
        assertEquals("文三路100号 2幢", text(detail, R.id.detail));
        detail.findViewById(R.id.shechengmoren).performClick();
        Backend.waitFor(() -> detail.isFinishing());
        // After shechengmoren, the new address comes back first from the server with isDefault 1.
        // That is why index 0 is used for the edit and delete steps.
        assertEquals("1", serverList().getJSONObject(0).getString("isDefault"));
        assertEquals("文三路100号 2幢", detailOf(serverList().getJSONObject(0)));

        manager.pause().stop().restart().resume();
        Backend.waitFor(() -> list(manager.get()).getAdapter().getCount() == 2);
        // Row 0 is now the new address, matching index 0 in the server's list.
        tap(manager.get(), 0);
        AddressDetailActivity again = Backend.next(manager.get());
        again.findViewById(R.id.xiugai).performClick();
        Public_Address_Activity edit = Backend.next(again);
        // The edit screen opens with the saved region already filled in, so only the detail text
        // is changed before saving.
        assertEquals("浙江省杭州市西湖区", text(edit, R.id.address_region));
        type(edit, R.id.address_detail, "文三路200号");
        edit.findViewById(R.id.address_save).performClick();
        Backend.waitFor(() -> edit.isFinishing());
        assertEquals("文三路200号", detailOf(serverList().getJSONObject(0)));

        manager.pause().stop().restart().resume();
        Backend.waitFor(() -> list(manager.get()).getAdapter().getCount() == 2);
        tap(manager.get(), 0);
        AddressDetailActivity last = Backend.next(manager.get());
        last.findViewById(R.id.shanchu).performClick();
        // Delete asks for confirmation in a dialog, and its queding view is clicked to go ahead.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.queding).performClick();
        Backend.waitFor(() -> last.isFinishing());
        JSONArray left = serverList();
        // Only address 5 is left, and the server reports it with isDefault 1.
        assertEquals(1, left.length());
        assertEquals("5", left.getJSONObject(0).getString("id"));
        assertEquals("1", left.getJSONObject(0).getString("isDefault"));
    }

    /** An address already gone from the server (removed on another phone) is neither set as default nor deleted here. */
    @Test
    public void aRefusedDefaultOrDeleteKeepsTheScreenAndSaysWhy() {
        Backend.logIn("13800000007", "pass7777");
        // Only an id is needed for the server to refuse, and 9999 is not one of this user's
        // addresses.
        Addresses gone = new Addresses();
        gone.setId("9999");
        gone.setDetailAddress("");
        AddressDetailActivity detail = Robolectric.buildActivity(AddressDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AddressDetailActivity.class).putExtra("addresses", gone)).setup().get();
        detail.findViewById(R.id.shechengmoren).performClick();
        // Each refusal is detected by the latest toast text, and isFinishing staying false shows
        // the screen did not close.
        Backend.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());

        // Clearing the toast record means the second wait can only be satisfied by a new toast
        // from the delete, not the one left from the first attempt.
        ShadowToast.reset();
        detail.findViewById(R.id.shanchu).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(R.id.queding).performClick();
        Backend.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.isFinishing());
    }
}
