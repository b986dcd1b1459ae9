// Stand-in for the LeanCloud IM SDK's AVIMMessageManager, which cannot be had. Keeps the registered
// message handlers in memory; a delivered message goes to the handlers registered for its class
// (or a superclass).
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> handlers = new LinkedHashMap<>();

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(clazz, list);
        }
        list.add(handler);
    }

    static void deliver(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<AVIMMessageHandler> targets = new ArrayList<>();
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> e : handlers.entrySet()) {
                if (e.getKey().isInstance(message)) {
                    targets.addAll(e.getValue());
                }
            }
        }
        for (AVIMMessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
