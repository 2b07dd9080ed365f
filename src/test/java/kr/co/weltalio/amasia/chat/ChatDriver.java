package kr.co.weltalio.amasia.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import butterknife.internal.DebouncingOnClickListener;

import com.rabbitmq.client.Connection;
import com.rabbitmq.client.ConnectionFactory;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.chatlist.ChatListFragment;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageAdapter;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatMessageCache;
import kr.co.weltalio.amasia.main.chatlist.chatroom.ChatRoomActivity;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;
import stubserver.Channel;
import stubserver.StubServer;
import stubserver.User;

/** Steps the chat tests share: a seeded member's saved login to MainActivity, and following what the app opens. */
final class ChatDriver {
    private ChatDriver() {
    }

    static StubServer server() throws Exception {
        return AppDriver.server();
    }

    /** The app from SplashActivity with the member's saved login, up to MainActivity. */
    static MainActivity loggedIn(String userId) throws Exception {
        // a tap of an earlier test whose re-enabling runnable was dropped with its looper
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        endApp();
        // the member's queue as a fresh server starts it: empty, with no consumer left by an earlier test's app
        broker(channel -> {
            channel.queueDelete(userId + "_queue");
            channel.queueDeclare(userId + "_queue", true, false, false, null);
            return channel.queueBind(userId + "_queue", userId, "");
        });
        AppDriver.saveLogin(userId, server().state().user(userId).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        AppDriver.run(1000);
        AppDriver.run(500);
        return (MainActivity) front;
    }

    /**
     * The end of the app run before (this JVM runs many): its chat connection closes as
     * MainActivity.onDestroy closes it, the session ends and the process's message cache goes.
     */
    static void endApp() {
        ChatMessageCache.getInstance().clearAll();
        ChatSocketManager socket = ChatSocketManager.peekInstance();
        if (socket != null) {
            socket.closeAsync();
            socket.disconnect();
            socket.release();
        }
        AppSession.getInstance().logout();
    }

    /** How many consumers the broker has on the member's queue (the app's AMQP side, once connected). */
    static int consumers(String userId) {
        return broker(channel -> (int) channel.consumerCount(userId + "_queue"));
    }

    interface BrokerCall {
        Object call(com.rabbitmq.client.Channel channel) throws Exception;
    }

    private static int broker(BrokerCall call) {
        ConnectionFactory factory = new ConnectionFactory();
        factory.setHost("127.0.0.1");
        try (Connection connection = factory.newConnection("chat-test"); com.rabbitmq.client.Channel channel = connection.createChannel()) {
            Object result = call.call(channel);
            return result instanceof Integer ? (Integer) result : 0;
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Waits for the app's AMQP consumer of the member's queue (what the member receives). Two
     * consumers of one app ack each other's deliveries on one channel, which the broker then closes.
     */
    static void receiving(String userId) throws Exception {
        assertTrue("the app's chat never reached the broker", until(20000, () -> consumers(userId) > 0));
        AppDriver.run(1000);
        assertEquals("the app's consumers of " + userId + "_queue", 1, consumers(userId));
    }

    /** The chat tab's list (tab 2). */
    static RecyclerView chatList(MainActivity main) throws Exception {
        main.getTabLayout().getTabAt(2).select();
        AppDriver.run(500);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ChatListFragment) {
                RecyclerView list = f.getView().findViewById(R.id.recyclerview);
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 4000);
                return list;
            }
        }
        throw new AssertionError("no chat list");
    }

    /** Starts the activity the app asked for last (the next one it started), as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Class<T> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (intent != null && (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName()))) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        if (intent == null) throw new AssertionError("the app did not start " + expected.getSimpleName());
        T activity = Robolectric.buildActivity(expected, intent).setup().get();
        AppDriver.run(500);
        return activity;
    }

    /** The result an activity finished with, handed to the activity that asked for it. */
    static Intent resultOf(Activity finished) {
        return shadowOf(finished).getResultIntent();
    }

