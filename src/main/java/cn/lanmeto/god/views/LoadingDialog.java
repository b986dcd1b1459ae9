/*
 * Wraps an AlertDialog that asks the user to confirm cancelling an order, and reports the button
 * pressed to a listener: true for the positive button, false for the negative one.
 */
package cn.lanmeto.god.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * 取消订单确认框
 */
public class LoadingDialog implements DialogInterface.OnClickListener {
    private AlertDialog dialog;
    private LoadingDialogListener listener;

    public LoadingDialog(Activity activity, LoadingDialogListener listener) {
        this.listener = listener;
        dialog = new AlertDialog.Builder(activity).setMessage("确定取消该订单吗?")
                .setPositiveButton("确定", this).setNegativeButton("取消", this).create();
    }

    /**
     * The anchor is not used; this only shows the alert.
     */
    public void showHorizontalFromBottom(View anchor) {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        // Closing with back or a touch outside presses no button, so the listener hears nothing in
        // that case.
        listener.onConfirmResult(which == DialogInterface.BUTTON_POSITIVE);
    }

    public interface LoadingDialogListener {
        void onConfirmResult(boolean confirm);
    }
}
