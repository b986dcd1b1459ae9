package com.melnodex.http;

import org.apache.http.HttpEntity;

import java.util.ArrayList;
import java.util.List;

public class RequestParams {
	/**
	 * name/value pairs in the order added; a name may occur more than once.
	 */
	private List<String[]> headers = new ArrayList<String[]>();
	private HttpEntity bodyEntity;

	public void addHeader(String name, String value) {
		headers.add(new String[]{name, value});
	}

	/**
	 * Replaces every header of that name.
	 */
	public void setHeader(String name, String value) {
		for (int i = headers.size() - 1; i >= 0; i--) {
			if (headers.get(i)[0].equalsIgnoreCase(name)) {
				headers.remove(i);
			}
		}
		addHeader(name, value);
	}

	public List<String[]> getHeaders() {
		return headers;
	}

	public HttpEntity getBodyEntity() {
		return bodyEntity;
	}

	public void setBodyEntity(HttpEntity bodyEntity) {
		this.bodyEntity = bodyEntity;
	}
}
