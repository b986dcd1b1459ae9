package com.melnodex.http.callback;

import com.melnodex.exception.HttpException;
import com.melnodex.http.ResponseInfo;

/**
 * Both methods are called on the main thread.
 */
public abstract class RequestCallBack<T> {
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
