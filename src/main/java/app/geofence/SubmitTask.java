/*
 * Holds the arguments of one Uploader.sendRequest call and makes that call, with a final argument
 * of 0, when run, so the request can be handed to a thread or executor.
 */
package app.geofence;

import java.util.Map;

final class SubmitTask implements Runnable {
    SubmitTask(String s, int i, int j, String s1, Map map, Map map1, boolean flag) {
        url = s;
        timeoutMs = i;
        retryCount = j;
        body = s1;
        headers = map;
        params = map1;
        secure = flag;
    }

    public final void run() {
        Uploader.sendRequest(url, timeoutMs, retryCount, body, headers, params, secure, 0);
    }

    private int timeoutMs;
    private String url;
    private int retryCount;
    private String body;
    private Map headers;
    private Map params;
    private boolean secure;
}
