package cn.lanmeto.god.api;

import cn.lanmeto.god.http.HttpCallback;

/**
 * The screens' name for HttpCallback: ApiRequest reports every ApiClient request through
 * onSuccess/onFailure, keyed by the request's ApiUrls.FormType.
 */
public interface ApiCallback extends HttpCallback {
}
