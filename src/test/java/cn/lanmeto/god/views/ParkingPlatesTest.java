package cn.lanmeto.god.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.adapter.CarListAdapter;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.bean.CarFeeInfoBean;
import cn.lanmeto.god.bean.CarListItem;
import cn.lanmeto.god.bean.ParkInfoBean;
import cn.lanmeto.god.helper.CarPresenter;
import cn.lanmeto.god.helper.FeeManager;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Parking: plates added and edited on the plate keyboard (bad plates refused), listed, their fee asked at a car park, removed. */
@RunWith(RobolectricTestRunner.class)
public class ParkingPlatesTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private final List<Object> results = new ArrayList<>();
    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onSuccess(ApiUrls.FormType action, Object result) {
            results.add(result);
        }

        @Override
        public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object data) {
            results.add(errorCode + ":" + message);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api/login").openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write("mobile=13800001234&pwd=246810".getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        PrefsStore.put("token", JsonParser.parseString(body).getAsJsonObject().get("businessObj").getAsString());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object next() {
        Wait.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** Taps the shown keys with these texts on the plate keyboard. */
    private static void type(View keyboard, String... keys) {
        for (String key : keys) {
            assertTrue("no key " + key, tap(keyboard, key));
        }
    }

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

    @SuppressWarnings("unchecked")
    private List<CarListItem> plates(CarPresenter presenter) {
        presenter.requestCarList(recorder);
        return (List<CarListItem>) next();
    }

    @Test
    public void platesAreAddedEditedPricedAndRemoved() {
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class)).setup().get();
        CarPresenter presenter = new CarPresenter(host);
        PayDialog dialog = new PayDialog(host, presenter);
        View keyboard = dialog.findViewById(R.id.pni_carno_edit);

        dialog.showPay(-1L, null, 0, recorder);
        type(keyboard, "京", "A", "1", "2", "3");
        assertEquals("京A123", ((TextView) dialog.findViewById(R.id.tv_carno_edit_number)).getText().toString());
        dialog.findViewById(R.id.tv_carno_edit_ok).performClick();
        assertEquals("车牌格式错误", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        type(keyboard, "4", "5");
        dialog.findViewById(R.id.tv_carno_edit_ok).performClick();
        assertFalse(dialog.isShowing());
        next();
        List<CarListItem> plates = plates(presenter);
        assertEquals(1, plates.size());
        assertEquals("京A12345", plates.get(0).getNumber());

        // edit: the old plate comes back on the keyboard, its last character is replaced
        dialog.showPay(plates.get(0).getId(), plates.get(0).getNumber(), 0, recorder);
        type(keyboard, "取消", "6");
        ((android.widget.CheckBox) dialog.findViewById(R.id.cb_carno_edit_agree)).setChecked(true);
        dialog.findViewById(R.id.tv_carno_edit_ok).performClick();
        next();
        plates = plates(presenter);
        assertEquals("京A12346", plates.get(0).getNumber());
        assertEquals(1, plates.get(0).getIsAgree());

        // the fee of the plate at the mall's car park
        FeeManager fees = new FeeManager(host);
        fees.setCarNumber("京A12346");
        final List<ParkInfoBean> parks = new ArrayList<>();
        fees.requestParkList(11, (result, parkInfos, data) -> parks.addAll(parkInfos));
        Wait.until(() -> !parks.isEmpty());
        ParkSelectDialog parkDialog = new ParkSelectDialog(host);
        final Object[] picked = new Object[1];
        parkDialog.showParkList(host.getWindow().getDecorView(), parks, (result, pos, data) -> picked[0] = data);
        ListView parkList = (ListView) parkDialog.getContentView().findViewById(R.id.lv_park_select);
        assertEquals("蓝湾购物中心停车场", parkList.getAdapter().getItem(0));
        parkList.performItemClick(null, 0, 0);
        fees.setParkInfo((ParkInfoBean) picked[0]);
        fees.requestParkFee(((ParkInfoBean) picked[0]).getSid(), (result, pos, data) -> results.add(data));
        CarFeeInfoBean fee = (CarFeeInfoBean) next();
        assertEquals("停车时长:125分钟\n应缴金额:¥15.00\n停车券抵扣:¥5.00\n", fees.getFeeSummary(fee) + fees.getFeeDetail(fee));
        Map<String, Object> order = fees.buildOrderRequest(11, fee);
        assertEquals("P11", order.get("sid"));
        assertEquals("15.00", fees.getOrderDesc());

        presenter.removeCar(plates.get(0).getId(), recorder);
        assertEquals("删除成功", next());
        assertTrue(plates(presenter).isEmpty());
    }

    @Test
    public void plateFormatIsProvinceLetterAndFiveOrSixMore() {
        assertTrue(CarListAdapter.isValidCarNumber("京A12345"));
        assertTrue(CarListAdapter.isValidCarNumber("粤BD12345"));
        assertFalse(CarListAdapter.isValidCarNumber("京A1234"));
        assertFalse(CarListAdapter.isValidCarNumber("京12345A"));
        assertFalse(CarListAdapter.isValidCarNumber("A京12345"));
        assertFalse(CarListAdapter.isValidCarNumber("京a12345"));
        assertFalse(CarListAdapter.isValidCarNumber(null));
    }
}
