// Stand-in for the LeanCloud IM SDK's AVIMClient, which cannot be had. Clients, conversations and
// messages live in memory on this machine (see AVIMConversation); answers come back at once.
package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AVIMClient {

    static final Map<String, AVIMClient> clients = new HashMap<>();

    private final String clientId;
    boolean opened;

    private AVIMClient(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized AVIMClient getInstance(String clientId) {
        AVIMClient client = clients.get(clientId);
        if (client == null) {
            client = new AVIMClient(clientId);
            clients.put(clientId, client);
        }
        return client;
    }

    public String getClientId() {
        return clientId;
    }

    public void open(AVIMClientCallback callback) {
        opened = true;
        callback.done(this, null);
    }

    /** The new conversation has the given members and the creator. */
    public void createConversation(List<String> members, String name, Map<String, Object> attributes,
                                   AVIMConversationCreatedCallback callback) {
        if (!opened) {
            callback.done(null, new AVIMException("client " + clientId + " is not open"));
            return;
        }
        List<String> all = new ArrayList<>(members);
        if (!all.contains(clientId)) {
            all.add(clientId);
        }
        callback.done(new AVIMConversation(this, AVIMConversation.create(all)), null);
    }

    /** A conversation id no one created yet stands for an empty conversation with no members. */
    public AVIMConversation getConversation(String conversationId) {
        return new AVIMConversation(this, AVIMConversation.find(conversationId));
    }
}
