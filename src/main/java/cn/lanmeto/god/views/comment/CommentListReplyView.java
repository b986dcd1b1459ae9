/*
 * Footer of a comment row: a like counter and like action, plus a preview of up to two replies.
 * bind runs setIsZan, then setReply. The like state is found by looking for the session's SSO uid
 * in the comment's like list. When it is absent, a click listener is installed. That listener
 * sends not-logged-in users to LoginActivity; otherwise it updates the bean and views at once,
 * removes itself and sends the request through ApiClient with this view as the callback. Replies
 * pass through filterReplies before the slots and the "more" label are filled.
 */
package cn.lanmeto.god.views.comment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.LoginActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.CommentReplyBean;
import cn.lanmeto.god.utils.StringUtils2;

import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class CommentListReplyView extends RelativeLayout implements ApiCallback {

    // 点赞
    private TextView likeCountView;
    private ImageView likeIcon;
    private TextView msgView;

    // 前两个
    private LinearLayout likeLayout;
    private LinearLayout replyLayout;
    /**
     * Parallel arrays: index 0 is the first reply slot and index 1 the second. Their length of 2
     * caps the preview.
     */
    private View[] replyLayouts;
    private TextView[] replyNameViews;
    private TextView[] replySayViews;
    private TextView replyMoreView;

    private Context context;

    public CommentListReplyView(Context context) {
        super(context);
        this.context = context;

        // initLikeView must run first, because it inflates the layout that initReplyViews searches
        // with findViewById.
        initLikeView();
        initReplyViews();
    }

    public CommentListReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        initLikeView();
        initReplyViews();
    }

    private void initLikeView() {
        View.inflate(context, R.layout.view_comment_list_like, this);
        likeLayout = (LinearLayout) findViewById(R.id.rl_comment_list_like);
        likeIcon = (ImageView) findViewById(R.id.iv_comment_list_like);
        likeCountView = (TextView) findViewById(R.id.tv_comment_list_likenum);
        msgView = (TextView) findViewById(R.id.rl_comment_list_msg);
    }

    private void initReplyViews() {
        replyLayout = (LinearLayout) findViewById(R.id.ll_comment_list_reply);
        replyMoreView = (TextView) findViewById(R.id.tv_comment_list_reply_more);

        replyLayouts = new View[2];
        replyLayouts[0] = findViewById(R.id.ll_comment_list_reply_1);
        replyLayouts[1] = findViewById(R.id.ll_comment_list_reply_2);

        replyNameViews = new TextView[2];
        replyNameViews[0] = (TextView) findViewById(R.id.tv_comment_list_reply_1_name);
        replyNameViews[1] = (TextView) findViewById(R.id.tv_comment_list_reply_2_name);

        replySayViews = new TextView[2];
        replySayViews[0] = (TextView) findViewById(R.id.tv_comment_list_reply_1_say);
        replySayViews[1] = (TextView) findViewById(R.id.tv_comment_list_reply_2_say);
    }


    public void bind(CommentBean comment) {
        setIsZan(comment);
        setReply(comment);
    }

    private void setReply(CommentBean commentBean) {
        List<CommentReplyBean> replies = filterReplies(commentBean.getCommentReplyVo());

        // The list is null when the bean had no replies, and empty when every reply was filtered
        // out. Both cases hide the whole reply area.
        if (replies == null || replies.size() == 0) {
            replyLayout.setVisibility(View.GONE);
            return;
        } else {
            replyLayout.setVisibility(View.VISIBLE);
            // With 5 kept replies, showCount is 2, no slot is hidden and the "more" label shows 5.
            // With 1 reply, slot 2 is hidden and the label is gone.
            int showCount = replies.size() > 2 ? 2 : replies.size();

            for (int i = 0; i < showCount; i++) {
                CommentReplyBean reply = replies.get(i);

                replyLayouts[i].setVisibility(View.VISIBLE);
                setReplyName(replyNameViews[i], reply);
                replySayViews[i].setText(reply.getContent());
            }

            // Slots left over from an earlier bind of this recycled view are hidden here.
            for (int i = showCount; i < replyLayouts.length; i++) {
                replyLayouts[i].setVisibility(View.GONE);
            }

            replyMoreView.setVisibility(replies.size() > 2 ? View.VISIBLE : View.GONE);
            if (replies.size() > 2) {
                // The count is the filtered total, not the size of the bean's raw list.
                replyMoreView.setText("全部" + replies.size() + "个回复");
                replyMoreView.setVisibility(View.VISIBLE);
            } else {
                replyMoreView.setVisibility(View.GONE);
            }
        }
    }

    private List<CommentReplyBean> filterReplies(List<CommentReplyBean> replies) {
        if (replies == null) {
            return null;
        }
        List<CommentReplyBean> filtered = new ArrayList<CommentReplyBean>();
        for (CommentReplyBean r : replies) {
            // Type 5 replies are removed before counting, so neither the slots nor the total
            // include them.
            if (r.getType() == 5) { // 忽略类型为5的回复
                continue;
            }
            filtered.add(r);
        }
        return filtered;
    }

    private void setReplyName(TextView replyNameView, CommentReplyBean reply) {
        if (reply == null) {
            return;
        }
        String name = reply.getAbName();
        // An empty display name falls back to the formatted abId.
        name = StringUtils2.isEmpty(name) ? StringUtils2.formatPhone(reply.getAbId()) : name;
        // Types 1, 2 and 3 replace the name with a fixed role label. Any other type shows "name :
        // ".
        name = reply.getType() == 1 ? "店员回复 : "
                : reply.getType() == 2 ? " 店长回复 : " : reply.getType() == 3
                ? " 商场回复 : " : name + " : ";
        replyNameView.setText(name);
    }

    private void setIsZan(final CommentBean commentBean) {
        likeCountView.setText("" + commentBean.getZanCount());

        String currentSsoUid = MyApplication.getSession().getSsoUid();
        boolean isCurrentUserZan = false;
        if (commentBean.getZan() != null) {
            for (String u : commentBean.getZan()) {
                if (u.equals(currentSsoUid)) {
                    isCurrentUserZan = true;
                    break;
                }
            }
        }
        likeCountView.setSelected(isCurrentUserZan);
        likeIcon.setSelected(isCurrentUserZan);
        // An already-liked comment gets no listener, so it cannot be liked twice from this view.
        likeLayout.setOnClickListener(isCurrentUserZan ? null : createLikeListener(commentBean));
    }

    private OnClickListener createLikeListener(final CommentBean commentBean) {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                TCAgent.onEvent(context, "评价列表页", "评价列表页_赞");
                UserSession session = MyApplication.getSession();
                // An empty token opens the login screen and changes nothing, so the listener stays
                // for a later tap.
                if (StringUtils2.isEmpty(session.getToken())) {
                    Intent loginIntent = new Intent(context, LoginActivity.class);
                    context.startActivity(loginIntent);
                    return;
                }

                String ssoUid = session.getSsoUid();
                // The bean and the views change before the request is sent. Clearing the listener
                // stops repeated taps from sending more requests.
                commentBean.addZan(ssoUid);
                likeCountView.setText("" + commentBean.getZanCount());
                likeIcon.setSelected(true);
                likeCountView.setSelected(true);
                likeLayout.setOnClickListener(null);

                long commentId = commentBean.getCommentId();
                ApiClient.zanComment(context, CommentListReplyView.this, commentId);
            }
        };
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object obj) {

    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object param) {

    }
}
