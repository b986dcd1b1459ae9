package cn.lanmeto.god.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.Contacts;
import cn.lanmeto.god.http.ApiUrls;
import cn.lanmeto.god.utils.ContactsLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Uploads the phone book's numbers, so the server can tell which of them use the app, then asks
 * the callback to request that list; a failed upload still goes on to the list the server has.
 */
public class RegisterContactsChecker implements ApiCallback {

    public interface RegisterContactsCallback {
        void requestRegisteredList(boolean isSpecialDevice, Object data);
    }

    private Context context;
    private RegisterContactsCallback callback;

    public RegisterContactsChecker(Context context, RegisterContactsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void check(List<Contacts> contactList) {
        List<String> phones = new ArrayList<String>();
        for (Contacts contacts : contactList) {
            if (!TextUtils.isEmpty(contacts.getOriginPhoneNumber())) {
                phones.add(ContactsLoader.formatPhoneNumber(contacts.getOriginPhoneNumber()));
            }
        }
        ApiClient.uploadContacts(context, this, TextUtils.join(",", phones));
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        callback.requestRegisteredList(false, null);
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        callback.requestRegisteredList(false, msg);
    }
}
