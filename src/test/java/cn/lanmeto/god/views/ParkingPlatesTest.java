/*
 * Walks the my-plates screen, BindCarListActivity, against a MallServer on the stub port with a
 * stored login token. A plate is added on the PayDialog plate keyboard, its fee asked, then it is
 * edited, the fee is paid, and it is removed from a fresh screen. Helpers tap keyboard keys by
 * text, wait for the list to reach a count, and ask a fee through the car-park popup and the
 * ConfirmDialog that follows, returning its message. Each step waits for the server round trip
 * before the next tap.
 */
package cn.lanmeto.god.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.BindCarListActivity;
import cn.lanmeto.god.activity.PayChooseWebActivity;
import cn.lanmeto.god.bean.CarListItem;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Parking, on my plates screen: plates added and edited on the plate keyboard (bad plates refused), each plate's fee at a car park from its time there, one paid, a plate removed. */
@RunWith(RobolectricTestRunner.class)
public class ParkingPlatesTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        // The token is stored before each test so that the screen's requests are made as the user
        // with this number.
        PrefsStore.put("token", ServerLogin.token("13800001234"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Taps the shown keys with these texts on the plate keyboard. */
    private static void type(View keyboard, String... keys) {
        for (String key : keys) {
            assertTrue("no key " + key, tap(keyboard, key));
        }
    }

    /**
     * Searches depth first for a visible TextView whose text is exactly the key, and clicks its
     * parent rather than the label itself. Hidden views and everything under them are skipped, so
     * a key on a hidden keyboard page returns false and type fails with "no key".
     */
    private static boolean tap(View view, String key) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && key.equals(((TextView) view).getText().toString())) {
            ((View) view.getParent()).performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), key)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static ListView plates(BindCarListActivity page, int count) {
        ListView list = (ListView) page.findViewById(R.id.ptr_common_list);
        // Waiting for the count lets callers use this both to wait for a reload and to get the
        // list.
        Wait.until(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static String plate(ListView list, int position) {
        return ((CarListItem) list.getAdapter().getItem(position)).getNumber();
    }

    /** Asks the fee of the first plate at the mall's car park; returns what the fee dialog says. */
    private static String fee(BindCarListActivity page) {
        // The earlier dialog is kept so that the wait at the end ignores a ConfirmDialog from a
        // previous fee check that is still the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        ListView list = plates(page, 1);
        // The row is taken from the adapter and its pay button is clicked.
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_carno_pay).performClick();
        Wait.until(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ListView parks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_park_select);
        // Only the first car park is checked and chosen.
        assertEquals("蓝湾购物中心停车场", parks.getAdapter().getItem(0));
        parks.performItemClick(null, 0, 0);
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog() != before);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void platesAreAddedEditedPaidForAndRemoved() {
        // Mall id 11 in prefs decides which car park is offered, and later the parkId "P11".
        PrefsStore.put("mall_id", 11L);
        Intent open = BindCarListActivity.createIntent(RuntimeEnvironment.getApplication());
        assertEquals(BindCarListActivity.class.getName(), open.getComponent().getClassName());
        BindCarListActivity page = Robolectric.buildActivity(BindCarListActivity.class, open).setup().get();
        plates(page, 0);

        // add: a plate too short is refused on the plate keyboard
        page.findViewById(R.id.tv_title_righttext_1).performClick();
        PayDialog dialog = (PayDialog) ShadowDialog.getLatestDialog();
        View keyboard = dialog.findViewById(R.id.pni_carno_edit);
        // "京A123" has only five characters; on ok it must be refused with a toast while the dialog
        // stays open.
        type(keyboard, "京", "A", "1", "2", "3");
        assertEquals("京A123", ((TextView) dialog.findViewById(R.id.tv_carno_edit_number)).getText().toString());
        dialog.findViewById(R.id.tv_carno_edit_ok).performClick();
        assertEquals("车牌格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // Typing continues on the same text, giving "京A12345", seven characters, which is accepted
        // and closes the dialog.
        type(keyboard, "4", "5");
        dialog.findViewById(R.id.tv_carno_edit_ok).performClick();
        assertFalse(dialog.isShowing());
        Wait.until(() -> "京A12345".equals(plate(plates(page, 1), 0)));
        // a plate the car park first sees now owes nothing
        assertEquals("停车时长:0分钟\n应缴金额:¥0.00\n", fee(page));
        confirm();
        Wait.until(() -> "您当前停车费用为0，不需要缴费".equals(ShadowToast.getTextOfLatestToast()));

        // edit: tapping the plate brings it back on the keyboard, its last character is replaced
        plates(page, 1).performItemClick(null, 0, 0);
        assertTrue(dialog.isShowing());
        // "取消" removes the last character and "6" is appended: "京A12345" becomes "京A1234" and then
        // "京A12346".
        type(keyboard, "取消", "6");
        ((CheckBox) dialog.findViewById(R.id.cb_carno_edit_agree)).setChecked(true);
        dialog.findViewById(R.id.tv_carno_edit_ok).performClick();
        Wait.until(() -> "京A12346".equals(plate(plates(page, 1), 0)));
        // Checking the agree box before ok saves the plate with isAgree 1.
        assertEquals(1, ((CarListItem) plates(page, 1).getAdapter().getItem(0)).getIsAgree());

        // the seed's plate, parked 125 minutes: three started hours at 5.00, less a 5.00 parking voucher; then payment
        assertEquals("停车时长:125分钟\n应缴金额:¥15.00\n停车券抵扣:¥5.00\n", fee(page));
        // Confirming a non-zero fee must create an order, finish this screen and start
        // PayChooseWebActivity with the plate and park id.
        confirm();
        Wait.until(page::isFinishing);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayChooseWebActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("京A12346", pay.getStringExtra("parkNumber"));
        assertEquals("P11", pay.getStringExtra("parkId"));
        assertTrue(server.requests().stream().anyMatch(r -> r.path().equals("api/order/god/create")));

        // remove, after a confirmation
        BindCarListActivity again = Robolectric.buildActivity(BindCarListActivity.class, open).setup().get();
        ListView list = plates(again, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.tv_carno_delete).performClick();
        confirm();
        // Waiting for zero rows means the delete has gone through before the toast is checked.
        plates(again, 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
