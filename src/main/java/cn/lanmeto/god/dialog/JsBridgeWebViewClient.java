package cn.lanmeto.god.dialog;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.lanmeto.god.app.AppConfig;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.NativeView;
import cn.lanmeto.god.bean.SystemInfo;
import cn.lanmeto.god.utils.WebNavigator;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScript bridge between the page and named native handlers.
 * Page to native: after each page load BRIDGE_JS defines window.WebViewJavascriptBridge, whose
 * callHandler(name, data, callback) navigates to MESSAGE_URL + encodeURIComponent of
 * {"handlerName":..,"data":..,"callbackId":..}. shouldOverrideUrlLoading takes that URL and runs the
 * handler registered under handlerName, or the default handler. The JsCallback answers with
 * javascript:WebViewJavascriptBridge._handleMessageFromNative({"responseId":callbackId,"responseData":..});
 * without a callbackId the handler gets a null callback.
 * Native to page: callHandler(name, data) sends {"handlerName":..,"data":..} the same way, to the
 * handler the page registered with registerHandler(name, function (data) {..}).
 */
public class JsBridgeWebViewClient extends WebViewClient {
    private static final String MESSAGE_URL = "jsbridge://message/";

    private static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var callbacks={},handlers={},defaultHandler=null,uid=0;"
            + "function send(msg){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify(msg));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,callback){var msg={handlerName:name,data:data};"
            + "if(callback){msg.callbackId='cb_'+(++uid);callbacks[msg.callbackId]=callback;}send(msg);},"
            + "init:function(handler){defaultHandler=handler;},"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "_handleMessageFromNative:function(msg){if(msg.responseId){var cb=callbacks[msg.responseId];"
            + "delete callbacks[msg.responseId];if(cb)cb(msg.responseData);}"
            + "else{var h=msg.handlerName?handlers[msg.handlerName]:defaultHandler;if(h)h(msg.data);}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady',false,false);"
            + "document.dispatchEvent(e);})();";

    private Context context;
    private WebView webView;
    private JsHandler defaultHandler;
    private Map<String, JsHandler> handlers = new HashMap<>();
    private boolean linkInPage = true;

    public JsBridgeWebViewClient(Context context, WebView webView, JsHandler defaultHandler) {
        this.context = context;
        this.webView = webView;
        this.defaultHandler = defaultHandler;
    }

    public void registerHandler(String handlerName, JsHandler handler) {
        handlers.put(handlerName, handler);
    }

    /**
     * Calls the handler the page registered under handlerName.
     */
    public void callHandler(String handlerName, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchToPage(message);
    }

    /**
     * Sends data to the page's default handler.
     */
    public void send(Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        dispatchToPage(message);
    }

    /**
     * The data every page gets from getSystemInfo: device, bar heights in dp, app version and the
     * login token ("" when logged out).
     */
    public Object initSendBaseData() {
        JSONObject data = new JSONObject();
        SystemInfo systemInfo = SystemInfo.getInstance(context);
        try {
            data.put("platform", systemInfo.getPlatform());
            data.put("brand", systemInfo.getBrand());
            data.put("model", systemInfo.getModel());
            data.put("statusBarHeight", systemInfo.getStatusBarHeight());
            data.put("titleBarHeight", systemInfo.getTitleBarHeight());
            data.put("version", AppConfig.obtain(context).getVersionName());
            data.put("token", UserSession.obtain(context).getToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * False opens each http(s) link of the page in its own SimpleWebViewActivity.
     */
    public void setIsLinkInPage(boolean linkInPage) {
        this.linkInPage = linkInPage;
    }

    /**
     * Asks the page for its share data; the page answers through generalFunctionInApp.
     */
    public void sendShareData() {
        callHandler("sendShareData", null);
    }

    /**
     * Tells the check-in page that the user leaves it.
     */
    public void sendCheckInBack() {
        callHandler("sendCheckInBack", null);
    }

    /**
     * Opens the native screen of a page command {"type":<uv key>,"parameter":{..}} through its
     * uv:// link; "parameter" may be a JSON string. Unknown keys do nothing.
     */
    public void initGeneralInAppData(Object data) {
        try {
            JSONObject command = (JSONObject) data;
            Uri.Builder link = Uri.parse(NativeView.BASE_URL + command.getString("type")).buildUpon();
            Object parameter = command.opt("parameter");
            JSONObject values = parameter instanceof String ? new JSONObject((String) parameter) : command.optJSONObject("parameter");
            if (values != null) {
                Iterator<String> keys = values.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    link.appendQueryParameter(key, values.optString(key));
                }
            }
            NativeView.startActivityByUv(context, link.build().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith(MESSAGE_URL)) {
            handleMessage(Uri.decode(url.substring(MESSAGE_URL.length())));
            return true;
        }
        if (url.startsWith(NativeView.BASE_URL)) {
            NativeView.startActivityByUv(context, url);
            return true;
        }
        if (!linkInPage && url.startsWith("http")) {
            WebNavigator.openWebPage(context, url);
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.loadUrl("javascript:" + BRIDGE_JS);
        onPageJSFinished();
    }

    /**
     * Called once the bridge script is in the page, so a subclass can send the page its first data.
     */
    protected void onPageJSFinished() {
    }

    private void handleMessage(String json) {
        try {
            JSONObject message = new JSONObject(json);
            JsHandler handler = handlers.get(message.optString("handlerName"));
            if (handler == null) {
                handler = defaultHandler;
            }
            JsCallback callback = null;
            final String callbackId = message.optString("callbackId");
            if (callbackId.length() > 0) {
                callback = new JsCallback() {
                    @Override
                    public void onCallback(Object data) {
                        JSONObject response = new JSONObject();
                        try {
                            response.put("responseId", callbackId);
                            response.put("responseData", data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        dispatchToPage(response);
                    }
                };
            }
            handler.handle(message.opt("data"), callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void dispatchToPage(JSONObject message) {
        // A javascript: URL is percent-decoded before it runs, so a literal % is sent as %25.
        webView.loadUrl("javascript:WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString().replace("%", "%25") + ");");
    }

    public interface JsHandler {
        void handle(Object data, JsCallback callback);
    }

    public interface JsCallback {
        void onCallback(Object data);
    }
}
