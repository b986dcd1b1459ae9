package cn.lanmeto.god.api;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.bean.CityOnlineBean;
import cn.lanmeto.god.bean.QuestionBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ApiClient requests against the stand-in mall server, answered through the one ApiCallback pair. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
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

    /** Logs in with the seed's SMS code over plain HTTP and stores the token where the app's session reads it. */
    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        PrefsStore.put("token", ServerLogin.token("13800001234"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object next() {
        Wait.until(() -> !events.isEmpty());
        return events.remove(0);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aListDeliversTheServersItemsAndASavedDialogIsListedLater() {
        ApiClient.getOnlineCities(context, recorder);
        List<CityOnlineBean> cities = ((PageObjResponse<Object, List<CityOnlineBean>>) next()).getBusinessObj();
        assertEquals("杭州市", cities.get(0).fullName);

        HashMap<String, Object> dialog = new HashMap<>();
        dialog.put("csserial", "cs-7");
        dialog.put("dialogid", "d-1");
        dialog.put("question", "几点开门");
        ApiClient.reportCustomServiceQuestion(context, recorder, dialog);
        next();
        ApiClient.getQuestionList(context, recorder, new HashMap<String, Object>());
        List<QuestionBean> questions = ((PageObjResponse<Object, List<QuestionBean>>) next()).getBusinessObj();
        assertEquals("几点开门", questions.get(0).getQuestion());
    }

    @Test
    public void refusalsReachOnFailureWithTheServersMessageAndADroppedConnectionGives3003() {
        HashMap<String, Object> login = new HashMap<>();
        login.put("mobile", "13800001234");
        login.put("pwd", "111111");
        ApiClient.loginByCode(context, recorder, login);
        assertEquals("400:验证码错误", next());
        ApiClient.getOrderDetail(context, recorder, 11, "NO1");
        assertEquals("404:订单不存在", next());

        server.stop();
        ApiClient.getOnlineCities(context, recorder);
        assertEquals("3003:网络连接超时，请稍后重试", next());
    }
}
