/*
 * Checks the app's realtime chat under Robolectric, run against the stub server: incoming
 * messages, stars, read receipts and expiries, a message dropped after a block, network loss and
 * return, sends through ChatMessenger, and the older socket service's forced logout. Each test
 * goes online through online(). That call rebuilds the member's AMQP queue if needed, sets server
 * state so login side effects leave pin counts alone, and launches from SplashActivity to
 * MainActivity. It also collects local chat broadcasts and waits until both the socket and the
 * AMQP channel are open. endSession undoes the reward change, closes the chat connections and logs
 * out, so the next test starts from a fresh login.
 */
package kr.co.weltalio.amasia.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rabbitmq.client.Channel;
import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListManager;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageCache;
import kr.co.weltalio.amasia.model.MessageModel;
import kr.co.weltalio.amasia.network.AMSocketService;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.util.ChatMessenger;
import kr.co.weltalio.amasia.util.PrefsManager;
import session.AppSession;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/** Chat transport (socket.io out, AMQP in) and the older socket service, against the replacement. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {
    /**
     * Holds the data extra of each CHAT_SOCKET_BROADCASTER_KEY local broadcast received after
     * online() registered its receiver. Tests search these entries by substring for a message kind
     * or a text.
     */
    private final List<String> broadcasts = new ArrayList<>();

    /**
     * Holds the server-side user whose isReward online() forced to true, and rewardTaken keeps the
     * value it had before. endSession writes that value back; the field stays null when no test
     * went online.
     */
    private User rewarded;
    /**
     * Names the member whose queue prepare() last rebuilt. online() skips prepare for this member,
     * so a message queued after an explicit prepare() stays in the queue until login.
     */
    private String prepared;
    private boolean rewardTaken;

    @After
    public void endSession() throws Exception {
        // Only runs after online(), and puts back the reward flag it overwrote.
        if (rewarded != null) rewarded.isReward = rewardTaken;
        // Closes the chat connections before logout, so their AMQP consumer takes none of the next
        // test's deliveries.
        endChat();
        AppSession.getInstance().logout();
    }

    /**
     * Ends the chat connections of an app run earlier in this JVM (as its process would end), so
     * that its AMQP consumer takes no more of the member's deliveries.
     */
    static void endChat() throws Exception {
        ChatSocketManager m = ChatSocketManager.peekInstance();
        // A null manager means no app run opened a chat connection, so there is nothing to close.
        if (m == null) return;
        m.closeAsync();
        m.disconnect();
        m.release();
        // Polls until the AMQP connection is gone or closed, with a 20 s limit; an open one would
        // keep consuming the member's queue.
        waitFor("the old chat connection to close", () -> m.connection == null || !m.connection.isOpen());
    }

    private static StubServer server() throws Exception {
        return AppDriver.server();
    }

    /**
     * Checks done, then lets the app work for at least 100 ms of real time through AppDriver.run,
     * which idles the main looper, so callbacks posted to the main thread run between checks.
     * After 20 s it fails with an error naming what it waited for.
     */
    private static void waitFor(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            AppDriver.run(100);
        }
    }

    /**
     * A clean start for the member: the chat connections of app runs earlier in this JVM end and
     * their AMQP consumers are cut off (the member's queue is made anew, as the server declares it),
     * as the end of their processes would.
     */
    private void prepare(String userId) throws Exception {
        // Old connections close first, so no earlier consumer is still attached when the queue is
        // deleted.
        endChat();
        ConnectionFactory f = new ConnectionFactory();
        // Builds the URI from the server's startup entry "amqp" as the credentials part and
        // amqpHost() as the host.
        f.setUri("amqp://" + server().state().startup.get("amqp").getAsString() + "@" + server().amqpHost());
        try (Connection c = f.newConnection(); Channel ch = c.createChannel()) {
            // Deleting drops the queued messages and cuts off any consumer. The queue is then
            // redeclared durable, non-exclusive and not auto-deleted, and bound with an empty
            // routing key to the exchange named after the member, which leaves it empty.
            ch.queueDelete(userId + "_queue");
            ch.queueDeclare(userId + "_queue", true, false, false, null);
            ch.queueBind(userId + "_queue", userId, "");
        }
        prepared = userId;
    }

    /** Logs in from the launcher and waits until the chat socket and the AMQP consumer are up. */
    private MainActivity online(String userId) throws Exception {
        // When this test already prepared the member, the queue is kept, so messages sent between
        // prepare() and login are delivered at login.
        if (!userId.equals(prepared)) prepare(userId);
        State st = server().state();
        synchronized (st) { // today's daily pins and the profile reward already taken
            User u = st.user(userId);
            // Saves the flag before forcing it to true; endSession restores it.
            rewardTaken = u.isReward;
            rewarded = u;
            u.isReward = true;
            u.lastLoggedInTime = st.nowIso();
            // The first 10 characters of the ISO timestamp are its date part, so the day's pins
            // count as already given.
            u.lastDayPinDay = u.lastLoggedInTime.substring(0, 10);
        }
        // The saved credentials let SplashActivity log in without the login screen.
        AppDriver.saveLogin(userId, st.user(userId).password);
        // Follows the activities the app starts for up to 30 s; landing on IntroActivity fails the
        // assertion below.
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        // Registered after launch, so broadcasts sent before this point are not recorded.
        LocalBroadcastManager.getInstance(front).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getStringExtra("data"));
            }
        }, new IntentFilter("CHAT_SOCKET_BROADCASTER_KEY"));
        // Requires both the socket.io connection and the open AMQP channel; if only the socket
        // were checked, a test could send before the consumer listens.
        waitFor("the chat connection", () -> ChatSocketManager.peekInstance().isConnected()
                && ChatSocketManager.peekInstance().channel != null && ChatSocketManager.peekInstance().channel.isOpen());
        return (MainActivity) front;
    }

    private static MessageModel find(String channelId, String text) {
        // Returns the first cached message of the channel whose text equals the given one, or
        // null; calling equals on text keeps a null message text harmless.
        for (MessageModel m : ChatMessageCache.getInstance().getMessages(channelId)) {
            if (text.equals(m.getMessage())) return m;
        }
        return null;
    }

    private static boolean cached(String channelId, String text) {
        return find(channelId, text) != null;
    }

    private static String lastText(String channelId) {
        MessageModel last = ChatListManager.getInstance().findByChannelId(channelId).getLastMessageModel();
        // Returns null when the channel has no last message yet.
        return last == null ? null : last.getMessage();
    }

    @Test
    public void incomingMessagesJoinsAndRoomEventsUpdateTheListAndCacheAndCreditAWoman() throws Exception {
        online("jiwoo");
        // the chat room keeps the channel's messages once it has loaded them
        AtomicReference<Boolean> loaded = new AtomicReference<>();
        // Loads page 0 into the cache. The flag stays null until either callback runs, so the wait
        // ends on success (true) or failure (false).
        ChatMessageCache.getInstance().fetchMessages("minjun_jiwoo", 0, new ChatMessageCache.MessageLoadCallback() {
            @Override
            public void onSuccess() {
                loaded.set(true);
            }

            @Override
            public void onFailure() {
                loaded.set(false);
            }
        });
        waitFor("the room's messages", () -> loaded.get() != null);
        // Pins before the message. Receiving in this room adds the channel's pin value, e.g. 100
        // pins and a room pin of 30 give 130.
        int pins = AppSession.getInstance().user.getPin();
        int roomPin = server().state().channel("minjun_jiwoo").pin;
        server().sendChatAs("minjun", "jiwoo", "오늘 저녁에 시간 되세요?");
        waitFor("the message", () -> "오늘 저녁에 시간 되세요?".equals(lastText("minjun_jiwoo")));
        assertTrue(cached("minjun_jiwoo", "오늘 저녁에 시간 되세요?"));
        assertTrue(broadcasts.toString(), broadcasts.stream().anyMatch(b -> b.contains("CHAT_SOCKET_BROADCASTER_KEY_MSG")));
        assertEquals(pins + roomPin, AppSession.getInstance().user.getPin());

        server().sendAs("minjun", "jiwoo", "system_star", "2");
        // The star with value "2" is expected to add 200 on top of the room pin already credited.
        waitFor("the star", () -> AppSession.getInstance().user.getPin() == pins + roomPin + 200);

        AtomicReference<MessageModel> mine = new AtomicReference<>();
        // The logged-in jiwoo sends to minjun, whose pins are credited roomPin; the callback gets
        // the echoed message model.
        new ChatMessenger("minjun", roomPin, mine::set).sendText("네 좋아요");
        // Waits for both the echo and the cached copy. kept must be the cached object, since the
        // read and expiry updates are checked on it.
        waitFor("my echo", () -> mine.get() != null && cached("minjun_jiwoo", "네 좋아요"));
        MessageModel kept = find("minjun_jiwoo", "네 좋아요");
        assertFalse(kept.isRead());
        server().joinAs("minjun", "jiwoo"); // he opens the room: a read receipt
        waitFor("the read receipt", kept::isRead);
        assertTrue(broadcasts.stream().anyMatch(b -> b.contains("CHAT_SOCKET_BROADCASTER_KEY_JOIN")));
        // system_expired names the message by its id; the same cached object is expected to turn
        // expired.
        server().systemAs("minjun", "jiwoo", "system_expired", kept.getId());
        waitFor("the expiry", kept::isExpired);
        assertTrue(broadcasts.stream().anyMatch(b -> b.contains("CHAT_SOCKET_BROADCASTER_KEY_SYS_MSG")));
    }

    @Test
    public void aQueuedMessageFromAMemberBlockedSinceIsDropped() throws Exception {
        StubServer server = server();
        // Prepared before the send, so the message waits in the queue; online() then skips prepare
        // and the login's consumer receives it.
        prepare("jiwoo");
        server.sendChatAs("hyunwoo", "jiwoo", "답장 기다릴게요");
        State st = server.state();
        synchronized (st) {
            State.Block b = new State.Block();
            b.userId = "jiwoo";
            b.blockedUserId = "hyunwoo";
            b.createdAt = st.nowIso();
            // The block is added after the message was queued, so the message predates it.
            st.blocks.add(b);
        }
        // The finally removes the block even when an assertion fails, because the server state is
        // shared with later tests in this JVM.
        try {
            online("jiwoo");
            server.sendChatAs("minjun", "jiwoo", "차 한잔 해요");
            // Waits for a later message from an unblocked member, sent after login, before
            // checking that the earlier queued text never arrived.
            waitFor("the later message", () -> broadcasts.stream().anyMatch(b -> b.contains("차 한잔 해요")));
            assertFalse(broadcasts.toString(), broadcasts.stream().anyMatch(b -> b.contains("답장 기다릴게요")));
        } finally {
            synchronized (st) {
                st.blocks.remove(st.findBlock("jiwoo", "hyunwoo"));
            }
        }
    }

    @Test
    public void aNetworkLossDisconnectsAndItsReturnReconnectsToRoomsAndPosts() throws Exception {
        MainActivity main = online("minjun");
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network plus a connectivity broadcast with EXTRA_NO_CONNECTIVITY true is
        // what a network loss looks like to the app's receiver.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
        // Gives the receiver 300 ms to run and drop the socket.
        AppDriver.run(300);
        assertFalse(ChatSocketManager.peekInstance().isConnected());
        assertFalse(ChatSocketManager.peekInstance().sendChatMessage(new JSONObject())); // the room then shows network_error

        // A connected, available Wi-Fi network of subtype 0 makes the following broadcast read as
        // the network's return.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        waitFor("the reconnection", () -> ChatSocketManager.peekInstance().isConnected());
        // Lets the reconnected app rejoin its rooms and subscriptions before the post is made.
        AppDriver.run(1000);

        server().postAs("seoyeon", "text", "오늘 새 사진 올렸어요");
        // The post reaches the app through its subscription to seoyeon in PublishManager.
        waitFor("the post", () -> "오늘 새 사진 올렸어요".equals(PublishManager.getInstance().getSubscribe("seoyeon")
                .getPublisher().getLastPost().getMessage()));
    }

    @Test
    public void chatMessengerSendsOnceJoinedAndMatchesItsEcho() throws Exception {
        online("minjun");
        User sujin = server().state().user("sujin");
        // Reads the server's own User object, so the later check sees the pins the server
        // credited.
        int before = sujin.pin;
        AtomicReference<MessageModel> echo = new AtomicReference<>();
        // Sends to sujin with 30 pins to credit her; the callback receives the echo, whose sender
        // must be the logged-in minjun.
        new ChatMessenger("sujin", 30, echo::set).sendText("요가 수업 언제 있어요?");
        waitFor("the echo", () -> echo.get() != null);
        assertEquals("요가 수업 언제 있어요?", echo.get().getMessage());
        assertEquals("minjun", echo.get().getSenderId());
        assertEquals(before + 30, sujin.pin);
    }

    @Test
    public void theOlderSocketServiceLogsOutWhenTheServerSaysSo() throws Exception {
        online("sujin");
        // what the device's package manager reads from the manifest: the launcher activity
        ComponentName splash = new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers SplashActivity as the MAIN/LAUNCHER activity in the shadow package manager,
        // the component the restart below must target.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(splash, launcher);
        // create().bind() runs the service's onCreate and onBind; the service keeps its socket in
        // the static AMSocketService.socket, which the wait polls.
        Robolectric.buildService(AMSocketService.class).create().bind();
        waitFor("the service socket", () -> AMSocketService.socket != null && AMSocketService.socket.connected());
        // Clears activities started so far, so getNextStartedActivity below returns the one the
        // forced logout starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        server().forceLogout("sujin");
        // Logout clears the session user; the stored user id must be gone too.
        waitFor("the logout", () -> AppSession.getInstance().user == null);
        // Sets the application context before reading, as saveLogin does before writing.
        PrefsManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        assertNull(PrefsManager.getInstance().getString2(AppSession.USER_ID_KEY));
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK means the restart replaces the app's existing task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }
}
