/*
 * Sets the title, message and buttons in the constructor and sends both buttons through one
 * onClick handler. Optional text sizes are applied in onStart, once the dialog's views exist.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanmeto.god.helper.DialogHelper;

/**
 * An AlertDialog with a cancel and a confirm button; a button whose text is empty is left out.
 * Either button closes the dialog and calls its ConfirmListener, and the ConfirmCallback given to
 * show(tag, callback) hears which one it was.
 */
public class ConfirmDialog extends AlertDialog implements DialogInterface.OnClickListener {

    public interface ConfirmListener {
        void onConfirm();
    }

    private ConfirmListener cancelListener;
    private ConfirmListener confirmListener;
    /**
     * Set by show(tag, callback) and told, together with the tag, whether the confirm button was
     * pressed.
     */
    private DialogHelper.ConfirmCallback callback;
    private Object tag;
    // 0 keeps the theme's size; set values are in sp.
    private float titleSize;
    private float messageSize;

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText, ConfirmListener listener) {
        // Passes a null cancel text, so only a confirm button appears.
        this(context, title, message, confirmText, null, listener, null);
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText, ConfirmListener listener) {
        this(context, title, message, confirmText, cancelText, listener, null);
    }

    public ConfirmDialog(Context context, String title, String message, String confirmText, String cancelText,
                         ConfirmListener confirmListener, ConfirmListener cancelListener) {
        super(context);
        this.cancelListener = cancelListener;
        this.confirmListener = confirmListener;
        // setTexts takes its arguments in a different order from the constructor: message, cancel,
        // confirm, title.
        setTexts(message, cancelText, confirmText, title);
    }

    /**
     * Calling this again replaces the title, the message and any button given non-empty text; a
     * button given empty text keeps its earlier setting.
     */
    public void setTexts(String message, String cancelText, String confirmText, String title) {
        setTitle(title);
        setMessage(message);
        if (!TextUtils.isEmpty(cancelText)) {
            setButton(BUTTON_NEGATIVE, cancelText, this);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            setButton(BUTTON_POSITIVE, confirmText, this);
        }
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    public void setMessageSize(float messageSize) {
        this.messageSize = messageSize;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The title and message views exist only after the dialog is built, so sizes are applied
        // here; a size set later takes effect at the next onStart, and the null checks cover
        // layouts without these views.
        TextView title = (TextView) findViewById(android.support.v7.appcompat.R.id.alertTitle);
        TextView message = (TextView) findViewById(android.R.id.message);
        if (titleSize != 0 && title != null) {
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        }
        if (messageSize != 0 && message != null) {
            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageSize);
        }
    }

    public void show(Object tag, DialogHelper.ConfirmCallback callback) {
        this.tag = tag;
        this.callback = callback;
        show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any button other than the positive one counts as cancel.
        boolean confirm = which == BUTTON_POSITIVE;
        ConfirmListener listener = confirm ? confirmListener : cancelListener;
        if (listener != null) {
            // The button's listener runs before the shared callback.
            listener.onConfirm();
        }
        if (callback != null) {
            callback.onConfirm(confirm, tag);
        }
    }
}
