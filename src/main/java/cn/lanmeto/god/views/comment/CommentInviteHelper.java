/*
 * Opens the comment posting screen for an order and reports once whether a comment was posted.
 * Only the host activity receives the result, so it must pass its onActivityResult calls on to
 * this helper's onActivityResult, which consumes the callback that inviteComment stored.
 */
package cn.lanmeto.god.views.comment;

import android.app.Activity;
import android.content.Intent;

import com.melnodex.utils.PicturePick;

/**
 * 邀请用户评价订单: 打开发表评论页, 页面返回后告知结果
 */
public class CommentInviteHelper {
    public static final int REQUEST_POST_COMMENT = 0x3001;
    private Activity activity;
    private PicturePick.OnPermissionListener permissionListener;
    private CommentPostCallback callback;

    public CommentInviteHelper(Activity activity, PicturePick.OnPermissionListener permissionListener) {
        this.activity = activity;
        this.permissionListener = permissionListener;
    }

    public void inviteComment(long mallId, long shopId, String orderNo, CommentPostCallback callback) {
        this.callback = callback;
        Intent intent = new Intent();
        intent.setClassName(activity, "cn.lanmeto.god.activity.CommentPostActivity");
        intent.putExtra("mallid", mallId);
        intent.putExtra("shopid", shopId);
        intent.putExtra("orderno", orderNo);
        activity.startActivityForResult(intent, REQUEST_POST_COMMENT);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes are ignored, and with no callback (never set, already used or
        // released) a late result does nothing.
        if (requestCode != REQUEST_POST_COMMENT || callback == null) {
            return;
        }
        // Only RESULT_OK counts as posted; a cancel or any other code reports false, and the
        // callback is then dropped so it fires at most once per invite.
        callback.onPosted(resultCode == Activity.RESULT_OK);
        callback = null;
    }

    public void release() {
        callback = null;
        permissionListener = null;
    }

    public interface CommentPostCallback {
        void onPosted(boolean success);
    }
}
