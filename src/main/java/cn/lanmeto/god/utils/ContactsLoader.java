/*
 * Reads every phone entry's display name and number on a new thread, then posts the list to the
 * callback on the main thread. formatPhoneNumber normalises a raw number on its own.
 */
package cn.lanmeto.god.utils;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import cn.lanmeto.god.bean.Contacts;

/**
 * 后台读取通讯录(姓名、号码)，结果在主线程交给 ContactsLoadCallback
 */
public class ContactsLoader {

    public interface ContactsLoadCallback {
        void onContactsChecked(List<Contacts> contactList);
    }

    private final Context context;
    private ContactsLoadCallback callback;

    public ContactsLoader(Context context) {
        // The application context is kept, so the background thread holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
    }

    public void setCallback(ContactsLoadCallback callback) {
        this.callback = callback;
    }

    public void load() {
        // Bound to the main looper, so the result arrives on the main thread whatever thread calls
        // load.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query is over phone rows, so a contact with several numbers gives one entry
                // per number.
                final List<Contacts> contactList = new ArrayList<Contacts>();
                Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);
                // A null cursor yields an empty list, which is still delivered.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        Contacts contacts = new Contacts();
                        contacts.setName(cursor.getString(0));
                        contacts.setOriginPhoneNumber(cursor.getString(1));
                        contactList.add(contacts);
                    }
                    cursor.close();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The callback field is read when the post runs, so setCallback must have
                        // been called by then.
                        callback.onContactsChecked(contactList);
                    }
                });
            }
        }).start();
    }

    /**
     * 只留数字，去掉 86 国家码，如 "+86 138-0000-0000" 得 "13800000000"
     */
    public static String formatPhoneNumber(String phoneNumber) {
        String digits = phoneNumber.replaceAll("\\D", "");
        // Only 13-digit strings lose the "86": "0086 138 0000 0000" gives fifteen digits and is
        // returned unchanged, and an 11-digit number starting with 86 also stays whole.
        if (digits.length() == 13 && digits.startsWith("86")) {
            digits = digits.substring(2);
        }
        return digits;
    }
}