    /** The latest showing dialog of that kind (the main screen may show its notice popups as well). */
    static <T extends Dialog> T dialog(Class<T> kind) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && kind.isInstance(shown.get(i))) return kind.cast(shown.get(i));
        }
        throw new AssertionError("no " + kind.getSimpleName() + " is showing");
    }

    /** Presses the confirming (right) button of the BasicDialog in front. */
    static void confirm() throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            View ok = d.findViewById(R.id.basic_dialog_right_btn);
            if (d.isShowing() && ok != null) {
                click(ok);
                AppDriver.run(800);
                return;
            }
        }
        throw new AssertionError("no confirm dialog");
    }

    /** The room's shown messages (its ChatMessageAdapter). */
    static ChatMessageAdapter messages(ChatRoomActivity room) {
        return (ChatMessageAdapter) ((RecyclerView) room.findViewById(R.id.recyclerview)).getAdapter();
    }

    /** The message bubble of row position (the room's list laid out tall enough to hold it). */
    static View bubble(ChatRoomActivity room, int position) {
        RecyclerView list = room.findViewById(R.id.recyclerview);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("row " + position + " is not laid out");
        return holder.itemView.findViewById(R.id.bubble_layout);
    }

    /** The member's room with the partner, opened as the app opens it (ChatRoomActivity.start). */
    static ChatRoomActivity openRoom(MainActivity main, String partnerId) throws Exception {
        ChatRoomActivity.start(main, partnerId);
        ChatRoomActivity room = next(ChatRoomActivity.class);
        until(5000, () -> messages(room).getItemCount() > 0);
        return room;
    }

    /**
     * What a test changes in a room and its two members (messages, read/expired flags, each side,
     * pin, colours, pins and stars), put back on close: the replacement lives for the whole JVM.
     */
    static AutoCloseable keep(String channelId) throws Exception {
        StubServer server = server();
        Channel ch = server.state().channel(channelId);
        User male = server.state().user(ch.maleId);
        User female = server.state().user(ch.femaleId);
        List<Channel.Message> messages = new ArrayList<>(ch.messages);
        List<boolean[]> flags = new ArrayList<>();
        for (Channel.Message m : messages) flags.add(new boolean[] {m.isRead, m.isExpired});
        int pin = ch.pin;
        String roomColor = ch.roomColor;
        String listColor = ch.listColor;
        int[] money = {male.pin, male.star, female.pin, female.star};
        return () -> {
            synchronized (server.state()) {
                ch.messages.retainAll(messages);
                for (int i = 0; i < messages.size(); i++) {
                    messages.get(i).isRead = flags.get(i)[0];
                    messages.get(i).isExpired = flags.get(i)[1];
                }
                for (Channel.Side side : new Channel.Side[] {ch.male, ch.female}) {
                    side.deletedIds.clear();
                    side.clearedUpToSeq = 0;
                    side.left = false;
                    side.roomName = null;
                }
                ch.pin = pin;
                ch.roomColor = roomColor;
                ch.listColor = listColor;
                male.pin = money[0];
                male.star = money[1];
                female.pin = money[2];
                female.star = money[3];
            }
        };
    }

    /**
     * A tap. ButterKnife's click handlers ignore taps until the main looper has run the runnable
     * that re-enables them (a static flag), so the looper runs after each tap.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device's media store (authority "media"): the files a test puts in, by kind. */
    public static final class DeviceMedia extends ContentProvider {
        static final List<String> IMAGES = new ArrayList<>();
        static final List<String> VIDEOS = new ArrayList<>();

        /** Registers the store with one image or video file (the other kind empty). */
        static void holding(File file, boolean video) {
            IMAGES.clear();
            VIDEOS.clear();
            (video ? VIDEOS : IMAGES).add(file.getPath());
            Robolectric.buildContentProvider(DeviceMedia.class).create(MediaStore.AUTHORITY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : uri.getPath().contains("video") ? VIDEOS : IMAGES) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    row[i] = MediaStore.MediaColumns.DATA.equals(projection[i]) ? path : "Camera";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Lets the app work until the condition holds (or the time runs out). */
    static boolean until(long millis, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            AppDriver.run(100);
        }
        return condition.getAsBoolean();
    }
}
