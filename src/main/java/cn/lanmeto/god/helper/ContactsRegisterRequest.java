package cn.lanmeto.god.helper;

import android.content.Context;

import cn.lanmeto.god.api.ApiCallback;
import cn.lanmeto.god.api.ApiClient;
import cn.lanmeto.god.bean.PhoneBookBean;
import cn.lanmeto.god.bean.response.PageObjResponse;
import cn.lanmeto.god.http.ApiUrls;

import java.util.List;

/**
 * Asks the server which uploaded numbers use the app: the callback gets true and the
 * List<PhoneBookBean>, or false and the server's message.
 */
public class ContactsRegisterRequest implements ApiCallback {

    public interface ContactsRegisterCallback {
        void onRegisteredResult(boolean netResult, Object object);
    }

    private Context context;
    private ContactsRegisterCallback callback;

    public ContactsRegisterRequest(Context context, ContactsRegisterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void request() {
        ApiClient.getRegisteredContacts(context, this);
    }

    @Override
    public void onSuccess(ApiUrls.FormType action, Object result) {
        callback.onRegisteredResult(true, ((PageObjResponse<Object, List<PhoneBookBean>>) result).getBusinessObj());
    }

    @Override
    public void onFailure(ApiUrls.FormType action, int code, String msg, Object tag) {
        callback.onRegisteredResult(false, msg);
    }
}
