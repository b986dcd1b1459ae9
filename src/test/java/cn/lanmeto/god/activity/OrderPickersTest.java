/*
 * Opens each of the three order pickers straight from an intent carrying JSON data and the current
 * choice. It then checks which rows start checked, what the summary texts show and what result the
 * picker sets. open, list and click form the path every test takes: build and idle the activity,
 * measure and lay out its list, then tap a row through its adapter. The voucher and promotion
 * pickers set their result on one tap, while the card picker toggles rows and returns its choice
 * on back.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.views.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The order's pickers: which item is chosen, the totals shown, and what goes back to the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderPickersTest {

    /**
     * Points the intent at the wanted activity, runs it through setup and idles the main looper so
     * work posted during creation has run before any check.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static ListView list(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        // measure(0, 0) passes an unspecified spec for both sides, letting the list pick its own
        // size before it is laid out at 1000 by 2000.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static void click(ListView list, int position) {
        // Builds a fresh row view from the adapter and clicks it, using the position as the id
        // too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void voucherPickerMarksTheChosenVoucherAndReturnsTheTappedOne() {
        Activity picker = open(SelectTicketActivity.class, new Intent()
                .putExtra("vouchers_list", "[{\"id\":1,\"vname\":\"五元券\",\"par\":\"5\"},{\"id\":2,\"vname\":\"十元券\",\"par\":\"10\"}]")
                .putExtra("selectedid", 2L));
        ListView list = list(picker, R.id.id_expensecard_List);
        assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_picker_check)).isChecked());
        // selectedid 2 matches the second voucher's id, so only row 1 is checked.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb_picker_check)).isChecked());
        click(list, 0);
        // Tapping row 0 sets result 102 with that row's id, 1, as the new selectedid.
        assertEquals(102, shadowOf(picker).getResultCode());
        assertEquals(1L, shadowOf(picker).getResultIntent().getLongExtra("selectedid", 0));
    }

    @Test
    public void cardPickerTotalsTheChosenBalancesAndUsesAtMostThePrice() {
        Activity picker = open(SelectExpenseCardActivity.class, new Intent()
                .putExtra("expense_list", "[{\"id\":1,\"balance\":\"30\"},{\"id\":2,\"balance\":\"40\"}]")
                .putExtra("selectedid", "[1,2]").putExtra("originprice", "50"));
        TextView info = picker.findViewById(R.id.tv_select_expensecard_info);
        TextView money = picker.findViewById(R.id.tv_select_expensecard_money);
        // Both cards are preselected through the JSON array [1,2]. Their balances, 30 plus 40,
        // give 70.00, while the amount used is capped at the price of 50.00.
        assertEquals("已选2张, 合计￥70.00", info.getText().toString());
        assertEquals("￥50.00", money.getText().toString());

        // Tapping row 0 unselects the card with 30, leaving 40.00; that is under 50, so both texts
        // show it.
        click(list(picker, R.id.id_expensecard_List), 0);
        assertEquals("已选1张, 合计￥40.00", info.getText().toString());
        assertEquals("￥40.00", money.getText().toString());

        ((TitleBarView) picker.findViewById(R.id.id_expensecard_title)).getBackIcon().performClick();
        // The card choice comes back only on back: result 103 with the remaining ids as a JSON
        // array string.
        assertEquals(103, shadowOf(picker).getResultCode());
        assertEquals("[2]", shadowOf(picker).getResultIntent().getStringExtra("selectedid"));
    }

    @Test
    public void promotionPickerReturnsThePromotionAndWhetherItIsRandom() {
        Activity picker = open(SelectPromotionsActivity.class, new Intent()
                .putExtra("promotions_list", "[{\"promotionId\":301,\"promotionName\":\"满200减30\",\"reducedMoney\":30,\"reduceType\":2}]")
                .putExtra("selectedid", 301L).putExtra("originprice", "250"));
        ListView list = list(picker, R.id.selectpromotList);
        // selectedid 301 matches the only promotion, so its row starts checked.
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_picker_check)).isChecked());
        click(list, 0);
        assertEquals(101, shadowOf(picker).getResultCode());
        assertEquals(301L, shadowOf(picker).getResultIntent().getLongExtra("selectedid", 0));
        // The promotion's reduceType of 2 comes back as israndompromotions.
        assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("israndompromotions", 0));
    }
}
