/*
 * Runs a group meetup's whole life against a stub mall server started per test on PORT, switching
 * users through signIn between steps. The author fills the create form, which refuses each missing
 * or out-of-range field in turn, adds three photos and submits. The test then reads what the
 * server received and opens a chat conversation by the saved session id. Pages are opened as each
 * user to check which actions appear. Some steps call ApiClient directly, with recorder putting
 * results into the results queue that next drains in order.
 */
package cn.lanmeto.god.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.activity.BaseActivity;
import cn.lanmeto.god.activity.ByTogetherCreateActivity;
import cn.lanmeto.god.activity.ByTogetherTeamActivity;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.ByTogetherTeamBean;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.bytogetherchat.ByTogetherChatActivity;
import cn.lanmeto.god.helper.TeamOperator;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Group meetups: a team of two is created on the form (bad input refused, three photos), shown with its actions to its author and to another user, who joins it (then it is full), chats with it and leaves it; its author cancels it. */
@RunWith(RobolectricTestRunner.class)
public class ByTogetherTeamTest {
    /**
     * Taken from the system property stub.server.port, or 18080 when it is unset.
     */
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    /**
     * Filled by recorder's callbacks and emptied from the front by next, so results come back in
     * the order they arrived.
     */
    private final List<Object> results = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private final ApiCallback recorder = new ApiCallback() {
        @Override
        public void onSuccess(ApiUrls.FormType action, Object result) {
            results.add(result);
        }

        @Override
        public void onFailure(ApiUrls.FormType action, int errorCode, String message, Object data) {
            // A failure is recorded as one code:message string, so a 400 becomes "400:" followed
            // by the server's message.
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
        // Blocks until a callback has delivered at least one result.
        Wait.until(() -> !results.isEmpty());
        return results.remove(0);
    }

    /** Logs the mobile in and makes it the app's user, with its own chat client. */
    private static void signIn(String mobile) throws Exception {
        String token = ServerLogin.token(mobile);
        // Logs out first so the previous user's state does not carry over, then stores the new
        // user's token and mobile.
        MyApplication.getInstance().logout();
        PrefsStore.put("token", token);
        PrefsStore.put("mobile", mobile);
        // The nanoTime suffix gives every sign-in a distinct chat client id, even when the same
        // mobile signs in again.
        PrefsStore.put("chat_clientid", "god-" + mobile + "-" + System.nanoTime());
    }

    private static BaseActivity openTeam(long teamId) {
        Intent intent = ByTogetherTeamActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("teamId", teamId);
        BaseActivity host = Robolectric.buildActivity(ByTogetherTeamActivity.class, intent).setup().get();
        // The third action's text is filled only once the page has shown the team, so waiting on
        // it means the team has loaded.
        Wait.until(() -> ((TextView) host.findViewById(R.id.tv_together_team_tv3)).getText().length() > 0);
        return host;
    }

    /** Submitting the form is refused with this message. */
    private static void refused(BaseActivity create, String message) {
        create.findViewById(R.id.tv_bytogether_create_submit).performClick();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
        // A refused form stays open; an accepted one finishes.
        assertFalse(create.isFinishing());
    }

    private static boolean clickText(View view, String text) {
        // Depth-first search that clicks the first matching TextView; performClick returns false
        // when that view has no click listener, and the search then goes on with later siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static String text(BaseActivity host, int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    @Test
    public void aTeamOfTwoIsCreatedJoinedChattedWithLeftAndCancelled() throws Exception {
        // the author creates a team of two at the mall, on the form a page's "dating_group" link opens
        signIn("13800001111");
        BaseActivity page = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The uv link starts the create form with the mall and city from its query; the started
        // intent is then built into an activity by hand.
        NativeView.startActivityByUv(page, "uv://dating_group?mallid=11&cityid=1");
        Intent createIntent = shadowOf(page).getNextStartedActivity();
        ByTogetherCreateActivity create = Robolectric.buildActivity(ByTogetherCreateActivity.class, createIntent).setup().get();
        Spinner place = (Spinner) create.findViewById(R.id.et_bytogether_create_loc);
        // Waits for the place options to load and one to be preselected, so setting 0 next really
        // clears the choice.
        Wait.until(() -> place.getAdapter() != null && place.getSelectedItemPosition() > 0);
        place.setSelection(0);
        // Each refusal below checks the next rule in order: place, then time, then member count
        // and its range, then the description.
        refused(create, "请选择地点");
        place.setSelection(1);
        refused(create, "请选择时间");
        create.findViewById(R.id.tv_bytogether_create_time).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        ((DatePicker) ((ViewGroup) picker.getContentView().findViewById(R.id.dtp_date_time_picker)).getChildAt(0))
                .updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        // Confirms the date set to tomorrow on the DatePicker that is the first child of the
        // picker view.
        picker.getContentView().findViewById(R.id.tv_date_time_picker_ok).performClick();
        refused(create, "请输入人数");
        EditText members = (EditText) create.findViewById(R.id.et_bytogether_create_members);
        // 1 is refused as too few and 11 as too many, and 2 then passes the count check.
        members.setText("1");
        refused(create, "人数不能少于2人");
        members.setText("11");
        refused(create, "人数不能多于10人");
        members.setText("2");
        refused(create, "请输入约语");
        ((EditText) create.findViewById(R.id.et_bytogether_create_desc)).setText("周六一起拼火锅");
        ((CheckBox) create.findViewById(R.id.cb_bytogether_create_tel)).setChecked(true);
        // Ticking the phone box fills in the signed-in author's mobile.
        assertEquals("13800001111", text(create, R.id.tv_bytogether_create_tel_edit));
        // up to three photos from the album: the add cell goes once there are three
        GridView photos = (GridView) create.findViewById(R.id.gv_together_create_image);
        for (int i = 0; i < 3; i++) {
            // Clicking cell i opens the source dialog; each pick is answered with an empty PNG
            // file in the cache dir, returned as a file URI.
            photos.performItemClick(photos.getAdapter().getView(i, null, photos), i, i);
            assertTrue(clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选取"));
            Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
            File photo = new File(create.getCacheDir(), "team" + i + ".png");
            photo.createNewFile();
            shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // After the third pick the grid has exactly 3 items and item 2 is set; an add cell still
        // showing would make the count 4.
        assertEquals(3, photos.getAdapter().getCount());
        assertTrue(photos.getAdapter().getItem(2) != null);
        create.findViewById(R.id.tv_bytogether_create_submit).performClick();
        // Submission is asynchronous: the form finishes once the server has answered, and the
        // intent it started opens the new team.
        Wait.until(create::isFinishing);
        Intent created = shadowOf(create).getNextStartedActivity();
        assertEquals(ByTogetherTeamActivity.class.getName(), created.getComponent().getClassName());
        // isfirst marks the team page as opened right after creation.
        assertTrue(created.getBooleanExtra("isfirst", false));
        long teamId = created.getLongExtra("teamId", 0L);
        // One upload request per photo.
        assertEquals(3, server.requests().stream().filter(r -> r.path().equals("api/file/upload")).count());
        Map<String, String> saved = server.requests().stream().filter(r -> r.path().equals("api/together/order/add")).findFirst().get().params();
        // The members field's 2 is sent as minQuantity, and the checked phone box sends the
        // author's mobile.
        assertEquals("2", saved.get("minQuantity"));
        assertEquals("13800001111", saved.get("mobile"));
        // A separate chat client with its own id is opened here and used later to read what the
        // member sends to the team's conversation, looked up by the sessionId saved with the
        // order.
        AVIMClient reader = AVIMClient.getInstance("reader-" + System.nanoTime());
        reader.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient client, AVIMException e) {
            }
        });
        AVIMConversation conversation = reader.getConversation(saved.get("sessionId"));

        // the author's team page: cancel, share and chat are offered
        BaseActivity own = Robolectric.buildActivity(ByTogetherTeamActivity.class, created).setup().get();
        Wait.until(() -> text(own, R.id.tv_together_team_tv3).length() > 0);
        assertEquals(3, ((GridView) own.findViewById(R.id.gv_together_team_good)).getAdapter().getCount());
        assertEquals(TeamOperator.TeamAction.KICK.text, text(own, R.id.tv_together_team_tv1));
        assertEquals(TeamOperator.TeamAction.TALK.text, text(own, R.id.tv_together_team_tv3));
        own.findViewById(R.id.tv_together_team_tv2).performClick();
        // The share step logs its text under ShareBuilder; with two needed and only the author in,
        // the text says one more person is needed.
        assertTrue(ShadowLog.getLogsForTag("ShareBuilder").get(0).msg.contains("还差1人"));

        signIn("13800002222");
        final BaseActivity host = openTeam(teamId);
        assertEquals("周六一起拼火锅", text(host, R.id.tv_bytogether_team_desc));
        assertEquals("蓝湾购物中心", text(host, R.id.tv_bytogether_team_location));
        // needmember is 1: two are needed and only the author is in.
        assertEquals("1", text(host, R.id.tv_bytogether_team_needmember));
        assertEquals("进行中,还差1人", text(host, R.id.tv_bytogether_team_membercount));
        // A non-member sees no first action and is offered JOIN in the third slot.
        assertEquals(View.GONE, host.findViewById(R.id.tv_together_team_tv1).getVisibility());
        assertEquals(TeamOperator.TeamAction.JOIN.text, text(host, R.id.tv_together_team_tv3));

        host.findViewById(R.id.tv_together_team_tv3).performClick();
        // Joining is asynchronous; the third action turning into TALK marks it done, after which
        // none are needed and the team shows as full.
        Wait.until(() -> TeamOperator.TeamAction.TALK.text.equals(text(host, R.id.tv_together_team_tv3)));
        assertEquals("0", text(host, R.id.tv_bytogether_team_needmember));
        assertEquals("人数已满", text(host, R.id.tv_bytogether_team_membercount));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_together_team_tv1).getVisibility());
        host.findViewById(R.id.tv_together_team_tv2).performClick();

