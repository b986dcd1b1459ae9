package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.ByTogetherTeamBean;
import cn.lanmeto.god.bytogetherchat.ByTogetherChatActivity;
import cn.lanmeto.god.helper.TeamOperator;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.google.gson.JsonParser;
import com.melnodex.chat.ChatClient;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Group meetups: a team of two is shown to another user, who joins it (then it is full), chats with it and leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ByTogetherTeamTest {
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    private final List<Object> results = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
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
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Object next() {
        Wait.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** Logs the mobile in and makes it the app's user, with its own chat client. */
    private static void signIn(String mobile) throws Exception {
        HttpURLConnection login = (HttpURLConnection) new URL("http://127.0.0.1:" + PORT + "/api/login").openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write(("mobile=" + mobile + "&pwd=246810").getBytes(StandardCharsets.UTF_8));
        }
        String body = new String(login.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        MyApplication.getInstance().logout();
        PrefsStore.put("token", JsonParser.parseString(body).getAsJsonObject().get("businessObj").getAsString());
        PrefsStore.put("mobile", mobile);
        PrefsStore.put("chat_clientid", "god-" + mobile + "-" + System.nanoTime());
    }

    private static BaseActivity openTeam(long teamId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("teamId", teamId);
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class, intent).setup().get();
        host.setContentView(R.layout.activity_container);
        host.addFragment(R.id.id_container_fragment, ByTogetherTeamFragment.newInstance());
        Wait.until(() -> host.findViewById(R.id.tv_together_team_tv3) != null
                && ((TextView) host.findViewById(R.id.tv_together_team_tv3)).getText().length() > 0);
        return host;
    }

    private static String text(BaseActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void anotherUserJoinsATeamOfTwoChatsWithItAndLeaves() throws Exception {
        // the author's side: a chat conversation and the team saved with it
        signIn("13800001111");
        final AVIMConversation[] conversation = new AVIMConversation[1];
        ChatClient author = MyApplication.getChatClient();
        author.createConv("拼单", Arrays.asList(author.getClientId()), (conv, error) -> conversation[0] = conv);
        Map<String, Object> team = new HashMap<>();
        team.put("mid", 11);
        team.put("describe", "周六一起拼火锅");
        team.put("minQuantity", 2);
        team.put("happenTime", System.currentTimeMillis() + 86400000L);
        team.put("sessionId", conversation[0].getConversationId());
        ApiClient.saveByTogetherTeam(context, recorder, team);
        long teamId = ((Number) ((cn.lanmeto.god.bean.response.PageObjResponse<?, ?>) next()).getBusinessObj()).longValue();

        signIn("13800002222");
        final BaseActivity host = openTeam(teamId);
        assertEquals("周六一起拼火锅", text(host, R.id.tv_bytogether_team_desc));
        assertEquals("蓝湾购物中心", text(host, R.id.tv_bytogether_team_location));
        assertEquals("1", text(host, R.id.tv_bytogether_team_needmember));
        assertEquals("进行中,还差1人", text(host, R.id.tv_bytogether_team_membercount));
        assertEquals(View.GONE, host.findViewById(R.id.tv_together_team_tv1).getVisibility());
        assertEquals(TeamOperator.TeamAction.JOIN.text, text(host, R.id.tv_together_team_tv3));

        host.findViewById(R.id.tv_together_team_tv3).performClick();
        Wait.until(() -> TeamOperator.TeamAction.TALK.text.equals(text(host, R.id.tv_together_team_tv3)));
        assertEquals("0", text(host, R.id.tv_bytogether_team_needmember));
        assertEquals("人数已满", text(host, R.id.tv_bytogether_team_membercount));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_together_team_tv1).getVisibility());
        host.findViewById(R.id.tv_together_team_tv2).performClick();

        // the team of two is full for a third user
        signIn("13800003333");
        ApiClient.joinByTogetherTeam(context, recorder, teamId);
        assertEquals("400:拼单人数已满", next());

        // back as the member: the team chat greets and delivers to the author's conversation
        signIn("13800002222");
        final BaseActivity member = openTeam(teamId);
        member.findViewById(R.id.tv_together_team_tv3).performClick();
        Intent talk = shadowOf(member).getNextStartedActivity();
        assertEquals(ByTogetherChatActivity.class.getName(), talk.getComponent().getClassName());
        ByTogetherChatActivity chat = Robolectric.buildActivity(ByTogetherChatActivity.class, talk).setup().get();
        ((EditText) chat.findViewById(R.id.id_inputbox_emoji)).setText("我也去");
        chat.findViewById(R.id.id_inputbox_send).performClick();
        final List<String> seen = new ArrayList<>();
        conversation[0].queryMessages(10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage message : messages) {
                    seen.add(((AVIMTextMessage) message).getText());
                }
            }
        });
        assertEquals(Arrays.asList("我也去"), seen);

        // leaving: confirm, and the page closes; the team needs one again
        member.findViewById(R.id.tv_together_team_tv1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(member::isFinishing);
        ApiClient.getByTogetherTeam(context, recorder, teamId);
        ByTogetherTeamBean left = ((cn.lanmeto.god.bean.response.PageObjResponse<Object, ByTogetherTeamBean>) next()).getBusinessObj();
        assertEquals(1, left.joinDetail.size());
        assertTrue(left.isInMember("13800001111"));
    }
}
