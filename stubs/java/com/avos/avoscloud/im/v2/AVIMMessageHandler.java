// Stand-in for the LeanCloud IM SDK's AVIMMessageHandler, which cannot be had: receives the
// messages that the stand-in AVIMConversation delivers to an open client (see AVIMMessageManager).
package com.avos.avoscloud.im.v2;

public class AVIMMessageHandler {

    public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
    }
}
