/*
 * Tests AMFirebaseMessagingService by building the service with Robolectric, feeding it
 * RemoteMessages made from key/value pairs, and reading the notifications posted to the shadow
 * NotificationManager. Before each delivery, prefs marks the app as background and sets the
 * notification switch and the content level in PrefsManager. The last test joins the paths: a
 * saved login plus onNewToken, then a chat push whose tapped intent is launched, until
 * MainActivity is in front and a ChatRoomActivity for the sender is started.
 */
package kr.co.weltalio.amasia.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ahing.korean.R;
import com.google.firebase.messaging.RemoteMessage;
import com.weltalio.GlobalApplication;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.util.AMFirebaseMessagingService;
import kr.co.weltalio.amasia.util.PrefsManager;
import session.AppSession;

/** What Firebase delivers to AMFirebaseMessagingService. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Ends the chat side and the session after each test, since the last test logs in.
     */
    @After
    public void endSession() throws Exception {
        RealtimeTest.endChat();
        AppSession.getInstance().logout();
    }

    private static AMFirebaseMessagingService service() {
        // Each call builds and creates a new service, so nothing held in one instance carries
        // between pushes; only PrefsManager and the app's state do.
        return Robolectric.buildService(AMFirebaseMessagingService.class).create().get();
    }

    private static RemoteMessage push(String... keyValues) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("sender@fcm.googleapis.com");
        // Reads the arguments as key, value pairs: push("a", "1", "b", "2") adds a=1 and b=2. An
        // odd count fails at keyValues[i + 1].
        for (int i = 0; i < keyValues.length; i += 2) b.addData(keyValues[i], keyValues[i + 1]);
        return b.build();
    }

    private static List<Notification> shown() {
        Context app = RuntimeEnvironment.getApplication();
        // Every notification the shadow manager holds; the tests read get(0).
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The notification settings, with the app in the background (as when Firebase delivers). */
    private static void prefs(boolean on, int content) {
        GlobalApplication.markBackground();
        PrefsManager p = PrefsManager.getInstance();
        p.setContext(RuntimeEnvironment.getApplication());
        p.putBoolean("PREF_NOTI_ON_", on);
        // The mode stays 0 in every test; only the switch and the content level vary.
        p.putInt("PREF_NOTI_MODE", 0);
        p.putInt("PREF_NOTI_CONTENT", content);
    }

    @Test
    public void adminPushFollowsTheNotificationSwitch() {
        prefs(false, 0);
        // With the switch off, an admin push posts nothing.
        service().onMessageReceived(push("isAdmin", "true", "title", "공지", "message", "점검 안내"));
        assertTrue(shown().isEmpty());

        prefs(true, 0);
        // With the switch on, an admin push is shown with its own title and text even when flagged
        // as suspended, and tapping it opens SplashActivity.
        service().onMessageReceived(push("isAdmin", "true", "title", "공지", "message", "점검 안내", "isSuspended", "true"));
        Notification n = shown().get(0);
        assertEquals("공지", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("점검 안내", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void chatPushTextFollowsTheContentSettingAndCarriesTheSender() {
        Context app = RuntimeEnvironment.getApplication();
        prefs(true, 0);
        service().onMessageReceived(push("senderId", "minjun", "senderNickname", "민준", "message", "안녕하세요"));
        Notification n = shown().get(0);
        // Content level 0 shows the nickname and the message joined by " : ".
        assertEquals("민준 : 안녕하세요", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        // The tap goes through SplashActivity with type "chat" and the sender id, and the service
        // also saves the sender id and raises the badge.
        assertEquals("chat", open.getStringExtra("type"));
        assertEquals("minjun", open.getStringExtra("senderId"));
        assertEquals("minjun", PrefsManager.getInstance().getString2("PREF_NOTI_LAST_SENDER_ID"));
        assertEquals(1, PrefsManager.getInstance().getInt2("PREF_NOTI_APP_BADGE"));

        prefs(true, 1);
        service().onMessageReceived(push("senderId", "minjun", "senderNickname", "민준", "message", "안녕하세요"));
        // Level 1 shows the sender's nickname in a fixed string, without the message text.
        assertEquals(String.format(app.getString(R.string.noti_messge_from_sender), "민준"),
                shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        prefs(true, 2);
        service().onMessageReceived(push("senderId", "minjun", "senderNickname", "민준", "message", "안녕하세요"));
        // Level 2 hides both the sender and the text.
        assertEquals(app.getString(R.string.noti_messge_from_hidden),
                shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Each of the three chat pushes raised the badge by one.
        assertEquals(3, PrefsManager.getInstance().getInt2("PREF_NOTI_APP_BADGE"));
    }

    @Test
    public void theNewTokenLogsInAndTheTappedChatPushOpensItsRoom() throws Exception {
        RealtimeTest.endChat();
        prefs(true, 0);
        AppDriver.saveLogin("sujin", AppDriver.server().state().user("sujin").password);
        // The new token arrives while logged out; with the saved login it reaches the server
        // during the later sign-in, as the check after the launch shows.
        service().onNewToken("fcm-token-sujin-2");
        service().onMessageReceived(push("senderId", "hyunwoo", "senderNickname", "현우", "message", "좋은 저녁이에요"));
        Intent tapped = shadowOf(shown().get(0).contentIntent).getSavedIntent();

        // Launches the tapped notification's own intent, so the chat extras reach SplashActivity.
        assertTrue(new AppDriver().launch(tapped, 30_000, MainActivity.class, IntroActivity.class) instanceof MainActivity);
        assertEquals("fcm-token-sujin-2", AppDriver.server().state().user("sujin").deviceToken);
        service().onMessageReceived(push("senderId", "hyunwoo", "senderNickname", "현우", "message", "지금 보고 있어요"));
        // With the main screen in front, no chat notification is posted.
        assertTrue(shown().isEmpty()); // the main screen is in front: no chat notification
        // once the chat connection is up, the room of the push opens (AppSession.pendingChatRoom)
        Intent room = null;
        // Polls the started activities for up to 30 s, skipping intents without a component and
        // any screen other than the chat room.
        for (long end = System.currentTimeMillis() + 30_000; room == null && System.currentTimeMillis() < end; ) {
            AppDriver.run(100);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(ChatRoomActivity.class.getName())) room = next;
        }
        assertNotNull(room);
        assertEquals("hyunwoo", room.getStringExtra("INTENT_CHAT_ROOM_RECEIVER"));
    }
}
