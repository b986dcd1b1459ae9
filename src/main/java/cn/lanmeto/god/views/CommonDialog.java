/*
 * Builds and shows an AlertDialog with the CommonDialogTheme style from a title, a message and up
 * to two button labels, each with an optional callback. The constructors only store values, and
 * nothing is built until show() is called. show() asks buildDialog() for a fresh dialog, adds an
 * icon when one is set, applies message text styling, displays the dialog and then calls
 * installWindowListener on both button listeners. A part that is empty according to
 * StringUtils.isEmpty is left out of the dialog.
 */
package cn.lanmeto.god.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.widget.TextView;

import cn.lanmeto.god.R;
import cn.lanmeto.god.dialog.ClickListenerWrapper;

import com.melnodex.utils.StringUtils;

public class CommonDialog {
    
    private AlertDialog dialog;
    private Context context;
    private String title;
    private String message;
    private String positiveText;
    private String negativeText;
    /**
     * Both callbacks may be null, and each button's click handler checks for null before calling
     * its callback.
     */
    private OnDialogButtonListener positiveCallback;
    private OnDialogButtonListener negativeCallback;
    /**
     * A value of 0 means keep the theme's default. applyMessageStyle only overrides the message
     * text size or extra line spacing when the value is nonzero.
     */
    private float messageTextSize = 0.0f;
    private float messageLineSpacing = 0.0f;
    private boolean cancelable = true;
    /**
     * -1 marks "no resource icon". show() sets the Drawable icon after this one, so the Drawable
     * wins when both are set.
     */
    private int iconResId = -1;
    private Drawable icon;
    
    private ClickListenerWrapper positiveListener = ClickListenerWrapper.wrap(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
        	
        	// The dialog is dismissed before the callback runs, so the callback executes with the
        	// dialog already closed.
        	dialog.dismiss();
            if (positiveCallback != null) {
                positiveCallback.onButtonClick();
            }
        }
    });
    
    private ClickListenerWrapper negativeListener = ClickListenerWrapper.wrap(new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (negativeCallback != null) {
            	negativeCallback.onButtonClick();
            }
        }
    });
    
    private CommonDialog(Context context) {
        this.context = context;
    }
    
    private CommonDialog(Context context, String title, String message) {
        this(context);
        this.title = title;
        this.message = message;
    }
    
    public CommonDialog(Context context, String title, String message, String positiveText, String negativeText,
    		OnDialogButtonListener listener) {
        // Goes through the four-text constructor with a null listener, so this listener becomes
        // the positive callback and the negative button runs no callback.
        this(context, title, message, negativeText, null);
        this.positiveText = positiveText;
        this.positiveCallback = listener;
    }
    
    public CommonDialog(Context context, String title, String message, String negativeText,
    		OnDialogButtonListener listener) {
        this(context, title, message);
        this.negativeText = negativeText;
        this.negativeCallback = listener;
    }

    /**
     * show输出方式
     */
    public void show() {
        // A new dialog is built on every call, so fields changed between calls take effect the
        // next time show() runs.
        dialog = buildDialog();

        if(iconResId != -1){
            dialog.setIcon(iconResId);
        }
        if(icon != null){
            dialog.setIcon(icon);
        }
        applyMessageStyle(dialog);
        dialog.show();  
        
        if (positiveListener != null) {
            positiveListener.installWindowListener(dialog);
        }
        if (negativeListener != null) {
        	negativeListener.installWindowListener(dialog);
        }
    }
    
    private void applyMessageStyle(AlertDialog dialog) {
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        // When the message view is not found, styling is skipped rather than failing.
        if (message != null) {
            if (messageTextSize!=0) {
                message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, messageTextSize);
            }
            if (messageLineSpacing != 0.0f) {
                // The spacing value is extra space added between lines, with a line-height
                // multiplier of 1.0.
                message.setLineSpacing(messageLineSpacing, 1.0f);
            }
        }
    }
    
    private AlertDialog buildDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.CommonDialogTheme);
        
        builder.setCancelable(cancelable);
        
        if (!StringUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        
        if (!StringUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        
        // For example, positiveText "" with negativeText "Cancel" produces a dialog that has only
        // the negative button.
        if (!StringUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, positiveListener);
        }
        
        if (!StringUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        
        return builder.create();
    }
    
    public interface OnDialogButtonListener{
        public void onButtonClick();
    }

}
