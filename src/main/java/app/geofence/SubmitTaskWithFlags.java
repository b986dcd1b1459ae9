/*
 * Works like SubmitTask, but the last Uploader.sendRequest argument is the constructor's final
 * int, kept in flags, rather than a fixed 0; the other arguments pass through in the same order.
 */
package app.geofence;

import java.util.Map;

final class SubmitTaskWithFlags implements Runnable {
    SubmitTaskWithFlags(String s, int i, int j, String s1, Map map, Map map1, boolean flag, 
            int k) {
        url = s;
        timeoutMs = i;
        retryCount = j;
        body = s1;
        headers = map;
        params = map1;
        secure = flag;
        flags = k;
    }

    public final void run() {
        Uploader.sendRequest(url, timeoutMs, retryCount, body, headers, params, secure, flags);
    }

    private int timeoutMs;
    private int retryCount;
    private String url;
    private String body;
    private int flags;
    private Map headers;
    private Map params;
    private boolean secure;
}
