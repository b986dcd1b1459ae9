/*
 * Exercises customer-service chat against a local mall server and the in-memory chat cloud. setUp
 * signs in with a token the server issued, the mobile number and a fresh chat client id. The first
 * test walks through the guide, question list, question form, refreshed list and chat, while a
 * servicer-side client from servicerSide replies through say. Chat rows are read back through
 * adapter and texts, and pull drags the list to load earlier messages.
 */
package cn.lanmeto.god.customservicer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.ServerLogin;
import cn.lanmeto.god.Wait;
import cn.lanmeto.god.bean.MallInfoBean;
import cn.lanmeto.god.bean.QuestionBean;
import cn.lanmeto.god.activity.QuestionCreateActivity;
import cn.lanmeto.god.activity.QuestionGuideActivity;
import cn.lanmeto.god.activity.QuestionListActivity;
import cn.lanmeto.god.views.ConfirmDialog;
import cn.lanmeto.god.utils.PrefsStore;
import mallserver.MallServer;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.melnodex.chat.BaseChatMessageBean;
import com.melnodex.chat.ChatAdapter;
import com.melnodex.chat.ChatClient;
import com.melnodex.chat.ChatMessageBean;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshListView;
import com.melnodex.widget.pulltorefresh.library.PullToRefreshSwipeExpandableListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Customer service: from the guide, a question to a mall (empty refused) is sent and listed, and its chat shows sent text and pictures, replies, and earlier messages on pull. */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceChatTest {
    /**
     * The port comes from stub.server.port, or 18080 when it is unset.
     */
    private static final int PORT = Integer.getInteger("stub.server.port", 18080);
    private MallServer server;
    @Before
    public void setUp() throws Exception {
        server = MallServer.start(PORT);
        // The token is the one the server issued for 13800001234, and the same number is stored as
        // the mobile the question form pre-fills.
        PrefsStore.put("token", ServerLogin.token("13800001234"));
        PrefsStore.put("mobile", "13800001234");
        // the in-memory chat cloud outlives a test, so each test chats as a new client
        PrefsStore.put("chat_clientid", "god-" + System.nanoTime());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Opens a chat client under the servicer's id without waiting on the open result. It returns
     * that client's handle on the dialog's conversation, so messages can be sent as the other
     * party.
     */
    private static AVIMConversation servicerSide(String servicer, String dialogId) {
        AVIMClient client = AVIMClient.getInstance(servicer);
        client.open(new AVIMClientCallback() {
            @Override
            public void done(AVIMClient c, AVIMException e) {
            }
        });
        return client.getConversation(dialogId);
    }

    private static void say(AVIMConversation conversation, String text) {
        AVIMTextMessage message = new AVIMTextMessage();
        message.setText(text);
        // The send result is ignored; tests check delivery by what the chat screen shows.
        conversation.sendMessage(message, new AVIMConversationCallback() {
            @Override
            public void done(AVIMException e) {
            }
        });
    }

    private static ActivityController<CustomServiceActivity> openChat(QuestionBean question) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomServiceActivity.class);
        // The question travels as the question_info extra. setup takes the chat through create,
        // start and resume before the controller is returned.
        intent.putExtra("question_info", question);
        return Robolectric.buildActivity(CustomServiceActivity.class, intent).setup();
    }

    private static ChatAdapter adapter(Activity chat) {
        PullToRefreshListView list = (PullToRefreshListView) chat.findViewById(R.id.id_chat_record);
        ListAdapter adapter = list.getRefreshableView().getAdapter();
        // A list with header or footer views hands back a wrapping adapter, so the ChatAdapter is
        // taken from inside it when needed.
        return (ChatAdapter) (adapter instanceof android.widget.WrapperListAdapter
                ? ((android.widget.WrapperListAdapter) adapter).getWrappedAdapter() : adapter);
    }

    private static List<String> texts(Activity chat) {
        List<String> texts = new ArrayList<>();
        for (BaseChatMessageBean bean : adapter(chat).getMessage()) {
            // Every row is cast to ChatMessageBean, and its text is what ChatClient gives for that
            // message; a picture reads as [图片], as the first test expects.
            texts.add(ChatClient.getMessageText(((ChatMessageBean) bean).getMessage()));
        }
        return texts;
    }

    @Test
    public void questionIsListedAndItsChatShowsTextPicturesAndReplies() throws Exception {
        // whom to ask, for a mall: the guide offers to contact it at once, or lists my mall questions
        PrefsStore.put("city_id", 1L);
        Intent guideIntent = QuestionGuideActivity.createIntent(RuntimeEnvironment.getApplication()).putExtra("mallid", 11L);
        QuestionGuideActivity guide = Robolectric.buildActivity(QuestionGuideActivity.class, guideIntent).setup().get();
        // The confirm dialog is not shown at once, so the test waits until it is the latest
        // dialog; it names mall 11 by its title.
        Wait.until(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("联系 蓝湾购物中心 商场?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent direct = shadowOf(guide).getNextStartedActivity();
        assertEquals(QuestionCreateActivity.class.getName(), direct.getComponent().getClassName());
        // Contacting the mall directly opens the question form with type 2. The entries below map
        // mall to 2, shop to 3 and umall to 1.
        assertEquals(2, direct.getIntExtra("type", 0));
        guide.findViewById(R.id.id_question_guide_mall).performClick();
        Intent listIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(QuestionListActivity.class.getName(), listIntent.getComponent().getClassName());
        assertEquals(2, listIntent.getIntExtra("type", 0));
        guide.findViewById(R.id.id_question_guide_shop).performClick();
        assertEquals(3, shadowOf(guide).getNextStartedActivity().getIntExtra("type", 0));
        guide.findViewById(R.id.id_question_guide_umall).performClick();
        assertEquals(1, shadowOf(guide).getNextStartedActivity().getIntExtra("type", 0));
        // The controller is kept so the list can be stopped and restarted once the question
        // exists.
        ActivityController<QuestionListActivity> listController = Robolectric.buildActivity(QuestionListActivity.class, listIntent).setup();
        QuestionListActivity list = listController.get();
        ExpandableListView questions = ((PullToRefreshSwipeExpandableListView) list.findViewById(R.id.id_question_list)).getRefreshableView();
        // no question yet: the list shows its empty text
        Wait.until(() -> questions.getEmptyView().findViewById(R.id.emptyDataText).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.id_question_ask).performClick();
        Intent ask = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionCreateActivity.class.getName(), ask.getComponent().getClassName());

        QuestionCreateActivity create = Robolectric.buildActivity(QuestionCreateActivity.class, ask).setup().get();
        Spinner malls = (Spinner) create.findViewById(R.id.sp_ask_question_mall);
        // The spinner fills from the server, so the test waits until mall 11 is the selected
        // entry.
        Wait.until(() -> malls.getSelectedItem() != null && ((MallInfoBean) malls.getSelectedItem()).getId() == 11);
        // The contact number is pre-filled from the stored mobile.
        assertEquals("13800001234", ((EditText) create.findViewById(R.id.id_ask_question_tel)).getText().toString());
        create.findViewById(R.id.tv_title_righttext_1).performClick();
        // Submitting with empty content is refused with this toast.
        assertEquals("内容或联系方式不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.id_ask_question_text)).setText("停车场几点关门");
        create.findViewById(R.id.tv_title_righttext_1).performClick();
        // The form closes only after the server accepts the question, hence the wait.
        Wait.until(create::isFinishing);

        // Taking the list through stop, restart and resume makes it load again and pick up the new
        // question.
        listController.pause().stop().restart().start().resume();
        Wait.until(() -> questions.getExpandableListAdapter().getGroupCount() == 1);
        QuestionBean listed = (QuestionBean) questions.getExpandableListAdapter().getGroup(0);
        assertEquals("停车场几点关门", listed.getQuestion());
        assertEquals("蓝湾购物中心客服", listed.getCsName());
        assertTrue(listed.isFirst());
        // Flat positions count header views first, so the first group sits at
        // getHeaderViewsCount().
        questions.performItemClick(null, questions.getHeaderViewsCount(), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomServiceActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<CustomServiceActivity> controller = Robolectric.buildActivity(CustomServiceActivity.class, open).setup();
        Activity chat = controller.get();
        // the question goes out first, then the servicer's welcome
        assertEquals(List.of("停车场几点关门", chat.getString(R.string.customservice_welcome)), texts(chat));

        EditText edit = (EditText) chat.findViewById(R.id.id_inputbox_emoji);
        // Text made only of spaces is not sent; it does not appear among the rows checked below.
        edit.setText("   ");
        chat.findViewById(R.id.id_inputbox_send).performClick();
        edit.setText("今天呢？");
        chat.findViewById(R.id.id_inputbox_send).performClick();
        // A real send clears the input box.
        assertEquals("", edit.getText().toString());

        chat.findViewById(R.id.id_inputbox_more).performClick();
        // The album entry sits in the more panel, which is opened first.
        chat.findViewById(R.id.id_inputbox_more_album).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(chat.getCacheDir(), "ticket.png");
        // An empty file in the cache directory is enough to act as the picked picture, returned
        // below as a file URI with RESULT_OK.
        photo.createNewFile();
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The servicer answers on the listed question's dialog, using its servicer serial as the
        // client id.
        say(servicerSide(listed.getCsSerial(), listed.getDialogId()), "晚上十点关门");

        List<String> shown = texts(chat);
        // Rows keep arrival order: question, welcome, typed text, picture, reply.
        assertEquals(List.of("停车场几点关门", chat.getString(R.string.customservice_welcome), "今天呢？", "[图片]", "晚上十点关门"), shown);
        ChatMessageBean picture = (ChatMessageBean) adapter(chat).getMessage().get(3);
        // The picture row keeps the local path of the picked file and ends with SUCCESS status.
        assertEquals(photo.getPath(), ((AVIMImageMessage) picture.getMessage()).getLocalFilePath());
        assertEquals(ChatMessageBean.STATUS.SUCCESS, picture.getStatus());
        // The reply is marked as coming from the other side.
        assertEquals(ChatMessageBean.FROM.OTHER, ((ChatMessageBean) adapter(chat).getMessage().get(4)).getFrom());
        // Rows inflated with no convertView or parent show the picture's image view and the
        // reply's text.
        View pictureRow = adapter(chat).getView(3, null, null);
        assertEquals(View.VISIBLE, pictureRow.findViewById(R.id.id_chat_image).getVisibility());
        View replyRow = adapter(chat).getView(4, null, null);
        assertEquals("晚上十点关门", ((TextView) replyRow.findViewById(R.id.id_chat_message)).getText().toString());

        // leaving the chat reports the newest message of the dialog
        controller.pause();
        // The report is asynchronous, so the test waits until the server's request log has an
        // updatedialog call whose question parameter is the reply text.
        Wait.until(() -> server.requests().stream().anyMatch(r -> r.path().equals("api/customerservice/updatedialog")
                && "晚上十点关门".equals(r.params().get("question"))));
    }

    @Test
    public void chatShowsTheLatestTenInOrderAndEarlierOnesOnPull() {
        // A fresh dialog id keeps messages from other tests out of this conversation.
        AVIMConversation servicer = servicerSide("servicer-1-0", "dialog-" + System.nanoTime());
        for (int i = 1; i <= 13; i++) {
            say(servicer, "消息" + i);
        }
        QuestionBean question = new QuestionBean();
        question.setDialogId(servicer.getConversationId());
        // Only the dialog id, type and question text are set, and the chat opens on that
        // conversation with them.
        question.setCstype(1);
        question.setQuestion("消息1");

        Activity chat = openChat(question).get();
        List<String> latest = new ArrayList<>();
        for (int i = 4; i <= 13; i++) {
            latest.add("消息" + i);
        }
        // Of 13 messages, the first page shows the newest ten, 消息4 to 消息13, oldest first.
        assertEquals(latest, texts(chat));

        pull((PullToRefreshListView) chat.findViewById(R.id.id_chat_record));
        List<String> all = new ArrayList<>();
        for (int i = 1; i <= 13; i++) {
            all.add("消息" + i);
        }
        all.add(chat.getString(R.string.customservice_welcome));
        // After the pull, the three earlier messages come before them and the welcome line is
        // added at the end, for 14 rows.
        assertEquals(all, texts(chat));
    }

    /** Drags the list down from its top far enough to refresh. */
    private static void pull(View list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 10, near the top of the list.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        // The drag ends 890 pixels lower, far enough for the refresh the test expects.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        // Releasing at the end of the drag starts the refresh.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
        Wait.until(() -> true);
    }
}
