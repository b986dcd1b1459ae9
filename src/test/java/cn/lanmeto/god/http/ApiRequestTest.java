/*
 * Checks how requests built through ApiUrls report a server answer to an HttpCallback, using a JDK
 * HttpServer on localhost that answers every path with one fixed JSON body. The recorder callback
 * appends the parsed data on success, or a "code:message" string on failure, to events. Each test
 * waits until events is non-empty, or until the request is disabled, and then asserts on the first
 * entry.
 */
package cn.lanmeto.god.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.lanmeto.god.Wait;
import cn.lanmeto.god.bean.MiniPayLaunchIDBean;
import cn.lanmeto.god.bean.response.PageObjResponse;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiRequest's dispatch of a server answer by its code: 200 succeeds, 401 stays silent, others fail with the message. */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestTest {
    private HttpServer server;
    /**
     * Entries are kept in arrival order, and the tests only read index 0.
     */
    private final List<Object> events = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    private final HttpCallback recorder = new HttpCallback() {
        @Override
        public void onSuccess(ApiUrls.FormType formType, Object data) {
            events.add(data);
        }

        @Override
        public void onFailure(ApiUrls.FormType formType, int code, String message, Object data) {
            // For example, code 500 with message "服务异常" is recorded as "500:服务异常", which is the
            // string the second test compares.
            events.add(code + ":" + message);
        }
    };

    private void serve(String body) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.getInteger("stub.server.port", 18080)), 0);
        server.createContext("/", ex -> {
            byte[] out = body.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // The server is null when a test never calls serve, as in aDroppedConnectionGives3003.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void code200ReachesOnSuccessWithTheParsedBean() throws Exception {
        serve("{\"code\":200,\"message\":{\"msg\":\"ok\"},\"businessObj\":{\"wechatId\":\"gh_1\",\"AliId\":\"a1\",\"pypId\":\"p1\"}}");
        ApiUrls.requestMiniPayId(context, recorder);
        Wait.until(() -> !events.isEmpty());
        @SuppressWarnings("unchecked")
        PageObjResponse<Object, MiniPayLaunchIDBean> response = (PageObjResponse<Object, MiniPayLaunchIDBean>) events.get(0);
        assertEquals("gh_1", response.getBusinessObj().wechatId);
    }

    @Test
    public void otherCodesFailWithTheServersMessageAnd401IsSilent() throws Exception {
        serve("{\"code\":401,\"message\":{\"msg\":\"login\"}}");
        // as ApiUrls.requestMiniPayId sends it; the request is disabled once the answer is dispatched
        ApiRequest request = new ApiRequest(context, ApiUrls.FormType.API_GET_MINI_PAY_ID_FORM, recorder, null);
        request.execute(false, false, false);
        // A 401 answer produces no callback, so events cannot signal that the answer arrived; the
        // request's enabled flag going false is the only sign.
        Wait.until(() -> !request.isEnabled());
        assertTrue(events.isEmpty());
        server.stop(0);

        serve("{\"code\":500,\"message\":{\"msg\":\"服务异常\"}}");
        ApiUrls.requestMiniPayId(context, recorder);
        Wait.until(() -> !events.isEmpty());
        assertEquals("500:服务异常", events.get(0));
    }

    @Test
    public void aDroppedConnectionGives3003() {
        // No server is started, so the connection fails, and the failure must arrive as code 3003
        // with the timeout message.
        ApiUrls.requestMiniPayId(context, recorder);
        Wait.until(() -> !events.isEmpty());
        assertEquals("3003:网络连接超时，请稍后重试", events.get(0));
    }
}
