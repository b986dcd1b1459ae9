/*
 * Sends one form-encoded POST for a request type and reports the outcome to an HttpCallback, with
 * an optional cached answer read in the background. execute encodes the body and builds the
 * headers. With a network it may start a cache read before sending; the network reply is then
 * parsed, checked to be a BaseResponse and dispatched by its code. A network failure, or no
 * network, reports code 3003 and, when caching is on, also starts a cache read, so one call can
 * produce both a failure and a later success. The enabled flag is cleared after a parsed reply and
 * stops later cache reads from starting.
 */
package cn.lanmeto.god.http;

import android.content.Context;
import android.text.TextUtils;

import cn.lanmeto.god.R;
import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.app.UserSession;
import cn.lanmeto.god.bean.response.BaseResponse;
import cn.lanmeto.god.utils.CacheKeyUtils;
import cn.lanmeto.god.utils.ClientInfo;
import cn.lanmeto.god.utils.Logger;

import com.melnodex.core.CompatibleAsyncTask;
import com.melnodex.exception.HttpException;
import com.melnodex.http.HttpHandler;
import com.melnodex.http.RequestParams;
import com.melnodex.http.ResponseInfo;
import com.melnodex.http.callback.RequestCallBack;
import com.melnodex.http.client.HttpRequest;
import com.melnodex.utils.AppUtils;
import com.melnodex.utils.HttpUtils;
import com.melnodex.vo.CacheData;

import org.apache.http.entity.StringEntity;

public class ApiRequest {
    private HttpUtils httpUtils;

    private Context context;

    private ApiUrls.FormType requestType;
    private HttpCallback callback;
    private UserSession session;
    private HttpHandler<String> httpHandler;
    private ResponseCache responseCache;
    /**
     * Guarded by the synchronized accessors. Once it is false, handleFailure and loadFromCache
     * start no new cache task.
     */
    private boolean enabled = true;

    private Object requestData;

