/*
 * Runs one HTTP exchange off the main thread and passes the outcome to a RequestCallBack.
 * doInBackground returns either the body String or an HttpException and never throws, because an
 * exception escaping it would stop CompatibleAsyncTask before onPostExecute. onPostExecute then
 * picks onFailure or onSuccess by the type of the result.
 */
package com.melnodex.http;

import com.melnodex.core.CompatibleAsyncTask;
import com.melnodex.exception.HttpException;
import com.melnodex.http.callback.RequestCallBack;
import com.melnodex.http.client.HttpRequest;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One request on a pool thread; the body read as UTF-8 text goes to onSuccess, any error
 * (connection, timeout, HTTP status of 400 or more) to onFailure.
 */
public class HttpHandler<T> extends CompatibleAsyncTask<Object, Void, Object> {
	private static final int TIMEOUT = 15 * 1000;

	private RequestCallBack<T> callBack;

	public HttpHandler(RequestCallBack<T> callBack) {
		this.callBack = callBack;
	}

	// METHOD,URL,PARAMS
	@Override
	protected Object doInBackground(Object... params) {
		HttpRequest.HttpMethod method = (HttpRequest.HttpMethod) params[0];
		String url = (String) params[1];
		RequestParams requestParams = (RequestParams) params[2];
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod(method.name());
			for (String[] header : requestParams.getHeaders()) {
				conn.addRequestProperty(header[0], header[1]);
			}
			// Output is enabled for every request, so an empty body stream is opened and closed
			// even when there is no entity.
			conn.setDoOutput(true);
			OutputStream out = conn.getOutputStream();
			HttpEntity entity = requestParams.getBodyEntity();
			if (entity != null) {
				entity.writeTo(out);
			}
			out.close();
			// The connection is disconnected in finally, only after this string has been read.
			return IOUtils.toString(conn.getInputStream(), "UTF-8");
		} catch (Exception e) {
			return new HttpException(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(Object result) {
		if (result instanceof HttpException) {
			// getMessage is the cause's toString, that is the exception class name followed by its
			// message, for example a SocketTimeoutException after the 15 second timeout.
			callBack.onFailure((HttpException) result, ((HttpException) result).getMessage());
		} else {
			// The body is a String, so this unchecked cast matches only when T is String, as in
			// HttpUtils.send.
			callBack.onSuccess(new ResponseInfo<T>((T) result));
		}
	}
}
