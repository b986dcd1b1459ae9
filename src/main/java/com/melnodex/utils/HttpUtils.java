package com.melnodex.utils;

import com.melnodex.http.HttpHandler;
import com.melnodex.http.RequestParams;
import com.melnodex.http.callback.RequestCallBack;
import com.melnodex.http.client.HttpRequest;

public class HttpUtils {

	/**
	 * Sends in the background and returns at once; the callback runs on the main thread.
	 */
	public HttpHandler<String> send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<String>(callBack);
		handler.execute(method, url, params);
		return handler;
	}
}
