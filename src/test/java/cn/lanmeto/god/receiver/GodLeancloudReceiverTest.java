/*
 * Checks that a LeanCloud chat push broadcast posts a notification only while the chat client
 * holds no open conversation. The push helper sends the broadcast with a JSON payload of title and
 * alert, then idles the main looper so the receiver runs before any assertion. The test pushes
 * once with nothing open, then opens a conversation through the app's chat client and pushes
 * again, expecting the notification count to stay at one.
 */
package cn.lanmeto.god.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import cn.lanmeto.god.app.MyApplication;
import cn.lanmeto.god.utils.PrefsStore;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.melnodex.chat.ChatClient;
import com.melnodex.chat.ChatConversation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A chat message pushed while no conversation is open shows a notification; while one is open, none. */
@RunWith(RobolectricTestRunner.class)
public class GodLeancloudReceiverTest {

    private static void push(Application app, String alert) {
        // as LeanCloud hands a pushed chat message to the app
        app.sendBroadcast(new Intent("com.shopping.leancloud.message.action")
                .putExtra("com.avos.avoscloud.Data", "{\"title\":\"商场客服\",\"alert\":\"" + alert + "\"}"));
        // The main looper is idled so that the broadcast is delivered and handled before the
        // caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void notificationOnlyWhileNoConversationIsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // nanoTime gives a client id that differs on each run.
        PrefsStore.put("chat_clientid", "god-" + System.nanoTime());

        push(app, "您的问题已回复");
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("商场客服", shadowOf(shown).getContentTitle().toString());
        assertEquals("您的问题已回复", shadowOf(shown).getContentText().toString());

        // a chat screen opens its conversation
        final ChatClient client = MyApplication.getChatClient();
        client.openConv("dialog-1", new ChatClient.ConversationOpenListener() {
            @Override
            public void onConversationOpened(AVIMConversation conversation, String error) {
                // Constructing the ChatConversation must register it with the client, as the size
                // check after idling shows.
                new ChatConversation(client, conversation);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, client.getChatConversationSize());
        push(app, "还有一条");
        // The single notification is still the one from the first push; the second push, made
        // while a conversation is open, adds none.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
