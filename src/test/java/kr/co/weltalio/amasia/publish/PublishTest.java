/*
 * Covers subscriptions from both sides. On the subscriber's side: buying, renewing and cancelling
 * a publisher subscription, and the feed and chat reached from it. On the publisher's side: the
 * broadcast room and the fan list. The class does not extend the shared steps; it uses the
 * statically imported Screens helpers and reads and edits the server's state directly. Socket
 * traffic is checked by opening extra sockets as other members and by polling the server's room
 * membership with waitFor. After each test, endSession logs out, disconnects the app's chat socket
 * and restores the snapshot taken when the test object was created.
 */
package kr.co.weltalio.amasia.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static kr.co.weltalio.amasia.publish.Screens.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import io.socket.client.Socket;
import org.json.JSONObject;

import com.ahing.korean.R;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.common.publish.MessageAdapter;
import kr.co.weltalio.amasia.common.publish.MyFansActivity;
import kr.co.weltalio.amasia.common.publish.MyFansAdapter;
import kr.co.weltalio.amasia.common.publish.PublishActivity;
import kr.co.weltalio.amasia.common.publish.PublishInfoDialog;
import kr.co.weltalio.amasia.common.publish.PublishPostActivity;
import kr.co.weltalio.amasia.common.publish.PublishPostAdapter;
import kr.co.weltalio.amasia.common.publish.PublisherChatroomActivity;
import kr.co.weltalio.amasia.common.publish.PublishManager;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.model.PublishModel;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/** Subscribing to the publisher, the subscriber's feed, the broadcast room, my fans. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Taken when the object is built; JUnit 4 creates a new instance for each test method, so
     * every test gets its own snapshot, which endSession restores.
     */
    private final Screens.Snapshot saved = new Screens.Snapshot();

    @After
    public void endSession() {
        AppSession.getInstance().logout();
        if (ChatSocketManager.peekInstance() != null) ChatSocketManager.peekInstance().disconnect(); // the next test's app logs in anew
        // Restored after the logout and the socket disconnect, so the next test starts from the
        // captured state.
        saved.restore();
    }

    @Test
    public void subscriberRenewsForThirtyDaysThenUnsubscribes() throws Exception {
        MainActivity main = loggedIn("hyunwoo");
        StubServer server = AppDriver.server();
        User hyunwoo = AppDriver.server().state().user("hyunwoo");
        int pins = AppSession.getInstance().user.getPin();
        // The current end time is parsed as an ISO-8601 instant so that the renewal can be checked
        // to the millisecond.
        long endBefore = java.time.Instant.parse(subscription("hyunwoo", "seoyeon").expiredAt).toEpochMilli();
        PublishActivity page = open(PublishActivity.class, new Intent(main, PublishActivity.class).putExtra("PUB_USER", "seoyeon"));

        // The page is expected to show 300 pins for 30 days, 765 pins for 90 days and a count of
        // two fans.
        assertEquals(text(R.string.publish_30days, 300), ((TextView) page.findViewById(R.id.days30textview)).getText().toString());
        assertEquals(text(R.string.publish_90days, 765), ((TextView) page.findViewById(R.id.days90textview)).getText().toString());
        assertEquals(text(R.string.publish_fancount, 2), ((TextView) page.findViewById(R.id.fancount_textview)).getText().toString());

        page.findViewById(R.id.days30).performClick();
        assertEquals(text(R.string.publish_subscribe_confirm, "서연", 30, 300), frontText(R.id.basic_dialog_info_text));
        // Confirming charges 300 pins, visible at once in the server record and the session user.
        // It must also extend the existing end by exactly 30 days of 86,400,000 ms each.
        confirm();
        assertEquals(text(R.string.publish_dialog_title_start), frontText(R.id.title_textview));
        assertEquals(pins - 300, hyunwoo.pin);
        assertEquals(pins - 300, AppSession.getInstance().user.getPin());
        assertEquals(endBefore + 30 * 86_400_000L, java.time.Instant.parse(subscription("hyunwoo", "seoyeon").expiredAt).toEpochMilli());
        // After the renewal, PublishManager is expected to report 31 remaining days for this
        // publisher.
        assertEquals(31, PublishManager.getInstance().getSubscribe("seoyeon").getRemainDaysInt());
        // Joining the publisher's socket room is observed asynchronously, so membership is polled
        // with waitFor and a limit of 10_000.
        assertTrue(waitFor(() -> server.socketRoomMembers("seoyeon_room").contains("hyunwoo"), 10_000));

        // The unsubscribe button sits in the action bar's custom view, not in the page's own
        // layout.
        page.getSupportActionBar().getCustomView().findViewById(R.id.unsubscribe_button).performClick();
        assertEquals(text(R.string.publish_unsubscribe_message, "서연", "서연"), frontText(R.id.basic_dialog_info_text));
        confirm();
        assertEquals(text(R.string.publish_unsubscribe_ok), ShadowToast.getTextOfLatestToast());
        // Cancelling must delete the subscription record, make PublishManager report no
        // subscription and, after polling, remove the member from the room.
        assertNull(subscription("hyunwoo", "seoyeon"));
        assertFalse(PublishManager.getInstance().isSubscribed("seoyeon"));
        assertTrue(waitFor(() -> !server.socketRoomMembers("seoyeon_room").contains("hyunwoo"), 10_000));

        // unsubscribing when not subscribed: told so, nothing sent
        page.getSupportActionBar().getCustomView().findViewById(R.id.unsubscribe_button).performClick();
        // The main looper is idled so the error toast is posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text(R.string.publish_unsubscribe_err), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribingWithTooFewPinsOffersPinsAndSendsNothing() throws Exception {
        MainActivity main = loggedIn("minjun");
        int pins = AppDriver.server().state().user("minjun").pin;
        String end = subscription("minjun", "seoyeon").expiredAt;
        PublishActivity page = open(PublishActivity.class, new Intent(main, PublishActivity.class).putExtra("PUB_USER", "seoyeon"));
        page.findViewById(R.id.days90).performClick(); // 765 pins
        confirm();
        // Confirming with too few pins must show the not-enough-pins dialog and leave both the
        // balance and the end time on the server unchanged.
        assertEquals(text(R.string.chat_room_not_enough_pin), frontText(R.id.basic_dialog_info_text));
        assertEquals(pins, AppDriver.server().state().user("minjun").pin);
        assertEquals(end, subscription("minjun", "seoyeon").expiredAt);
    }

    @Test
    public void anExpiredSubscriptionIsToldAtLogin() throws Exception {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", "SUBSCRIPTION_EXPIRED");
        notice.addProperty("message", "seoyeon");
        // The expiry notice is queued on the member before login, and its message carries the
        // publisher's id.
        AppDriver.server().state().user("jihoon").pendingNotifications.add(notice);
        loggedIn("jihoon");
        Dialog info = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof PublishInfoDialog) info = d; // the day's pins come in another
        // The last PublishInfoDialog shown is checked; its text must be the expired message
        // formatted with the publisher's display name and 1.
        assertEquals(text(R.string.publish_dialog_title_expired), ((TextView) info.findViewById(R.id.title_textview)).getText().toString());
        assertEquals(text(R.string.publish_dialog_expired, "서연", 1), ((TextView) info.findViewById(R.id.info_textview)).getText().toString());
    }

    @Test
    public void subscriberReadsTheFeedOpensTheChatAndLeavesWhenUnsubscribed() throws Exception {
        MainActivity main = loggedIn("minjun");
        // start returns the controller rather than the activity, so the feed can later be paused
        // and resumed.
        ActivityController<PublishPostActivity> feedScreen = start(PublishPostActivity.class,
                new Intent(main, PublishPostActivity.class).putExtra("publisherId", "seoyeon"));
        PublishPostActivity feed = feedScreen.get();

        Button title = feed.getSupportActionBar().getCustomView().findViewById(R.id.title_btn);
        // The title joins the publisher's name with the remaining-days text formatted for 20.
        assertEquals("서연" + text(R.string.publish_chatlist_days, 20), title.getText().toString());
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        PublishPostAdapter posts = (PublishPostAdapter) list.getAdapter();
        assertEquals(2, posts.getItemCount());
        assertEquals("주말 잘 보내세요!", posts.getItem(1).getMessage());
        // Opening the feed must leave the publisher's latest post marked read.
        assertTrue(PublishManager.getInstance().getSubscribe("seoyeon").getPublisher().getLastPost().isRead());

        // the publisher posts: the subscriber's app gets it over the socket (its chat-list row shows it unread)
        Socket publisher = socketAs("seoyeon");
        try {
            publisher.emit("publisher_post", new JSONObject().put("userId", "seoyeon").put("message", "지금 라이브 중이에요").put("type", "text"));
            AppDriver.run(1500);
        } finally {
            publisher.disconnect();
        }
        PublishModel pub = PublishManager.getInstance().getSubscribe("seoyeon").getPublisher();
        assertEquals("지금 라이브 중이에요", pub.getLastPost().getMessage());
        // The pushed post becomes the publisher's last post and must arrive unread.
        assertFalse(pub.getLastPost().isRead());

        feed.findViewById(R.id.chat_btn).performClick();
        AppDriver.run(1000);
        // The chat button must start ChatRoomActivity within the second the app is run.
        assertEquals(ChatRoomActivity.class.getName(), nextStarted().getComponent().getClassName());

        feed.getSupportActionBar().getCustomView().findViewById(R.id.publish_setting_btn).performClick();
        Intent settings = nextStarted();
        assertEquals("seoyeon", settings.getStringExtra("PUB_USER"));
        PublishActivity page = open(PublishActivity.class, settings);
        page.getSupportActionBar().getCustomView().findViewById(R.id.unsubscribe_button).performClick();
        confirm();
        page.finish();
        // After unsubscribing on the settings page, a pause and resume of the feed must make it
        // finish.
        feedScreen.pause().resume();
        assertTrue(feed.isFinishing());
    }

    @Test
    public void publisherPostsToTheBroadcastRoom() throws Exception {
        MainActivity main = loggedIn("seoyeon");
        PublisherChatroomActivity room = open(PublisherChatroomActivity.class, new Intent(main, PublisherChatroomActivity.class));
        RecyclerView list = room.findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());

        Socket fan = socketAs("minjun");
        // A CopyOnWriteArrayList is used because the socket listener adds from its own thread
        // while the test thread reads the list.
        List<Object> received = new java.util.concurrent.CopyOnWriteArrayList<>();
        fan.on("publisher_post", args -> received.add(args[0]));
        // The fan joins the broadcast room directly over the socket, outside the app.
        fan.emit("publisher_post_join", new JSONObject().put("roomId", "seoyeon_room"));
        int stored = AppDriver.server().state().posts.size();
        try {
            ((EditText) room.findViewById(R.id.message_edittext)).setText("새 사진 올렸어요");
            room.findViewById(R.id.send_btn).performClick();
            AppDriver.run(2000);
        } finally {
            fan.disconnect();
        }
        // Exactly one broadcast reaches the fan and one post is stored. The room list grows from
        // two to three, with the new message last.
        assertEquals(1, received.size());
        assertEquals("새 사진 올렸어요", ((JSONObject) received.get(0)).getString("message"));
        assertEquals(stored + 1, AppDriver.server().state().posts.size());
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("새 사진 올렸어요", ((MessageAdapter) list.getAdapter()).getItem(2).getMessage());
        assertEquals("새 사진 올렸어요", AppDriver.server().state().lastPostOf("seoyeon").message);
    }

    @Test
    public void postingWithNoFansWarnsAndStillPosts() throws Exception {
        State st = AppDriver.server().state();
        // Removes every subscription to seoyeon while holding the State object's lock. The later
        // post must then show the no-fans warning and still be stored.
        synchronized (st) {
            st.subscriptions.removeIf(s -> s.publisherId.equals("seoyeon"));
        }
        MainActivity main = loggedIn("seoyeon");
        PublisherChatroomActivity room = open(PublisherChatroomActivity.class, new Intent(main, PublisherChatroomActivity.class));
        ((EditText) room.findViewById(R.id.message_edittext)).setText("아무도 없나요?");
        room.findViewById(R.id.send_btn).performClick();
        AppDriver.run(1500);
        assertEquals(text(R.string.publish_no_fans), frontText(R.id.basic_dialog_info_text));
        assertEquals("아무도 없나요?", st.lastPostOf("seoyeon").message);
    }

    @Test
    public void publisherSeesFansAndFollowsOneFromTheMenu() throws Exception {
        MainActivity main = loggedIn("seoyeon");
        MyFansActivity fans = open(MyFansActivity.class, new Intent(main, MyFansActivity.class));
        RecyclerView list = fans.findViewById(R.id.recyclerview);
        // Measuring and laying the list out at 720 by 1280 makes the RecyclerView create the row
        // views that the long click below needs.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(2, list.getAdapter().getItemCount());
        MyFansAdapter adapter = (MyFansAdapter) list.getAdapter();
        assertEquals("minjun", adapter.getFan(0).getUser().getUserId());
        assertEquals("hyunwoo", adapter.getFan(1).getUser().getUserId());

        // A long click on the first fan row opens a menu whose following entry must follow that
        // fan and show the following toast.
        list.getChildAt(0).performLongClick();
        front().findViewById(R.id.menu_following).performClick();
        AppDriver.run(1000);
        assertEquals(text(R.string.following_start, "민준"), ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.server().state().findFollow("seoyeon", "minjun") != null);
    }
}
