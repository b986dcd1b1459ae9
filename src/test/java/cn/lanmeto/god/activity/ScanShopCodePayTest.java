/*
 * Covers paying a shop through its payment code. Checks on the amount come first: an empty amount
 * and a zero amount each show a toast and open no screen. An amount of 250 then moves to
 * ConfirmOrderActivity, which must show the price and a promotion label from the stub server.
 * Submitting that order starts PayChooseWebActivity with the price, mall id and order number. The
 * order is then read back from the server to check the goods line and the assistant stored with
 * it.
 */
package cn.lanmeto.god.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Paying a shop by its payment code: the amount (empty or zero refused), the order confirmed with its promotions and kept with its goods and assistant, then the pay page. */
@RunWith(RobolectricTestRunner.class)
public class ScanShopCodePayTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private String token;

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        token = ServerLogin.token("13800001234");
        // The screens send requests with the stored token, so it is saved before any activity is
        // built.
        PrefsStore.put("token", token);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void amountIsCheckedThenTheConfirmedOrderGoesToPayment() throws Exception {
        Intent scan = new Intent(RuntimeEnvironment.getApplication(), ScanShopCodeActivity.class)
                .putExtra("mallId", "11").putExtra("shopId", "101").putExtra("name", "面包工坊").putExtra("mobile", "13900000000");
        ScanShopCodeActivity page = Robolectric.buildActivity(ScanShopCodeActivity.class, scan).setup().get();
        assertEquals("面包工坊", ((TextView) page.findViewById(R.id.tv_shop_name)).getText().toString());
        EditText money = page.findViewById(R.id.et_money);
        View submit = page.findViewById(R.id.tv_btn_order_submit);
        submit.performClick();
        assertEquals("请输入金额", ShadowToast.getTextOfLatestToast());
        money.setText("0");
        submit.performClick();
        assertEquals("金额必须大于0", ShadowToast.getTextOfLatestToast());
        // Neither refused click may start another screen.
        assertNull(shadowOf(page).getNextStartedActivity());

        money.setText("250");
        submit.performClick();
        // Submitting runs asynchronously, and the screen finishes once it has started the
        // confirmation screen, so the test waits for finishing first.
        Wait.until(page::isFinishing);
        Intent confirm = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());

        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, confirm).setup().get();
        // The display shows the amount with two decimals, so 250 appears as "250.00".
        assertEquals("250.00", ((TextView) order.findViewById(R.id.id_order_price)).getText().toString());
        View together = order.findViewById(R.id.togetherOrderButtonView);
        // The promotion block becomes visible only after the promotions arrive from the server.
        Wait.until(() -> together.getVisibility() == View.VISIBLE);
        // The flow layout's first child is the first promotion label shown.
        TextView label = (TextView) ((ViewGroup) together.findViewById(R.id.flowLayout)).getChildAt(0);
        assertEquals("满200减30", label.getText().toString());

        order.findViewById(R.id.id_order_submit).performClick();
        Wait.until(order::isFinishing);
        Intent pay = shadowOf(order).getNextStartedActivity();
        assertEquals(PayChooseWebActivity.class.getName(), pay.getComponent().getClassName());
        // The extra carries the price as the string "250", without the two decimals the
        // confirmation screen displays.
        assertEquals("250", pay.getStringExtra("originprice"));
        // The mall id started as the string extra "11" but reaches the pay screen as a long.
        // getLongExtra would return the default 0 if it had stayed a string.
        assertEquals(11L, pay.getLongExtra("mallid", 0));
        String orderNo = pay.getStringExtra("orderno");
        assertEquals(true, orderNo.startsWith("NO"));
        // the server keeps the goods line and the shop's assistant the screen sent
        JsonObject kept = ServerLogin.post(token, "api/order/view", "mallId=11&orderNo=" + orderNo).getAsJsonObject("businessObj");
        assertEquals("扫收款码", kept.getAsJsonArray("details").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("13900000000", kept.get("astName").getAsString());
    }
}
