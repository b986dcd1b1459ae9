package cn.lanmeto.god.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.lanmeto.god.Wait;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.MallVoucher;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Voucher tabs come from the server as usable (type 1) and unusable (type 0); clearing drops only the unusable ones of that kind. */
@RunWith(RobolectricTestRunner.class)
public class VoucherClearHelperTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private final List<Object> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onSuccess(ApiUrls.FormType action, Object result) {
            events.add(result);
        }

        @Override
        public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object data) {
            events.add(errorCode + ":" + message);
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

    @SuppressWarnings("unchecked")
    private List<MallVoucher> list(boolean electronic, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", "1");
        params.put("pageSize", "10");
        params.put("type", type);
        if (electronic) {
            ApiClient.requestTicketVoucherList(context, recorder, params);
        } else {
            ApiClient.getPickedUpVouchers(context, recorder, params);
        }
        Wait.until(() -> !events.isEmpty());
        return ((PageObjResponse<MallVoucher, Object>) events.remove(0)).getPage().getResult();
    }

    @Test
    public void clearingEVouchersEmptiesOnlyTheirUnusableTab() {
        assertEquals(1, list(true, 1).size());
        assertEquals(5005, list(true, 0).get(0).getId());

        new VoucherClearHelper(context).clearElectronicVouchers(recorder);
        Wait.until(() -> !events.isEmpty());
        events.clear();

        assertEquals(0, list(true, 0).size());
        assertEquals(1, list(true, 1).size());
        assertEquals(5004, list(false, 0).get(0).getId());
    }
}
