package cn.lanmeto.god.http;

public interface HttpCallback {
    void onSuccess(HttpApi.ApiType apiType, Object data);
    void onFailure(HttpApi.ApiType apiType, int code, String message, Object data);
}
