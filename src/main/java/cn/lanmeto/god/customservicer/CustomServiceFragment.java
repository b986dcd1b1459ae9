/*
 * A customer-service chat screen. It reads a QuestionBean from the hosting activity's intent,
 * opens the chat conversation named by the question's dialog id, and passes the opened
 * conversation to the base chat fragment. As message pages are fetched, a first-time question has
 * its text sent once, and the last page gets a local welcome line once. The two pending flags keep
 * each of these to a single run per fragment instance. On every pause, the newest chat message in
 * the adapter is reported to the server with its sender and conversation id.
 */
package cn.lanmeto.god.customservicer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.QuestionBean;
import cn.lanmeto.god.utils.EmptyViews;
import cn.lanmeto.god.views.TitleBarView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.messages.AVIMImageMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.melnodex.chat.BaseChatFragment;
import com.melnodex.chat.ChatAdapter;
import com.melnodex.chat.BaseChatMessageBean;
import com.melnodex.chat.ChatClient;
import com.melnodex.chat.ChatConversation;
import com.melnodex.chat.ChatMessageBean;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.inputbox.InputBox;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomServiceFragment extends BaseChatFragment implements
        ApiCallback, ChatClient.ConversationOpenListener {
    private LinearLayout chatLayout;
    private QuestionBean question;
    /**
     * Stays true until sendWelcomeMessage has added the welcome line. It also gates the question
     * send in onMessageFetchFinish, so the question cannot be sent after the welcome line has
     * appeared.
     */
    private boolean welcomePending = true;
    /**
     * Set to false once the opening question has been sent.
     */
    private boolean questionPending = true;

    /**
     * No arguments are attached; the question comes from the activity's intent extras in
     * openConversation.
     */
    public static CustomServiceFragment newInstance() {

        CustomServiceFragment fragment = new CustomServiceFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it for the keyboard, and starts with the soft
        // keyboard hidden.
        getActivity()
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_chat_converation, null);
        initTitleBar(view);
        initChatView(view);
        // Runs after the title bar, input box, list and adapter are set up, so the conversation
        // and fetch callbacks find the views already in place.
        openConversation();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so leaving and returning several times sends one report per pause.
        reportQuestionInfo();
    }

    private void initTitleBar(View view) {
        TitleBarView titleBar = (TitleBarView) view.findViewById(R.id.id_chat_titlebar);
        titleBar.setTitle(R.string.customservice_name);
        titleBar.initBackIcon(getActivity(), true);
    }

    private void initChatView(View view) {
        chatLayout = (LinearLayout) view.findViewById(R.id.id_chat_layout);

        initInputBox(view);

        initListView(view, R.id.id_chat_record);

        initRefreshListView(EmptyViews.createEmptyView(getActivity()), R.id.emptyDataText,
                R.id.emptyDataImage);

        // The adapter is attached to the inner list of the pull-to-refresh view, and mMessages is
        // the field that receives the fetched messages.
        mChatAdapter = new ChatAdapter(getActivity(), this);
        mMessages.getRefreshableView().setAdapter(mChatAdapter);

    }

    private void initInputBox(View view) {
        mInputBox = (InputBox) view.findViewById(R.id.id_chat_messagebox);
        mInputBox.initView(R.layout.widget_inputbox_layout,
                R.id.id_inputbox_emoji,
                R.id.id_inputbox_emotion,
                R.id.id_inputbox_emo,
                R.id.id_inputbox_more,
                R.id.id_inputbox_send,
                R.id.id_inputbox_more_view,
                R.id.id_inputbox_more_frame
        );
        mInputBox.setInputBoxListener(getActivity(), chatLayout, this);
        mInputBox.setEmoRes(new int[]{R.drawable.icon_emo, R.drawable.icon_emo_keyboard});
    }


    /**
     * Walks the adapter list from its end backwards and reports only the first ChatMessageBean it
     * finds. For example, with [ChatMessageBean "hi", other bean], index 1 is skipped and "hi" is
     * reported. The "question" key is filled for text and image messages only; any other message
     * type is sent without it.
     */
    private void reportQuestionInfo() {

        if (mChatAdapter == null) {
            return;
        }

        List<BaseChatMessageBean> messages = mChatAdapter.getMessage();

        // A missing adapter, a null list or an empty list sends no report.
        if (messages == null || messages.size() == 0) {
            return;
        }

        // 上报最后一条消息
        for (int i = messages.size() - 1; i >= 0; i--) {

            BaseChatMessageBean mb = messages.get(i);

            if (mb instanceof ChatMessageBean) {

                ChatMessageBean cmb = (ChatMessageBean) mb;

                com.avos.avoscloud.im.v2.AVIMMessage message = cmb
                        .getMessage();

                Map<String, Object> params = new HashMap<String, Object>();

                params.put("csserial", message.getFrom());

                params.put("dialogid", message.getConversationId());

                if (message instanceof AVIMTextMessage) {

                    params.put("question",
                            ((AVIMTextMessage) message).getText());

                } else if (message instanceof AVIMImageMessage) {

                    // Images have no text, so a fixed label stands in for the question.
                    params.put("question", "[图像]");
                }

                // 上报问题信息

                ApiClient.reportCustomServiceQuestion(getContext(), this, params);

                // Stops after the newest chat message, so exactly one report is made per call.
                return;
            }
        }
    }

    /**
     * Without intent extras, or without a "question_info" entry, this returns before the progress
     * dialog or openConv, and the conversation is never opened.
     */
    private void openConversation() {

        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle == null) {
            return;
        }

        question = (QuestionBean) bundle
                .getSerializable("question_info");

        if (question == null) {
            return;
        }

        showProgressDialog();

        mChatClient = MyApplication.getChatClient();

        setVirtualMember("客服");
        // The result arrives in onConversationOpened, which hides the progress dialog shown above.
        mChatClient.openConv(question.getDialogId(), this);
    }

    /**
     * Takes the base class's parsed result, then sets its t to 999 and adds the question's dialog
     * id as a cid. This relies on question having been set by openConversation.
     */
    @Override
    public ChatConversation.ParsedMessageBean parseMessageCallBack(com.avos.avoscloud.im.v2.AVIMMessage message) {

        ChatConversation.ParsedMessageBean pm = super.parseMessageCallBack(message);

        pm.t = 999;
        pm.addCid(question.getDialogId());

        return pm;
    }

    @Override
    public void onConversationOpened(AVIMConversation conversation,
                                     String error) {
        hideProgressDialog();
        // A null conversation means opening failed. The error text is not shown; the user sees a
        // toast and the activity closes.
        if (conversation == null) {

            ShowMessage.showToast(getActivity(), "第三方服务异常,暂时无法打开客服,请稍后再试！");
            getActivity().finish();
            return;
        }

        initChatClient(conversation, true);
    }

    /**
     * 添加客服欢迎语句,只添加一次
     */
    private void sendWelcomeMessage() {

        if (!welcomePending) {

            return;
        }

        // Built locally with VIRTUALCS as the sender and added through addMessage as a successful
        // incoming message, rather than passed to sendMessage.
        AVIMTextMessage workMsg = new AVIMTextMessage();
        workMsg.setText(mContext.getResources().getString(R.string.customservice_welcome));

        workMsg.setFrom(VIRTUALCS);

        addMessage(ChatMessageBean.STATUS.SUCCESS,
                ChatMessageBean.FROM.OTHER, VIRTUALCS, workMsg,
                false);

        welcomePending = false;

    }

    @Override
    public void onMessageFetchFinish(ChatConversation.FETCHSTATE state,
                                     int messageCount) {

        // This runs on every fetch callback until a LASTPAGE fetch adds the welcome message. The
        // question text is sent once, on the first such callback, while isFirst() holds.
        if (question.isFirst() && welcomePending && questionPending) {

            AVIMTextMessage q = new AVIMTextMessage();
            q.setText(question.getQuestion());

            sendMessage(q);
            questionPending = false;
        }

        // The question is sent before the base class processes the fetch, so it goes out on the
        // first callback.
        super.onMessageFetchFinish(state, messageCount);

        switch (state) {

            // Only the LASTPAGE state adds the welcome line and scrolls the list using
            // messageCount; every other state leaves the list as the base class set it.
            case LASTPAGE:

                sendWelcomeMessage();

                setListViewPos("top", messageCount);
                break;
            default:
                break;
        }
    }

    /**
     * Results of the question report are ignored, whether it fails or succeeds.
     */
    @Override
    public void onFailure(ApiUrls.FormType action, int statusCode,
                             String content, Object tag) {

    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object tag) {

    }
}
