package cn.lanmeto.god.push;

import android.content.Context;
import android.content.Intent;

import cn.lanmeto.god.activity.ClickNotificationShowDialogActivity;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.activity.PushDialogState;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.service.UpLoadPushClickedService;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {

    /**
     * A tapped notification: its text and its extras ({"uv": link, "pushId": id}) are kept in
     * PushDialogState, and the dialog asking whether to open it is shown.
     */
    public static void showNotificationDialog(Context context, String summary, String extraMap) {
        PushDialogState.pushMessage = summary;
        try {
            JSONObject extras = new JSONObject(extraMap);
            PushDialogState.uv = extras.optString("uv");
            PushDialogState.pushId = extras.optInt("pushId");
        } catch (JSONException e) {
            PushDialogState.uv = null;
            PushDialogState.pushId = 0;
        }
        Intent intent = new Intent(context, ClickNotificationShowDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Opens the screen the tapped notification links to and reports the click to the server.
     */
    public static void jumpToNotification(Context context) {
        NativeView.startActivityByUv(context, PushDialogState.uv);
        Intent service = new Intent(context, UpLoadPushClickedService.class);
        service.putExtra("push_id", PushDialogState.pushId);
        context.startService(service);
    }

    /**
     * Registers this device with the push service; the device's push id becomes the app's clientId.
     */
    public static void init(Context context) {
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(context, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                MyApplication.getInstance().clientId = pushService.getDeviceId();
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
    }

    /**
     * Binds the signed-in user's mobile to this device's pushes.
     */
    public static void bind(Context context) {
        PushServiceFactory.getCloudPushService().bindAccount(MyApplication.getSession().getMobile(), new CommonCallback() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMsg) {
            }
        });
    }
}
