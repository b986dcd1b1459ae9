/*
 * Builds a non-cancelable privacy consent dialog from a custom layout and shows it as soon as the
 * object is constructed. The message text has two clickable spans, located by searching the text.
 * A tap on the first span reports index 1 and a tap on the second reports index 2 to the
 * OnLinkClickListener. The agree and disagree views run their callback first and then dismiss the
 * dialog. Link color comes from the constructor argument, which replaces the field's default.
 */
package cn.lanmeto.god.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.lanmeto.god.R;

import com.melnodex.utils.DensityUtil;

public class PrivacyDialog {
    private String linkColor = "#ff2684";
    public interface ActionCallback{
        void onAction();
    }

    public interface OnLinkClickListener{
        void onLinkClick(int index);
    }
    private Context context;
    private  ActionCallback agreeCallback;
    private ActionCallback disagreeCallback;
    private OnLinkClickListener linkClickListener;
    public PrivacyDialog(Context context, ActionCallback agree, ActionCallback disagree, OnLinkClickListener onLinkClickListener, String linkColor){
        this.context = context;
        this.agreeCallback = agree;
        this.disagreeCallback = disagree;
        this.linkClickListener = onLinkClickListener;
        this.linkColor = linkColor;
        // The constructor displays the dialog directly, so all callbacks must be passed in here.
        show();
    }
    private void show(){
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.alert_dialog_001, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        // The dialog cannot be dismissed with back or an outside tap, so the user must press agree
        // or disagree.
        dialog.setCancelable(false);
        TextView msgTextTV = (TextView) layout.findViewById(R.id.dialog_msg);
        String msgText =  "请你务必审慎阅读、充分理解“隐私协议”各条款，包括但不限于：为了向你提供订单、交易等服务，我们需要收集你的设备信息等个人信息。你可以在“设置”中查看、管理你的授权。你可以阅读《用户协议》与《隐私协议》了解详细信息。如你同意，请点击“同意”开始接受我们的服务。";

        SpannableString msgSpanText = new SpannableString(msgText);

        String msg1 = "《用户协议》";
        // The span bounds depend on indexOf finding the link text. If msgText is edited, both link
        // strings must still appear in it, or the start position would be -1.
        int   msg1Start = msgText.indexOf(msg1);
        int   msg1End = msgText.indexOf(msg1)+ msg1.length();
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyDialog.this.linkClickListener.onLinkClick(1);
            }
            public void updateDrawState(TextPaint paint) {
                // super applies the default link styling, such as the underline, before the color
                // is replaced with linkColor. Color.parseColor rejects a malformed string, and
                // that happens at draw time.
                super.updateDrawState(paint);
                paint.setColor(Color.parseColor(linkColor));
            }
        };
        msgSpanText.setSpan(clickableSpan1, msg1Start, msg1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String msg2 = "《隐私协议》";

        int msg2Start = msgText.indexOf(msg2);
        int msg2End = msgText.indexOf(msg2)+ msg2.length();
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PrivacyDialog.this.linkClickListener.onLinkClick(2);;
            }
            public void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                paint.setColor(Color.parseColor(linkColor));
            }
        };
        msgSpanText.setSpan(clickableSpan2, msg2Start,msg2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span uses hard-coded offsets 87 to 93 rather than a search, so they must stay
        // within msgText's length whenever the text changes.
        msgSpanText.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2684")), 87,93, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgTextTV.setText(msgSpanText);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan handlers.
        msgTextTV.setMovementMethod(LinkMovementMethod.getInstance());
        TextView agreeTv = (TextView) layout.findViewById(R.id.dialog_ok);
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeCallback.onAction();
                dialog.dismiss();
            }
        });

        TextView disagreeTv = (TextView) layout.findViewById(R.id.dialog_cancel);
        disagreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disagreeCallback.onAction();
                dialog.dismiss();
            }
        });
            // The agree view gets a fixed 120 by 48 dp size, converted to pixels, as LinearLayout
            // params.
            agreeTv.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 120), DensityUtil.dip2px(context, 48)));
        dialog.show();
        // The content is replaced after show(), so the custom layout takes the place of the
        // AlertDialog's own content.
        dialog.getWindow().setContentView(layout);
    }
}
