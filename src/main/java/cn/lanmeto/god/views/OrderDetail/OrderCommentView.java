/*
 * Shows the comment row for an order and, depending on the comment status, either invites the user
 * to write a comment or loads and displays the existing one. refreshUi first hides the row. For
 * status 1 with pay status 2 it shows the row at once; for status 2 it starts an asynchronous
 * request, and the onSuccess or onFailure callback decides visibility. The commentStatus and
 * commentId fields are shared between these steps and the row's click handler. That handler either
 * hands the order to the comment invite helper or opens the comment detail page.
 */
package cn.lanmeto.god.views.OrderDetail;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.activity.CommentDetailWebActivity;
import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.CommentBean;
import cn.lanmeto.god.bean.MallOrder;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.views.comment.CommentInviteHelper;

public class OrderCommentView extends OrderDetailBaseView implements OnClickListener, ApiCallback {
    private View rootView;
    private RatingBar ratingBar;
    private TextView commentText;

    /**
     * Optional; without it, taps on an uncommented order do nothing.
     */
    private CommentInviteHelper commentPostListener;
    /**
     * Stays 0 until the comment info request succeeds, and onClick ignores taps while it is 0.
     */
    private long commentId;

    /**
     * 1-未评论, 2-已评论
     */
    private int commentStatus = 0;

    protected void getView() {
        rootView = findViewById(R.id.rootView);
        ratingBar = (RatingBar) findViewById(R.id.ratingBar);
        commentText = (TextView) findViewById(R.id.tv_comment);
        rootView.setOnClickListener(this);
    }

    protected void refreshUi() {
        commentStatus = shopOrder.getCommentStatus();
        // The row is hidden first, so a status with no matching branch, or a request still in
        // flight, leaves nothing showing.
        rootView.setVisibility(View.GONE);
        // Status 1 shows the prompt only when the pay status is 2; status 2 leaves visibility to
        // the request callback.
        if (commentStatus == 1 && (payStatus == 2)) {
            rootView.setVisibility(View.VISIBLE);
            ratingBar.setRating(0f);
            commentText.setText("发表评论");
        } else if (commentStatus == 2) {
            requestCommentInfo();
        }
    }

    private void requestCommentInfo() {
        // The result comes back through onSuccess or onFailure on this view, identified by the
        // form type.
        ApiClient.getOrderCommentInfo(context, this, order.getShopId(), order.getOrderNo());
    }

    protected int getInflateLayout() {
        return R.layout.include_order_comment_view;
    }

    public OrderCommentView(Context context) {
        super(context);
        this.context = context;
    }

    public OrderCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCommentOrderPost(CommentInviteHelper listener) {
        commentPostListener = listener;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.rootView:
                if (commentStatus == 1) {
                    // Uses the order loaded by bind.
                    submitComment(order, v);
                } else if (commentStatus == 2) {
                    // 查看个人评论
                    if (commentId == 0) {
                        return;
                    }
                    Intent intent = new Intent(context, CommentDetailWebActivity.class);
                    intent.putExtra("id", commentId + "");
                    context.startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    private void submitComment(MallOrder order, final View view) {
        if (commentPostListener == null)
            return;
        // Disabling the row blocks repeated taps while a post is pending; the row is enabled again
        // when the callback reports, whether or not the post succeeded.
        view.setEnabled(false);
        commentPostListener.inviteComment(order.getMallId(), order.getShopId(), order.getOrderNo(),
                new CommentInviteHelper.CommentPostCallback() {
                    @Override
                    public void onPosted(boolean success) {
                        view.setEnabled(true);
                    }
                });
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object response) {
        switch (action) {
            case API_GET_ORDER_COMMENT_INFO_FORM:
                // The business object is cast to a comment; a null object means no comment exists,
                // and the row stays hidden.
                CommentBean commentBean = (CommentBean) ((PageObjResponse) response).getBusinessObj();
                if (commentBean != null) {
                    rootView.setVisibility(View.VISIBLE);
                    String ratingStr = commentBean.getScore();
                    // The score arrives as text and must parse as a float; for example, "4.5" sets
                    // a rating of 4.5.
                    ratingBar.setRating(Float.valueOf(ratingStr));
                    commentText.setText("查看评论");
                    commentId = commentBean.getCommentId();
                } else {
                    rootView.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int errorCode, String errorMessage, Object response) {
        switch (action) {
            case API_GET_ORDER_COMMENT_INFO_FORM:
                // A failed lookup hides the row instead of showing an empty rating.
                rootView.setVisibility(View.GONE);
                break;
        }
    }
}
