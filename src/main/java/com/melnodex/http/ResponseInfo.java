/*
 * Holds the response body handed to RequestCallBack.onSuccess.
 */
package com.melnodex.http;

public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
