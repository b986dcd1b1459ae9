// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push.notification): a pushed
// command message. The stand-in pushes none, so it carries nothing.
package com.alibaba.sdk.android.push.notification;

public class CPushMessage {
}
