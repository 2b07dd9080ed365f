/*
 * Checks the launch gates, session guards and main shell against the stub server. Maintenance and
 * a newer required version keep the launch on SplashActivity with a message dialog. A revoked
 * token, then a blocked address, each show their message after a session reload. A logged-in user
 * can switch main tabs and sees an unread count on the chat tab. Tests that change server state
 * put it back in finally, so later tests see the seeded values, and endSession logs out after each
 * test.
 */
package kr.co.weltalio.amasia.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ahing.korean.R;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonPrimitive;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import session.AppSession;
import stubserver.StubServer;

/** The launch gates (maintenance, forced update), the session guards and the main shell. */
@RunWith(RobolectricTestRunner.class)
public class SessionGuardsTest {

    @After
    public void endSession() {
        AppSession.getInstance().logout();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The text of the latest message dialog showing (a progress dialog may show after it). */
    private static String shownMessage() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView info = shown.get(i).findViewById(R.id.basic_dialog_info_text);
            if (shown.get(i).isShowing() && info != null) {
                return info.getText().toString();
            }
        }
        throw new AssertionError("no message dialog is showing");
    }

    /**
     * Reads the user's password from the server state so the saved login matches, and fails here
     * if the launch ends on IntroActivity instead of MainActivity.
     */
    private static MainActivity loggedIn(String user) throws Exception {
        AppDriver.server();
        AppDriver.saveLogin(user, AppDriver.server().state().user(user).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        assertTrue(front instanceof MainActivity);
        return (MainActivity) front;
    }

    @Test
    public void maintenanceShowsTheServerTextAndStopsTheLaunch() throws Exception {
        StubServer server = AppDriver.server();
        server.state().startup.add("maintenence", new JsonPrimitive(true));
        try {
            // Only 8 s are allowed, because the launch is expected to stay on SplashActivity;
            // running out the wait is the passing path.
            Activity front = new AppDriver().launch(SplashActivity.class, 8_000, IntroActivity.class, MainActivity.class);
            assertTrue(front instanceof SplashActivity);
            // The expected text is the maintenenceInfo the server state holds, so the dialog must
            // show the server's own text.
            assertEquals(server.state().startup.get("maintenenceInfo").getAsString(), shownMessage());
        } finally {
            // Reset to false so later launches pass this gate.
            server.state().startup.add("maintenence", new JsonPrimitive(false));
        }
    }

    @Test
    public void newerRequiredVersionAsksForTheUpdate() throws Exception {
        StubServer server = AppDriver.server();
        // Raising currentVersion from the "1" restored below to "2" is what makes the splash ask
        // for the update.
        server.state().startup.add("currentVersion", new JsonPrimitive("2"));
        try {
            Activity front = new AppDriver().launch(SplashActivity.class, 8_000, IntroActivity.class, MainActivity.class);
            assertTrue(front instanceof SplashActivity);
            assertEquals(text(R.string.need_upgrade), shownMessage());
        } finally {
            server.state().startup.add("currentVersion", new JsonPrimitive("1"));
        }
    }

    @Test
    public void revokedTokenForcesLogoutAndBlockedAddressIsRefused() throws Exception {
        loggedIn("jihoon");
        StubServer server = AppDriver.server();
        // The revocation is checked only after reload and a 1.5 s run of the app, when the
        // force-logout dialog is expected to be showing.
        server.state().revokeToken("jihoon");
        AppSession.getInstance().reload(() -> { });
        AppDriver.run(1500);
        assertEquals(text(R.string.force_logout_text), shownMessage());

        // blockedAddresses is changed under the state object's monitor, both here and in the
        // finally block that removes the address again.
        synchronized (server.state()) {
            server.state().blockedAddresses.add("127.0.0.1");
        }
        try {
            AppSession.getInstance().reload(() -> { });
            AppDriver.run(1500);
            assertEquals(text(R.string.signup_ip_restricted), shownMessage());
        } finally {
            synchronized (server.state()) {
                server.state().blockedAddresses.remove("127.0.0.1");
            }
        }
    }

    @Test
    public void tabsSwitchAndTheChatTabShowsUnreadMessages() throws Exception {
        MainActivity main = loggedIn("minjun");
        AppDriver.run(1000);
        TabLayout tabs = main.getTabLayout();
        // Tab 3 is selected after a 1 s settle. The badge is then read from tab 2's custom view, a
        // tab that is not selected.
        tabs.getTabAt(3).select();
        AppDriver.run(300);
        assertEquals(3, tabs.getSelectedTabPosition());
        View chatTab = tabs.getTabAt(2).getCustomView();
        TextView badge = chatTab.findViewById(R.id.red_dot_textview);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge text must parse as a positive count; empty or non-numeric text throws
        // NumberFormatException and fails the test.
        assertTrue(Integer.parseInt(badge.getText().toString()) > 0);
    }
}
