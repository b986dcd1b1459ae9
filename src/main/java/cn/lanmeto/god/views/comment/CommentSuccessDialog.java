/*
 * Confirms a posted comment, naming its target through CommentInitRequest.getTargetName inside a
 * string resource. Each show call rewrites the tip and rebinds the OK button, so one dialog can be
 * shown again with other data or another listener.
 */
package cn.lanmeto.god.views.comment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.bean.CommentInitBean;
import cn.lanmeto.god.helper.CommentInitRequest;

/**
 * Tells that the comment on the mall or shop was sent; its button closes it and runs the
 * listener.
 */
public class CommentSuccessDialog extends Dialog {

    public CommentSuccessDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_comment_success);
    }

    public void show(int authCode, CommentInitBean commentInit, boolean cancelable, final View.OnClickListener listener) {
        ((TextView) findViewById(R.id.tv_comment_success_tip)).setText(getContext().getString(R.string.comment_success_tip,
                CommentInitRequest.getTargetName(authCode, commentInit)));
        findViewById(R.id.tv_comment_success_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the listener runs, so the listener always runs with the dialog
                // already closed.
                dismiss();
                listener.onClick(v);
            }
        });
        // cancelable decides whether back or a tap outside may close it without running the
        // listener.
        setCancelable(cancelable);
        show();
    }
}
