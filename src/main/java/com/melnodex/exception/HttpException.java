/*
 * Wraps any failure of an HttpHandler request; its message is the cause's toString.
 */
package com.melnodex.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