        // the team of two is full for a third user
        signIn("13800003333");
        // Called straight through ApiClient; the failure arrives in recorder as "400:" plus the
        // server's message.
        ApiClient.joinByTogetherTeam(context, recorder, teamId);
        assertEquals("400:拼单人数已满", next());

        // back as the member: the team chat greets and delivers to the author's conversation
        signIn("13800002222");
        // A fresh page, so the member's TALK action opens the team chat.
        final BaseActivity member = openTeam(teamId);
        member.findViewById(R.id.tv_together_team_tv3).performClick();
        Intent talk = shadowOf(member).getNextStartedActivity();
        assertEquals(ByTogetherChatActivity.class.getName(), talk.getComponent().getClassName());
        ByTogetherChatActivity chat = Robolectric.buildActivity(ByTogetherChatActivity.class, talk).setup().get();
        ((EditText) chat.findViewById(R.id.id_inputbox_emoji)).setText("我也去");
        chat.findViewById(R.id.id_inputbox_send).performClick();
        final List<String> seen = new ArrayList<>();
        // Reads up to 10 of the latest messages from the reader client's view of the conversation.
        conversation.queryMessages(10, new AVIMMessagesQueryCallback() {
            @Override
            public void done(List<AVIMMessage> messages, AVIMException e) {
                for (AVIMMessage message : messages) {
                    seen.add(((AVIMTextMessage) message).getText());
                }
            }
        });
        // Only the member's text is expected in the conversation.
        assertEquals(Arrays.asList("我也去"), seen);

        // leaving: confirm, and the page closes; the team needs one again
        member.findViewById(R.id.tv_together_team_tv1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms leaving, and the page then finishes.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(member::isFinishing);
        ApiClient.getByTogetherTeam(context, recorder, teamId);
        // The team is fetched through the API, and the result is cast to the page-object response
        // that holds the team.
        ByTogetherTeamBean left = ((cn.lanmeto.god.bean.response.PageObjResponse<Object, ByTogetherTeamBean>) next()).getBusinessObj();
        // One entry is left in joinDetail, and it is the author.
        assertEquals(1, left.joinDetail.size());
        assertTrue(left.isInMember("13800001111"));

        // the author cancels the team: it is no longer open to join
        signIn("13800001111");
        BaseActivity author = openTeam(teamId);
        // For the author the first slot holds KICK, as checked on the author's page earlier;
        // confirming it closes the page.
        author.findViewById(R.id.tv_together_team_tv1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(author::isFinishing);
        signIn("13800003333");
        // A third user no longer gets any third action, so the team cannot be joined.
        assertEquals(View.GONE, openTeam(teamId).findViewById(R.id.tv_together_team_tv3).getVisibility());
    }
}
