/*
 * The HTTP methods HttpHandler accepts; name() becomes the request method.
 */
package com.melnodex.http.client;

public class HttpRequest {
	public enum HttpMethod {
		POST
	}
}
