// Stand-in for the LeanCloud IM SDK's AVIMConversation, which cannot be had. Each conversation's
// members and messages are kept in memory on this machine. A sent message is stored, then handed
// to the registered message handlers (AVIMMessageManager) of every other member whose client is
// open; history queries answer from the stored messages, oldest first.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMConversation {

    static class Data {
        final String id;
        final List<String> members = new ArrayList<>();
        final List<AVIMMessage> messages = new ArrayList<>();

        Data(String id) {
            this.id = id;
        }
    }

    private static final Map<String, Data> conversations = new HashMap<>();
    private static long lastId;

    private final AVIMClient client;
    private final Data data;

    AVIMConversation(AVIMClient client, Data data) {
        this.client = client;
        this.data = data;
    }

    static synchronized Data create(List<String> members) {
        Data data = new Data(String.format("%024x", ++lastId));
        data.members.addAll(members);
        conversations.put(data.id, data);
        return data;
    }

    static synchronized Data find(String id) {
        Data data = conversations.get(id);
        if (data == null) {
            data = new Data(id);
            conversations.put(id, data);
        }
        return data;
    }

    public String getConversationId() {
        return data.id;
    }

    public void join(AVIMConversationCallback callback) {
        synchronized (AVIMConversation.class) {
            if (!data.members.contains(client.getClientId())) {
                data.members.add(client.getClientId());
            }
        }
        callback.done(null);
    }

    public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
        if (!client.opened) {
            callback.done(new AVIMException("client " + client.getClientId() + " is not open"));
            return;
        }
        List<String> receivers;
        synchronized (AVIMConversation.class) {
            message.messageId = String.format("m%023x", ++lastId);
            message.conversationId = data.id;
            message.from = client.getClientId();
            message.timestamp = System.currentTimeMillis();
            data.messages.add(message);
            receivers = new ArrayList<>(data.members);
        }
        callback.done(null);
        for (String member : receivers) {
            AVIMClient receiver = AVIMClient.clients.get(member);
            if (receiver != null && receiver != client && receiver.opened) {
                AVIMMessageManager.deliver(message, new AVIMConversation(receiver, data), receiver);
            }
        }
    }

    /** The latest limit messages. */
    public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
        synchronized (AVIMConversation.class) {
            callback.done(last(data.messages.size(), limit), null);
        }
    }

    /** The limit messages sent before the message msgId (or, if it is not known, before timestamp). */
    public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
        synchronized (AVIMConversation.class) {
            int end = 0;
            while (end < data.messages.size() && data.messages.get(end).timestamp < timestamp) {
                end++;
            }
            for (int i = 0; i < data.messages.size(); i++) {
                if (data.messages.get(i).messageId.equals(msgId)) {
                    end = i;
                }
            }
            callback.done(last(end, limit), null);
        }
    }

    private List<AVIMMessage> last(int end, int limit) {
        return new ArrayList<>(data.messages.subList(Math.max(0, end - limit), end));
    }
}
