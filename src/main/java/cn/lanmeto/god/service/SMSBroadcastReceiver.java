/*
 * Joins the bodies of all messages in a received SMS intent, in order, into one string and passes
 * it to the listener if one is set.
 */
package cn.lanmeto.god.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

/**
 * Hands the text of each received SMS to the listener.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

    public interface SmsCodeListener {
        void onSmsReceived(String content);
    }

    private SmsCodeListener listener;

    public void setListener(SmsCodeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        StringBuilder content = new StringBuilder();
        // A long SMS arrives as several parts; appending them in intent order rebuilds the full
        // text.
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            content.append(message.getMessageBody());
        }
        // With no listener set, the text is built and then discarded.
        if (listener != null) {
            listener.onSmsReceived(content.toString());
        }
    }
}
