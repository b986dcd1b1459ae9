/*
 * Reports each request's outcome as parsed data, or as a failure code, message and data.
 */
package cn.lanmeto.god.http;

public interface HttpCallback {
    void onSuccess(ApiUrls.FormType apiType, Object data);
    void onFailure(ApiUrls.FormType apiType, int code, String message, Object data);
}
