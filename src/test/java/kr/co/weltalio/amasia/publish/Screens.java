package kr.co.weltalio.amasia.publish;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;
import org.json.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.util.dialog.NoticeDialog;
import kr.co.weltalio.amasia.util.dialog.ProgressDialog;
import kr.co.weltalio.amasia.start.AppDriver;
import stubserver.State;
import stubserver.StubServer;
import stubserver.User;

/** What the publisher and search tests share: the login, screens started by the app's intents, dialogs, the server state put back. */
public final class Screens {
    private Screens() {
    }

    public static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    public static MainActivity loggedIn(String user) throws Exception {
        // ButterKnife drops a tap until its main-thread handler runs again; a test that ended right
        // after a tap leaves that pending run behind (the looper is reset between tests)
        java.lang.reflect.Field taps = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        taps.setAccessible(true);
        taps.setBoolean(null, true);
        StubServer server = AppDriver.server();
        AppDriver.saveLogin(user, server.state().user(user).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        AppDriver.run(1500); // the socket logs in, the day's login pins arrive
        return (MainActivity) front;
    }

    /** Starts the screen by the intent the app uses and lets it load. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        return start(cls, intent).get();
    }

    public static <T extends Activity> ActivityController<T> start(Class<T> cls, Intent intent) throws Exception {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        AppDriver.run(1000);
        return controller;
    }

    /** The dialog in front (not counting the progress dialog and the main screen's popup notices, which come when they load). */
    public static Dialog front() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && !(shown.get(i) instanceof ProgressDialog)
                    && !(shown.get(i) instanceof NoticeDialog)) return shown.get(i);
        }
        StringBuilder all = new StringBuilder();
        for (Dialog d : shown) all.append(d.getClass().getSimpleName()).append(d.isShowing() ? "+ " : "- ");
        throw new AssertionError("no dialog is showing: " + all);
    }

    public static String frontText(int id) {
        TextView view = front().findViewById(id);
        if (view == null) throw new AssertionError("the dialog in front is a " + front().getClass().getName());
        return view.getText().toString();
    }

    /** Lets the app work until the condition holds (at most the given time). */
    public static boolean waitFor(java.util.function.BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) AppDriver.run(100);
        return condition.getAsBoolean();
    }

    /** Taps the confirm button of the message dialog in front and lets the app work. */
    public static void confirm() throws Exception {
        AppDriver.run(100); // one tap at a time (ButterKnife's debounce)
        front().findViewById(R.id.basic_dialog_right_btn).performClick();
        AppDriver.run(1500);
    }

    public static State.Subscription subscription(String userId, String publisherId) throws Exception {
        State st = AppDriver.server().state();
        synchronized (st) {
            for (State.Subscription s : st.activeSubscriptionsOf(userId)) {
                if (s.publisherId.equals(publisherId)) return s;
            }
            return null;
        }
    }

    /** A row of a list, scrolled to and laid out. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Another member's app connection: a socket.io client logged in as the user (chatSocketLogin). */
    public static Socket socketAs(String userId) throws Exception {
        IO.Options options = new IO.Options();
        options.forceNew = true;
        Socket socket = IO.socket(AppDriver.server().chatUrl(), options);
        CountDownLatch connected = new CountDownLatch(1);
        socket.on(Socket.EVENT_CONNECT, args -> connected.countDown());
        socket.connect();
        assertTrue(connected.await(10, TimeUnit.SECONDS));
        socket.emit("chatSocketLogin", new JSONObject().put("userId", userId));
        Thread.sleep(300);
        return socket;
    }

    public static Intent nextStarted() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent() == null);
        return next;
    }

    /** The server state these tests change (subscriptions, posts, follows, blocks, pins, places, added members), put back after each test. */
    public static final class Snapshot {
        private final State st;
        private final List<State.Subscription> subs;
        private final List<String> ends = new ArrayList<>();
        private final List<State.Post> posts;
        private final List<State.Follow> follows;
        private final List<State.Block> blocks;
        private final Map<String, Integer> pins = new HashMap<>();
        private final Map<String, User> users;
        private final Map<String, double[]> places = new HashMap<>();

        public Snapshot() {
            try {
                st = AppDriver.server().state();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            synchronized (st) {
                subs = new ArrayList<>(st.subscriptions);
                for (State.Subscription s : subs) ends.add(s.expiredAt);
                posts = new ArrayList<>(st.posts);
                follows = new ArrayList<>(st.follows);
                blocks = new ArrayList<>(st.blocks);
                for (User u : st.users.values()) pins.put(u.userId, u.pin);
                for (User u : st.users.values()) places.put(u.userId, new double[]{u.latitude, u.longitude});
                users = new HashMap<>(st.users);
            }
        }

        public void restore() {
            synchronized (st) {
                st.subscriptions.clear();
                st.subscriptions.addAll(subs);
                for (int i = 0; i < subs.size(); i++) subs.get(i).expiredAt = ends.get(i);
                st.posts.clear();
                st.posts.addAll(posts);
                st.follows.clear();
                st.follows.addAll(follows);
                st.blocks.clear();
                st.blocks.addAll(blocks);
                st.users.keySet().retainAll(users.keySet());
                for (User u : st.users.values()) {
                    u.pin = pins.get(u.userId);
                    u.latitude = places.get(u.userId)[0];
                    u.longitude = places.get(u.userId)[1];
                }
            }
        }
    }

}
