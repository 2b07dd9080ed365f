/*
 * Base class for the profile and My Info tests. An @Before snapshot saves every stub member's
 * settable public fields and the follow count; an @After logs out, writes those fields back and
 * cuts follows to that count. Static helpers launch the app from SplashActivity to a member's My
 * Info tab, tap views and open the activity the app started last, keeping its controller for a
 * later pause and resume. They also find the newest message dialog to read or confirm it. back()
 * works only on activities from opened(), and that map is cleared after each test.
 */
package kr.co.weltalio.amasia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ahing.korean.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.main.myinfo.MyInfoFragment;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;
import stubserver.StubServer;
import stubserver.User;

/** Steps the profile and My Info tests share: a saved login, My Info, the screens the app opens. */
abstract class AppSteps {

    /**
     * Maps each member id to the value each non-final public User field had when the test started.
     */
    private final Map<String, Map<Field, Object>> members = new HashMap<>();
    /**
     * The size of the server's follows when the test started; endSession cuts back to it.
     */
    private int follows;
    /**
     * Static because opened() and back() are static. It maps each activity built by opened() to
     * its controller.
     */
    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The members' data as seeded: every test leaves the shared replacement as it found it. */
    @Before
    public void keepMembers() throws Exception {
        // The snapshot is taken under the lock on the server state, so other code synchronized on
        // it cannot change a member midway.
        synchronized (server().state()) {
            for (User u : server().state().users.values()) {
                Map<Field, Object> values = new HashMap<>();
                for (Field f : User.class.getFields()) {
                    // Field.set on a final field throws IllegalAccessException unless made
                    // accessible, so only non-final fields are saved and restored.
                    if (!Modifier.isFinal(f.getModifiers())) values.put(f, f.get(u));
                }
                members.put(u.userId, values);
            }
            follows = server().state().follows.size();
        }
    }

    @After
    public void endSession() throws Exception {
        AppSession.getInstance().logout();
        // The same lock as in keepMembers guards the write-back and the cutting of follows back to
        // the recorded size.
        synchronized (server().state()) {
            for (Map.Entry<String, Map<Field, Object>> m : members.entrySet()) {
                // Only members present at @Before are written back; a member added during the test
                // keeps its fields.
                for (Map.Entry<Field, Object> v : m.getValue().entrySet()) v.getKey().set(user(m.getKey()), v.getValue());
            }
            while (server().state().follows.size() > follows) server().state().follows.remove(follows);
        }
        controllers.clear();
    }

    static StubServer server() throws Exception {
        return AppDriver.server();
    }

    static User user(String id) throws Exception {
        return server().state().user(id);
    }

    static String text(int id, Object... args) {
        // getString formats the string resource with the given arguments.
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Launches from SplashActivity with the member's saved login and selects My Info (tab 3). */
    static MainActivity myInfoOf(String userId) throws Exception {
        // The saved login is meant to carry the splash on to MainActivity; reaching IntroActivity
        // instead fails the assertion below.
        AppDriver.saveLogin(userId, user(userId).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        MainActivity main = (MainActivity) front;
        AppDriver.run(800);
        // Tab index 3 is selected, with waits before and after the switch for the app to settle.
        main.getTabLayout().getTabAt(3).select();
        AppDriver.run(500);
        // Activities started during launch are cleared, so opened() later sees only what the
        // test's own taps start.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    static View myInfoView(MainActivity main, int id) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The first MyInfoFragment among the manager's fragments is used; its getView() is
            // null until its view exists.
            if (f instanceof MyInfoFragment) return f.getView().findViewById(id);
        }
        throw new AssertionError("no My Info fragment");
    }

    /** Taps a view and lets the app work. */
    static void tap(View v) throws InterruptedException {
        assertNotNull(v);
        v.performClick();
        AppDriver.run(600);
    }

    /** The activity the app started last is of this class: created, started and resumed. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T opened(Class<T> cls) throws Exception {
        // Takes the next started intent off Robolectric's queue, so each call consumes one started
        // activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started, expected " + cls.getSimpleName(), next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        // setup() creates, starts and resumes the activity with the intent the app sent. The
        // controller is kept so back() can pause and resume it.
        ActivityController<T> c = Robolectric.buildActivity(cls, next).setup();
        controllers.put(c.get(), c);
        AppDriver.run(800);
        return c.get();
    }

    /** Comes back to an activity opened with opened(): it pauses and resumes. */
    static void back(Activity a) throws InterruptedException {
        // An activity that opened() did not build has no controller here, and the call then fails
        // with a NullPointerException.
        controllers.get(a).pause().resume();
        AppDriver.run(800);
    }

    static Dialog shownDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the end, so the latest dialog still showing with a message text is
        // returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (showsMessage(shown.get(i))) return shown.get(i);
        }
        throw new AssertionError("no message dialog is showing");
    }

    static long messagesShowing() {
        return ShadowDialog.getShownDialogs().stream().filter(AppSteps::showsMessage).count();
    }

    private static boolean showsMessage(Dialog d) {
        // A message dialog is one with a basic_dialog_info_text view; dialogs no longer showing
        // are not counted.
        return d.isShowing() && d.findViewById(R.id.basic_dialog_info_text) != null;
    }

    static String shownMessage() {
        return ((TextView) shownDialog().findViewById(R.id.basic_dialog_info_text)).getText().toString();
    }

    /** Presses the right (OK) button of the latest message dialog. */
    static void confirm() throws InterruptedException {
        tap(shownDialog().findViewById(R.id.basic_dialog_right_btn));
    }
}
