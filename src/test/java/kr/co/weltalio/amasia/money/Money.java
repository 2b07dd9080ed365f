package kr.co.weltalio.amasia.money;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ahing.korean.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoFragment;
import kr.co.weltalio.amasia.start.AppDriver;
import stubserver.StubServer;
import stubserver.User;

import static org.robolectric.Shadows.shadowOf;

/** What the money tests share: the logged-in start, the dialogs shown, and the members' balances put back. */
final class Money {
    private final Map<String, int[]> kept = new LinkedHashMap<>();

    static StubServer server() throws Exception {
        return AppDriver.server();
    }

    static User user(String id) throws Exception {
        return server().state().user(id);
    }

    /** Remembers the members' pins, stars and country, to be put back by {@link #restore}. */
    Money keep(String... userIds) throws Exception {
        for (String id : userIds) {
            User u = user(id);
            kept.put(id, new int[]{u.pin, u.star});
        }
        return this;
    }

    void restore() throws Exception {
        synchronized (server().state()) {
            for (Map.Entry<String, int[]> e : kept.entrySet()) {
                User u = user(e.getKey());
                u.pin = e.getValue()[0];
                u.star = e.getValue()[1];
                u.country = "KR";
            }
        }
    }

    /** The app from SplashActivity with the member's saved login, up to MainActivity. */
    static MainActivity loggedIn(String userId) throws Exception {
        AppDriver.saveLogin(userId, user(userId).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        AppDriver.run(500);
        return (MainActivity) front;
    }

    /** My Info (tab 3) of the main screen. */
    static MyInfoFragment myInfo(MainActivity main) throws Exception {
        main.getTabLayout().getTabAt(3).select();
        AppDriver.run(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyInfoFragment && f.getView() != null) return (MyInfoFragment) f;
        }
        throw new AssertionError("My Info is not showing");
    }

    /** Clicks and lets the app work until the condition holds (at most 10 s). */
    static void click(View v, BooleanSupplier until) throws Exception {
        assertTrue(v.performClick());
        await(until);
    }

    static void click(View v) throws Exception {
        assertTrue(v.performClick());
        AppDriver.run(300);
    }

    static void await(BooleanSupplier until) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        do {
            AppDriver.run(100);
        } while (!until.getAsBoolean() && System.currentTimeMillis() < end);
    }

    /** Lets the app work long enough for a server round trip. */
    static void settle() throws Exception {
        AppDriver.run(1500);
    }

    static String text(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** The latest showing dialog of the type. */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) return (T) shown.get(i);
        }
        return null;
    }

    /** The text of the latest message dialog showing, or null. */
    static String message() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView info = shown.get(i).findViewById(R.id.basic_dialog_info_text);
            if (shown.get(i).isShowing() && info != null) return info.getText().toString();
        }
        return null;
    }

    /** Presses the confirm (right) button of the latest message dialog. */
    static void confirm(BooleanSupplier until) throws Exception {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View right = shown.get(i).findViewById(R.id.basic_dialog_right_btn);
            if (shown.get(i).isShowing() && right != null) {
                click(right, until);
                return;
            }
        }
        throw new AssertionError("no message dialog is showing");
    }

    /** Starts the activity the app asked for (the next started intent of that class), as Android would. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertTrue(type.getSimpleName() + " was not started", next != null);
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(type.getName()));
        ActivityController<T> controller = Robolectric.buildActivity(type, next).setup();
        AppDriver.run(500);
        return controller;
    }
}
