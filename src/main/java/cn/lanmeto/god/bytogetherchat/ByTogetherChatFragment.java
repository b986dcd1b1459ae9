/*
 * Chat screen for one group order. onCreateView inflates the layout and sets up the title bar, the
 * input box, the pull-to-refresh list and the ChatAdapter. It then opens the conversation whose
 * session id comes from the ByTogetherTeamBean in the activity's intent extras. A progress dialog
 * covers the wait. onConversationOpened either closes the activity on failure or binds the
 * conversation to the base class and adds a welcome message. Each parsed message is tagged with
 * 998 and the team id. Fetching the last page positions the list at the top.
 */
package cn.lanmeto.god.bytogetherchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.ChatConstants;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.bean.ByTogetherTeamBean;
import cn.lanmeto.god.utils.EmptyViews;
import cn.lanmeto.god.views.TitleBarView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.melnodex.chat.BaseChatFragment;
import com.melnodex.chat.ChatAdapter;
import com.melnodex.chat.ChatClient;
import com.melnodex.chat.ChatConversation;
import com.melnodex.chat.ChatMessageBean;
import com.melnodex.utils.ShowMessage;
import com.melnodex.widget.inputbox.InputBox;

public class ByTogetherChatFragment extends BaseChatFragment implements ChatClient.ConversationOpenListener
{
    private LinearLayout layout;
    private ByTogetherTeamBean teamBean;

    public static ByTogetherChatFragment newInstance()
    {
        // The factory takes no arguments, because the team comes from the activity's intent and
        // not from fragment arguments.
        ByTogetherChatFragment f = new ByTogetherChatFragment();
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens. STATE_HIDDEN
        // keeps the keyboard closed when the screen is entered.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        // With a null parent, the layout params of the root XML element are not resolved against
        // the container.
        View view = inflater.inflate(R.layout.fragment_chat_converation, null);
        initTitleBar(view);
        initChatView(view);
        openConversation();

        return view;
    }

    private void initTitleBar(View view)
    {
        TitleBarView titleBarView = (TitleBarView) view.findViewById(R.id.id_chat_titlebar);
        titleBarView.setTitle(R.string.bytogether_name);
        titleBarView.initBackIcon(getActivity(), true);
    }

    private void initChatView(View view)
    {
        // layout must be assigned first, because initInputBox passes it to setInputBoxListener.
        layout = (LinearLayout) view.findViewById(R.id.id_chat_layout);

        initInputBox(view);

        initListView(view, R.id.id_chat_record);
        initRefreshListView(EmptyViews.createEmptyView(getActivity()), R.id.emptyDataText, R.id.emptyDataImage);

        // This fragment is the adapter's callback target. The adapter is set on the list's inner
        // view, not on the refresh wrapper.
        mChatAdapter = new ChatAdapter(getActivity(), this);
        mMessages.getRefreshableView().setAdapter(mChatAdapter);
    }

    private void initInputBox(View view)
    {
        mInputBox = (InputBox) view.findViewById(R.id.id_chat_messagebox);
        // The view ids are positional, so their order must match the parameters of
        // InputBox.initView.
        mInputBox.initView(R.layout.widget_inputbox_layout, R.id.id_inputbox_emoji, R.id.id_inputbox_emotion, R.id.id_inputbox_emo, R.id.id_inputbox_more, R.id.id_inputbox_send, R.id.id_inputbox_more_view, R.id.id_inputbox_more_frame);
        mInputBox.setInputBoxListener(getActivity(), layout, this);
        mInputBox.setEmoRes(new int[] { R.drawable.icon_emo, R.drawable.icon_emo_keyboard });
    }

    private void openConversation()
    {
        Bundle extras = getActivity().getIntent().getExtras();
        // Without extras, no conversation opens and no progress dialog shows, which leaves the
        // chat empty.
        if(extras == null)
        {
            return;
        }

        // teamBean is kept in a field because parseMessageCallBack adds its id to each message.
        teamBean = (ByTogetherTeamBean) extras.getSerializable("teamBean");
        // onConversationOpened hides this dialog on both success and failure.
        showProgressDialog();
        mChatClient = MyApplication.getChatClient();
        // The result arrives in onConversationOpened, because this fragment is the listener.
        mChatClient.openConv(teamBean.getSessionId(), this);
    }

    @Override
    public ChatConversation.ParsedMessageBean parseMessageCallBack(AVIMMessage message)
    {
        ChatConversation.ParsedMessageBean result = super.parseMessageCallBack(message);
        // Whatever the base class set is overwritten with 998, and the team id is added as a
        // string. For example, team 42 adds "42".
        result.t = 998;
        result.addTid(String.valueOf(teamBean.getId()));
        return result;
    }

    @Override
    public void onConversationOpened(AVIMConversation conv, String err)
    {
        hideProgressDialog();
        // A null conversation means the open failed. err is not shown. The user sees a generic
        // toast and the activity closes.
        if(conv == null)
        {
            ShowMessage.showToast(getActivity(), "第三方服务异常,暂时无法打开群聊,请稍后再试！");
            getActivity().finish();
            return;
        }
        initChatClient(conv, true);

        // 显示欢迎语
        sendWelcomeMessage();
    }

    private void sendWelcomeMessage()
    {

        // The message is built here and added through addMessage with SUCCESS status and
        // FROM.OTHER, so it appears as an incoming message from the default service id.
        AVIMTextMessage welcomeMsg = new AVIMTextMessage();
        welcomeMsg.setText(getActivity().getResources().getString(R.string.bytogether_welcome));
        welcomeMsg.setFrom(ChatConstants.TID_DEFAULTSERVICER);
        addMessage(ChatMessageBean.STATUS.SUCCESS, ChatMessageBean.FROM.OTHER, ChatConstants.TID_DEFAULTSERVICER, welcomeMsg, false);
    }

    @Override
    public void onMessageFetchFinish(ChatConversation.FETCHSTATE state, int count)
    {
        // The base class handles every state first, and only LASTPAGE gets extra handling here.
        super.onMessageFetchFinish(state, count);
        switch (state)
        {
            case LASTPAGE:
                // On the last page, count is passed to setListViewPos together with "top".
                setListViewPos("top", count);
                break;
            default:
                break;
        }
    }
}
