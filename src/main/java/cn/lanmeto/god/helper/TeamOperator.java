/*
 * Runs a group-order team's actions for one team id. Joining opens the team's chat conversation
 * first and only then signs up through the API; cancelling calls the API directly; sharing builds
 * a WeChat share link. Join and cancel answers come back through the shared ApiCallback methods,
 * which tell them apart by API type and report JOIN or KICK to the listener with the result.
 */
package cn.lanmeto.god.helper;

import android.app.Activity;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.WebUrls;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.melnodex.chat.ChatClient;
import com.melnodex.utils.ShowMessage;

import java.text.SimpleDateFormat;
import java.util.Locale;

import cn.share.ShareBuilder;

/**
 * 拼单小组的操作:加入(先加入群聊再报名)、取消、分享
 */
public class TeamOperator implements ApiCallback, ChatClient.ConversationOpenListener {

    /**
     * Each action carries its button text; only JOIN and KICK are reported through the listener in
     * this class.
     */
    public enum TeamAction {
        JOIN("我要拼"), KICK("取消拼单"), SHARE("分享"), TALK("群聊");

        public String text;

        TeamAction(String text) {
            this.text = text;
        }
    }

    public interface TeamOperatorListener {
        void onActionResult(TeamAction action, boolean isSuccess, Object binObj);
    }

    private Activity activity;
    private long teamId;
    private TeamOperatorListener listener;

    public TeamOperator(Activity activity, long teamId, TeamOperatorListener listener) {
        this.activity = activity;
        this.teamId = teamId;
        this.listener = listener;
    }

    public void join(String sessionId) {
        MyApplication.getChatClient().openConv(sessionId, this);
    }

    @Override
    public void onConversationOpened(AVIMConversation conversation, String error) {
        // A null conversation means the chat could not be opened, so the join request is never
        // sent and the listener gets the error text.
        if (conversation == null) {
            ShowMessage.showToast(activity, "第三方服务异常,暂时无法加入拼单,请稍后再试！");
            listener.onActionResult(TeamAction.JOIN, false, error);
            return;
        }
        ApiClient.joinByTogetherTeam(activity, this, teamId);
    }

    public void cancel(String sessionId) {
        ApiClient.cancelByTogetherTeam(activity, this, teamId);
    }

    public void share(String mallName, int needCount, long happenTime) {
        // The share text joins this formatted time, the mall name and the count of people still
        // needed.
        String time = new SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(happenTime);
        String url = WebUrls.spellGroupUrl + teamId;
        ShareBuilder.create(activity).setTitle("一起来拼单").setText(time + "在" + mallName + "拼单,还差" + needCount + "人")
                .setUrl(url).setSiteUrl(url).initShare().shareToWechat(url, url, null);
    }

    @Override
    public void onSuccess(ApiUrls.FormType apiType, Object data) {
        // Any API type other than the join form is reported as KICK.
        listener.onActionResult(apiType == ApiUrls.FormType.API_JOIN_BYTOGETHER_TEAM_FORM ? TeamAction.JOIN
                : TeamAction.KICK, true, data);
    }

    @Override
    public void onFailure(ApiUrls.FormType apiType, int code, String message, Object data) {
        ShowMessage.showToast(activity, message);
        listener.onActionResult(apiType == ApiUrls.FormType.API_JOIN_BYTOGETHER_TEAM_FORM ? TeamAction.JOIN
                : TeamAction.KICK, false, message);
    }
}
