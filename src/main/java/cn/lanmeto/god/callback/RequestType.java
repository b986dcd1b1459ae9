/*
 * Callback with begin and end hooks and an array of endpoints.
 */
package cn.lanmeto.god.callback;

public interface RequestType {

	void onBegin();

	void onEnd();

	String [] getEndpoints();
}
