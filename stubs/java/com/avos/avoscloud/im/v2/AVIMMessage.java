// Stand-in for the LeanCloud IM SDK's AVIMMessage, which cannot be had: a message as kept in memory
// by the stand-in AVIMConversation, which sets its id, conversation, sender and time when it is sent.
package com.avos.avoscloud.im.v2;

public class AVIMMessage {

    String messageId;
    String conversationId;
    String from;
    long timestamp;

    public String getMessageId() {
        return messageId;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