    public ApiRequest(Context context, ApiUrls.FormType requestType, HttpCallback callback, Object data) {
        this.context = context;
        this.requestType = requestType;
        this.callback = callback;
        this.requestData = data;
        this.httpUtils = new HttpUtils();
        this.session = UserSession.obtain(context);
        // If this call creates the shared cache, the cache holds the application context rather
        // than the context passed in.
        this.responseCache = ResponseCache.getInstance(context.getApplicationContext());
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Every request carries the same client, session and device headers. User-Geo is added only
     * when a location string is present, and the body entity is attached as given.
     */
    public RequestParams createParams(StringEntity bodyEntity) {
        RequestParams params = new RequestParams();
        params.addHeader("User-Agent", ClientInfo.getUserAgent());
        if (!TextUtils.isEmpty(ClientInfo.getLocationString())) {
            params.addHeader("User-Geo", ClientInfo.getLocationString());
        }
        params.addHeader("Authorization", session.getToken());
        params.addHeader("deviceId", MyApplication.getAppConfig().getDeviceId());
        params.addHeader("User-Code",session.getChatClientId());
        params.addHeader("version", MyApplication.getAppConfig().getVersionName());
        params.addHeader("AppPlatform", "android");
        params.addHeader("content-type", "application/x-www-form-urlencoded");
        params.addHeader("client-type", "android");
        params.addHeader("channel","APP");

        params.setBodyEntity(bodyEntity);
        return params;
    }

    /**
     * 发送POST请求。
     *
     * @param useCache  是否读取缓存
     * @param uploadZip 未使用
     * @param des       是否添加des请求头
     */
    public void execute(final boolean useCache, boolean uploadZip, boolean des) {
        // url is null when the request type has no entry in formUrls, and it is passed on as is.
        final String url = ApiUrls.formUrls.get(requestType);
        Logger.error("" + url);
        try {
            // The body is encoded before the network check, so an encoding error ends in the catch
            // below, which reports it through onFailure.
            final RequestParams params = createParams((StringEntity) RequestEntities.encode(requestType, requestData));

            // Without a network, handleFailure reports 3003 and tries the cache instead of
            // sending, if useCache is set and the object is enabled.
            if (!AppUtils.isNetworkAvailable(context)) { // 检测网络状态
                handleFailure(params, useCache, url, null);
                return;
            }

            // Runs before the send, so when useCache is set a cached result can reach the callback
            // before the network reply. It also puts the cache headers on the params that are
            // sent.
            loadFromCache(params, useCache, url);

            // Added after loadFromCache, but to the same params object that the send uses.
            if (des) {
                params.addHeader("des", "true");
            }
            // Success goes through parsing and dispatch. Any transport failure goes to
            // handleFailure, which replaces its message with the timeout text.
            httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    handleResponse(responseInfo);
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    handleFailure(params, useCache, url, msg);
                }
            });

        } catch (Exception e) {
            // Any exception is logged and reported to the caller through onFailure.
            e.printStackTrace();
            Logger.debug(e.toString());
            // Encoding and setup errors also report 3003 with the timeout text, so by code alone
            // they look like a lost connection.
            callback.onFailure(requestType, 3003, context.getString(R.string.network_error_timeout), null);
        }
    }

    /**
     * 请求成功时解析响应
     *
     * @param responseInfo
     */
    private void handleResponse(ResponseInfo<String> responseInfo) {
        Object obj;
        try {
            // Parser exceptions land in the catch below as 3003. A null result becomes 3003 when
            // the network has gone and 3007 otherwise, and an object that is not a BaseResponse
            // gives 3008.
            obj = ResponseParser.parseResponse(requestType, responseInfo);
            if (obj == null) {
                if (!AppUtils.isNetworkAvailable(context)) {
                    callback.onFailure(requestType, 3003, context.getString(R.string.network_error_timeout), null);
                } else {
                    callback.onFailure(requestType, 3007, "无响应数据", null);
                }
                return;
            }
            if (!(obj instanceof BaseResponse)) {
                callback.onFailure(requestType, 3008, "返回数据非标准响应", null);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFailure(requestType, 3003, "解析返回数据报错~", null);
            return;
        }

        // Outside the try, so an exception thrown by a callback during dispatch is not reported as
        // a parse error.
        dispatchResponse((BaseResponse) obj);
        // Runs after the callback. Later failures on this object then skip the cache read.
        setEnabled(false);
    }

    /**
     * 根据响应码回调结果
     *
     * @param baseResponse
     */
    private void dispatchResponse(BaseResponse baseResponse) {
        if (baseResponse == null) {
            callback.onFailure(requestType, 3003, "解析返回数据报错~", null);
        } else {
            // The server's own code decides the outcome: 200 succeeds and 401 ends with no
            // callback. Any other code fails with that same code; for example, 500 with a message
            // text becomes onFailure(type, 500, text).
            switch (baseResponse.getCode()) {
                case 200:
                    callback.onSuccess(requestType, baseResponse);
                    break;
                case 401:
                    // 401时不回调
                    break;
                default:
                    String msg;
                    // The message object and its text may each be null, and either case falls back
                    // to the fixed text.
                    if (baseResponse.getMessage() != null && baseResponse.getMessage().getMsg() != null) {
                        msg = baseResponse.getMessage().getMsg();
                    } else {
                        msg = "接口请求发生异常且无返回信息";
                    }
                    callback.onFailure(requestType, baseResponse.getCode(), msg, null);
            }
        }
    }


    /**
     * 网络连接链接失败
     *
     * @param params
     * @param useCache
     * @param url
     * @param msg
     */
    private void handleFailure(final RequestParams params, final boolean useCache, final String url, String msg) {

        // On failure a cache read starts only when caching was requested and no parsed network
        // reply has disabled this object.
        if (useCache && isEnabled()) {
            new RequestTask().execute(params, useCache, url);
        }
        // The incoming msg is discarded. Every failure here reaches the caller as 3003 with the
        // timeout text, even if the cache read later succeeds.
        msg = context.getString(R.string.network_error_timeout);
        callback.onFailure(requestType, 3003, msg, null);
    }


    /**
     * 尝试从缓存中读取数据
     * 检测缓存是否有效，如果有效则尝试从缓存中读取数据
     *
     * @param params   请求参数
     * @param useCache 是否缓存
     * @param url      URL地址
     */
    private void loadFromCache(final RequestParams params, final boolean useCache, final String url) {

        if (!useCache) {
            return;
        }

        final String key = buildCacheKey(params, useCache, url);
        // With no cache record, no background read starts. The cache header has still been added.
        if (!applyCacheHeaders(params, key)) {
            return;
        }
        if (isEnabled()) {
            new RequestTask().execute(params, useCache, url);
        }
    }

    /**
     * The key depends only on url and request data, so params and useCache do not change it. The
     * MD5 of url plus the data's key string names both the _key and the _value entries.
     */
    public String buildCacheKey(final RequestParams params, final boolean useCache, final String url) {
        String key = url;
        key += CacheKeyUtils.toKeyString(requestData);
        return AppUtils.getMD5(key);
    }

    /**
     * 添加缓存请求头；存在缓存记录时附加key与webtime
     *
     * @param params
     * @param key
     * @return 是否存在缓存记录
     */

    public boolean applyCacheHeaders(RequestParams params, String key) {
        // Sent whenever caching is requested, whether or not a record is stored.
        params.addHeader("cache", "true");
        Object obj = responseCache.read(key + "_key");
        if (obj != null) {
            // A stored record may be a CacheData, whose md5 is used, or a plain String. Any other
            // type produces no key or webtime headers.
            final String cacheValue = obj instanceof CacheData ? ((CacheData) obj).getMd5() : (obj instanceof String) ? (String) obj : "";
            final String[] cacheArray = cacheValue.split(":");
            // Only a value of exactly two colon-separated parts is used; for example, abc123:42
            // gives key abc123 and webtime 42. Other shapes add nothing but still return true.
            if (cacheArray != null && cacheArray.length == 2) {
                params.setHeader("key", cacheArray[0]);
                params.setHeader("webtime", cacheArray[1]);
            }
            return true;
        }
        return false;
    }

    /**
     * Reads and parses the cached body off the main thread, then reports it in onPostExecute. Its
     * arguments arrive as params, useCache and url, in that order.
     */
    private class RequestTask extends CompatibleAsyncTask<Object, Void, Object> {

        RequestParams params;
        boolean useCache;
        String url;

        // PARAMS,USECHACE,URL
        @Override
        protected Object doInBackground(Object... params) {
            this.params = (RequestParams) params[0];
            this.useCache = (Boolean) params[1];
            this.url = (String) params[2];
            return queryCache(this.params, this.useCache, this.url);
        }

        @Override
        protected void onPostExecute(Object result) {
            // A cache miss is not reported; the network path delivers any failure.
            if (result != null) {
                // onPostExecute does not check enabled, so a task that is already running still
                // reports after a network reply.
                callback.onSuccess(requestType, result);
            }
        }

        public Object queryCache(RequestParams params, boolean useCache, String url) {
            final String key = buildCacheKey(params, useCache, url);
            // The cached body sits under the same hashed key with the _value suffix, while
            // applyCacheHeaders reads the _key suffix.
            String data = (String) ResponseCache.getInstance(context).read(key + "_value");
            if (data == null) {
                return null;
            }
            return ResponseParser.parseData(requestType, data);

        }
    }
}
