// Stand-in for the LeanCloud IM SDK's AVIMMessageManager, which cannot be had. Keeps the registered
// message handlers in memory; a delivered message goes to the handlers registered for its class
// (or a superclass), else to the default handler.
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AVIMMessageManager {

    private static final Map<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> handlers = new LinkedHashMap<>();
    private static AVIMMessageHandler defaultHandler;

    public static synchronized void registerDefaultMessageHandler(AVIMMessageHandler handler) {
        defaultHandler = handler;
    }

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(clazz);
        if (list == null) {
            list = new ArrayList<>();
            handlers.put(clazz, list);
        }
        list.add(handler);
    }

    public static synchronized void unregisterMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
        List<AVIMMessageHandler> list = handlers.get(clazz);
        if (list != null) {
            list.remove(handler);
        }
    }

    static void deliver(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        List<AVIMMessageHandler> targets = new ArrayList<>();
        synchronized (AVIMMessageManager.class) {
            for (Map.Entry<Class<? extends AVIMMessage>, List<AVIMMessageHandler>> e : handlers.entrySet()) {
                if (e.getKey().isInstance(message)) {
                    targets.addAll(e.getValue());
                }
            }
            if (targets.isEmpty() && defaultHandler != null) {
                targets.add(defaultHandler);
            }
        }
        for (AVIMMessageHandler handler : targets) {
            handler.onMessage(message, conversation, client);
        }
    }
}
