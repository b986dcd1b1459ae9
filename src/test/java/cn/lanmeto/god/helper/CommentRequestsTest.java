package cn.lanmeto.god.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import cn.lanmeto.god.Wait;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.CommentInitBean;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A shop comment: the form, an unscored item refused, the comment sent, then among my comments and the shop's. */
@RunWith(RobolectricTestRunner.class)
public class CommentRequestsTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> answers = new ArrayList<>();
    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onSuccess(ApiUrls.FormType action, Object result) {
            answers.add(result);
        }

        @Override
        public void onFailure(ApiUrls.FormType action, int code, String msg, Object data) {
            answers.add(msg);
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
        Wait.until(() -> !answers.isEmpty());
        return answers.remove(0);
    }

    @Test
    public void aScoredCommentIsSentAndListed() {
        CommentInitRequest init = new CommentInitRequest(context, 11, 101);
        init.requestInit(recorder);
        CommentInitBean form = (CommentInitBean) next();
        assertEquals("面包工坊", CommentInitRequest.getTargetName(init.getAuthCode(), form));
        assertEquals(2, form.getCommentItems().size());

        assertFalse(CommentSubmitRequest.checkScoreItems(context, form.getCommentItems()));
        assertEquals("请为环境评分", ShadowToast.getTextOfLatestToast());
        form.getCommentItems().get(0).setScore(5);
        form.getCommentItems().get(1).setScore(4);
        assertTrue(CommentSubmitRequest.checkScoreItems(context, form.getCommentItems()));
        form.getTags().get(0).isSelected(true);
        form.setContent("面包很新鲜");
        new CommentSubmitRequest(context, 11, 101, null).submit(form, recorder);
        assertEquals(true, ((PageObjResponse) next()).getBusinessObj());

        HashMap<String, Object> params = new HashMap<>();
        params.put("type", 1);
        params.put("pageNo", 1);
        ApiClient.getMyCommentList(context, recorder, params);
        CommentBean mine = (CommentBean) ((PageObjResponse<CommentBean, Object>) next()).getPage().getResult().get(0);
        assertEquals("4.5", mine.getScore());
        assertEquals(1, (int) mine.getTags().get(0));

        new CommentInfoRequest(context, 11, 101).requestUserComment(recorder);
        assertEquals(mine.getCommentId(), ((CommentBean) next()).getCommentId());
    }
}
