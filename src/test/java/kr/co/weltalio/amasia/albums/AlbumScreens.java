package kr.co.weltalio.amasia.albums;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.ahing.korean.R;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.network.ChatSocketManager;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.util.AMActivity;
import session.AppSession;
import stubserver.Channel;
import stubserver.StubServer;
import stubserver.User;

/** Logs in through the app and opens album screens the way the app opens them. */
final class AlbumScreens {
    private static Map<String, Integer> pins;

    private AlbumScreens() {
    }

    static StubServer server() throws Exception {
        return AppDriver.server();
    }

    /** A real login from SplashActivity with the member's saved login, up to MainActivity. */
    static MainActivity login(String userId) throws Exception {
        StubServer server = AppDriver.server();
        if (pins == null) {
            pins = new HashMap<>();
            for (User u : server.state().users.values()) pins.put(u.userId, u.pin);
        }
        AppDriver.saveLogin(userId, server.state().user(userId).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        AppDriver.run(500);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens the main screen opened by itself (notices) are not followed here
        }
        // the chat socket connects on the device's connectivity broadcast (AppDriver); wait till it is
        // connected, logged in (device token check, chatSocketLogin) and consuming its AMQP queue
        ChatSocketManager chat = ChatSocketManager.peekInstance();
        java.lang.reflect.Field consuming = ChatSocketManager.class.getDeclaredField("connected");
        consuming.setAccessible(true);
        for (int i = 0; i < 150 && !(chat.isConnected() && consuming.getBoolean(chat)); i++) {
            AppDriver.run(100);
        }
        AppDriver.run(1000);
        return (MainActivity) front;
    }

    /** Ends the session and gives every member back the pins the seed gave (other tests read them). */
    static void logout() throws Exception {
        // ButterKnife's click debouncing re-enables clicks through the main looper: let it run
        AppDriver.run(100);
        // The app ends with its process; here the next login must not find this member's chat
        // socket and AMQP consumer
        if (ChatSocketManager.peekInstance() != null) {
            ChatSocketManager.peekInstance().disconnect();
            if (ChatSocketManager.peekInstance().connection != null) {
                ChatSocketManager.peekInstance().connection.abort();
            }
            ChatSocketManager.peekInstance().release();
        }
        AppSession.getInstance().logout();
        if (pins != null) {
            synchronized (AppDriver.server().state()) {
                for (User u : AppDriver.server().state().users.values()) u.pin = pins.get(u.userId);
            }
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        AppDriver.run(1500);
        return activity;
    }

    static <T extends Activity> T open(Class<T> cls) throws Exception {
        return open(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** The activity the app started last, opened with the app's intent. */
    static Activity follow(Class<? extends Activity> expected) throws Exception {
        return open(expected, started(expected));
    }

    /** The app's last intent that starts the given screen. */
    static Intent started(Class<? extends Activity> expected) {
        Intent found = null;
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) found = next;
        }
        assertNotNull(expected.getSimpleName() + " was not started", found);
        return found;
    }

    /** A PICTOK-only tab hosted in an app activity, as MainActivity hosts its tabs. */
    static AMActivity host(Fragment fragment) throws Exception {
        AMActivity host = Robolectric.buildActivity(AMActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        AppDriver.run(1500);
        return host;
    }

    /** The row the list shows at the position (the list laid out on a 720x1280 screen first). */
    static View item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        View root = list.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The latest message dialog showing. */
    static Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.basic_dialog_info_text) != null) {
                return shown.get(i);
            }
        }
        throw new AssertionError("no message dialog is showing");
    }

    static String shownMessage() {
        return ((TextView) shownDialog().findViewById(R.id.basic_dialog_info_text)).getText().toString();
    }

    /** Presses the dialog's right (confirm) button. */
    static void confirm() throws InterruptedException {
        shownDialog().findViewById(R.id.basic_dialog_right_btn).performClick();
        AppDriver.run(1500);
    }

    /** What the replacement answers the member on a GET path (the envelope's data). */
    static JsonArray api(String path, String userId) throws Exception {
        StubServer server = AppDriver.server();
        HttpURLConnection c = (HttpURLConnection) new URL(server.apiBaseUrl() + path).openConnection();
        c.setRequestProperty("x-access-token", server.state().user(userId).token);
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonArray("data");
        }
    }

    /** The member's purchases, newest first. */
    static JsonArray purchases(String userId) throws Exception {
        return api("albums/m/v2/my/" + userId, userId);
    }

    /** The room's last message once it is of the given type (the app sends it over the chat socket). */
    static Channel.Message lastMessage(String channelId, String type) throws Exception {
        Channel.Message last = null;
        for (int i = 0; i < 150; i++) {
            List<Channel.Message> all = AppDriver.server().state().channel(channelId).messages;
            last = all.get(all.size() - 1);
            if (type.equals(last.type)) {
                return last;
            }
            AppDriver.run(100);
        }
        throw new AssertionError("last message in " + channelId + ": " + last.type);
    }

    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
