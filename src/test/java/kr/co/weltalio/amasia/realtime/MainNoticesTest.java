/*
 * Robolectric tests that log a member into the app against the stub server and check what the main
 * screen shows and sends. Each test first edits the shared server State under its lock, such as
 * last login, pin day, reward flag or pending notifications. It then starts SplashActivity through
 * AppDriver until MainActivity is in front. Results are read from three places: dialogs recorded
 * by ShadowDialog, the live User record the server changed, and AppSession's copy of the user.
 * Each launch clears recorded dialogs and started activities, and the @After hook logs out, so a
 * second launch in one test, or the next test, starts from the splash login again.
 */
package kr.co.weltalio.amasia.realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.ahing.korean.R;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kr.co.weltalio.amasia.account.IntroActivity;
import kr.co.weltalio.amasia.account.SplashActivity;
import kr.co.weltalio.amasia.common.publish.PublishInfoDialog;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.util.UserGrade;
import kr.co.weltalio.amasia.util.dialog.CommonDialog;
import kr.co.weltalio.amasia.util.dialog.NoticeDialog;
import session.AppSession;
import stubserver.State;
import stubserver.User;

/** What MainActivity shows and sends once logged in: popups, daily pins, reward, notices, location. */
@RunWith(RobolectricTestRunner.class)
public class MainNoticesTest {
    /**
     * Parses and formats UTC timestamps with milliseconds and a literal Z; fresh parses
     * st.nowIso() with it, so the server's clock string must have this shape.
     */
    private static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    /**
     * Runs after each test so the chat side and the logged-in session from one launch don't leak
     * into the next test's launch.
     */
    @After
    public void endSession() throws Exception {
        RealtimeTest.endChat();
        AppSession.getInstance().logout();
    }

    /**
     * Resolves the string first and then applies String.format, so the args fill the resource's
     * format specifiers; the expected texts built here must match what the app formats.
     */
    private static String text(int id, Object... args) {
        return String.format(RuntimeEnvironment.getApplication().getString(id), args);
    }

    /**
     * Each call asks AppDriver for the server again; the tests lock on what this returns before
     * editing users.
     */
    private static State state() throws Exception {
        return AppDriver.server().state();
    }

    /** A member whose last login was the day before and who has had neither reward. */
    private static User fresh(String userId, boolean rewardTaken) throws Exception {
        State st = state();
        synchronized (st) {
            User u = st.user(userId);
            // Puts last login exactly one day before the server's current time: the server clock
            // is parsed, 1 day is subtracted, and the result is formatted back in the same ISO
            // shape.
            u.lastLoggedInTime = ISO.format(Instant.from(ISO.parse(st.nowIso())).minus(1, ChronoUnit.DAYS));
            // With no pin day recorded, the next login counts as the first of the day.
            u.lastDayPinDay = null;
            // Despite the javadoc, the reward flag is set to the argument: true means the profile
            // reward counts as already taken.
            u.isReward = rewardTaken;
            // Returns the live server record, so after a launch the test reads u.pin and
            // u.isReward as the server changed them.
            return u;
        }
    }

    private static MainActivity launch(String userId) throws Exception {
        // Clearing started activities and recorded dialogs makes shown() and messages() see only
        // what this launch produced.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowDialog.reset();
        // With the saved login, the splash screen signs in on its own instead of stopping at
        // IntroActivity.
        AppDriver.saveLogin(userId, state().user(userId).password);
        Activity front = new AppDriver().launch(SplashActivity.class, 30_000, MainActivity.class, IntroActivity.class);
        // The launch stops at either MainActivity or IntroActivity within 30000 ms; landing on
        // IntroActivity fails here.
        assertTrue(front instanceof MainActivity);
        // Gives the socket login and the login-time requests time to finish and their dialogs time
        // to appear.
        AppDriver.run(1500);
        return (MainActivity) front;
    }

    private static <T extends Dialog> List<T> shown(Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs still showing count, so a dismissed notice drops out of the list and
            // the list can become empty.
            if (type.isInstance(d) && d.isShowing()) out.add(type.cast(d));
        }
        return out;
    }

    private static List<String> messages() {
        List<String> out = new ArrayList<>();
        // Unlike shown(), dismissed dialogs are included too, so a message counts even if another
        // dialog covered or closed it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView info = d.findViewById(R.id.basic_dialog_info_text);
            if (info != null) out.add(info.getText().toString());
        }
        return out;
    }

    /** A tap, then the main looper runs (ButterKnife takes one click a frame). */
    private static void click(Dialog d, int id) throws Exception {
        d.findViewById(id).performClick();
        // Runs the looper so the next tap on any dialog is not dropped by the debounce.
        AppDriver.run(100);
    }

    @Test
    public void popupNoticesShowUntilDismissedForGood() throws Exception {
        MainActivity main = launch("minjun");
        List<NoticeDialog> notices = shown(NoticeDialog.class);
        assertEquals(2, notices.size()); // 101 for all, 102 for men; 103 has ended

        // The image of the second notice opens its link: a VIEW intent for the publisher page
        // under the API base URL.
        click(notices.get(1), R.id.notice_dialog_image);
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(AppDriver.server().apiBaseUrl() + "pages/publisher/seoyeon", link.getDataString());

        // After the relaunch only one of the two notices comes back, so exactly one of these two
        // buttons dismisses its notice across logins.
        click(notices.get(0), R.id.notice_dialog_left_btn);
        click(notices.get(1), R.id.notice_dialog_right_btn);
        assertTrue(shown(NoticeDialog.class).isEmpty());

        launch("minjun");
        assertEquals(1, shown(NoticeDialog.class).size());
    }

    @Test
    public void dailyPinsOnTheFirstLoginOfTheDayOnly() throws Exception {
        // Yesterday's login and no pin day make this the first login of the day; the reward is
        // marked taken, so only the daily pins apply.
        User u = fresh("minjun", true);
        int before = u.pin;
        launch("minjun");
        UserGrade grade = AppSession.getInstance().user.getGrade();
        assertEquals(UserGrade.GRADE3, grade);
        Context c = RuntimeEnvironment.getApplication();
        // The daily message names the current grade and its 30 pins and the next grade and its 40;
        // for GRADE3 that is its label with 30 and GRADE3.next()'s label with 40.
        assertTrue(messages().contains(text(R.string.day_reward_notice_m, grade.getLabel(c), 30, grade.next().getLabel(c), 40)));
        // The server record gains the 30 pins, and the session user mirrors the same total.
        assertEquals(before + 30, u.pin);
        assertEquals(before + 30, AppSession.getInstance().user.getPin());

        AppSession.getInstance().logout();
        // A second login on the same day shows no daily message and leaves the pins at before +
        // 30.
        launch("minjun");
        assertFalse(messages().contains(text(R.string.day_reward_notice_m, grade.getLabel(c), 30, grade.next().getLabel(c), 40)));
        assertEquals(before + 30, u.pin);
    }

    @Test
    public void completedProfileEarnsTheEventRewardOnce() throws Exception {
        User u = fresh("jiwoo", false);
        synchronized (state()) {
            // Marks today as already paid, using the first 10 characters of the server time (the
            // yyyy-MM-dd part), with last login now, so only the profile reward can apply.
            u.lastDayPinDay = state().nowIso().substring(0, 10);
            u.lastLoggedInTime = state().nowIso();
        }
        int before = u.pin;
        launch("jiwoo");
        assertTrue(messages().contains(text(R.string.reward_complete_female)));
        assertTrue(u.isReward);
        // The profile reward adds 200 pins once; the relaunch below adds nothing because isReward
        // is now true.
        assertEquals(before + 200, u.pin);

        AppSession.getInstance().logout();
        launch("jiwoo");
        assertFalse(messages().contains(text(R.string.reward_complete_female)));
        assertEquals(before + 200, u.pin);
    }

    @Test
    public void serverNoticesShowOnceAfterLogin() throws Exception {
        User u = state().user("hyunwoo");
        synchronized (state()) {
            // Clears the queue and fills it with one notification of each of four types, each
            // carrying its message text.
            u.pendingNotifications.clear();
            String[][] notes = {{"GRADE_CHANGED", "5"}, {"DELETED_PROFILE_IMAGE", "부적절한 사진"},
                    {"SUBSCRIPTION_EXPIRED", "seoyeon"}, {"SUBSCRIPTION_EXTENDED", "seoyeon"}};
            for (String[] n : notes) {
                JsonObject o = new JsonObject();
                o.addProperty("type", n[0]);
                o.addProperty("message", n[1]);
                u.pendingNotifications.add(o);
            }
        }
        launch("hyunwoo");
        List<String> common = new ArrayList<>();
        for (CommonDialog d : shown(CommonDialog.class)) {
            // Joins the first and third text lines with "|", so one contains() checks both lines
            // of a dialog at once.
            common.add(((TextView) d.findViewById(R.id.info1)).getText() + "|" + ((TextView) d.findViewById(R.id.info3)).getText());
        }
        Context c = RuntimeEnvironment.getApplication();
        // A grade change shows the new grade's label in the first line; "5" in the queue maps to
        // GRADE5.
        assertTrue(common.toString(), common.contains(text(R.string.commonDialog_two_btn_info1, UserGrade.GRADE5.getLabel(c))
                + "|" + text(R.string.commonDialog_two_btn_info2)));
        // A deleted profile image shows the server's message text as the reason line.
        assertTrue(common.toString(), common.contains(text(R.string.commonDialog_one_btn_info1) + "|부적절한 사진"));
        List<String> publish = new ArrayList<>();
        for (PublishInfoDialog d : shown(PublishInfoDialog.class)) {
            publish.add(((TextView) d.findViewById(R.id.info_textview)).getText().toString());
        }
        // The expiry notice names the publisher by display name, not by id, with 1 as its second
        // argument.
        assertTrue(publish.toString(), publish.contains(text(R.string.publish_dialog_expired, "서연", 1)));
        assertTrue(publish.toString(), publish.contains(text(R.string.publish_dialog_extended, "서연")));
        // The server drops pending notifications once they are delivered, so the next login shows
        // none of them again.
        assertTrue(u.pendingNotifications.isEmpty());
    }

    @Test
    public void locationIsSentOrTheDeniedPermissionIsTold() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(35.8714);
        here.setLongitude(128.6014);
        // A network provider with a last known location stands in for a device fix; the app reads
        // and sends it during launch.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        launch("sujin");
        User u = state().user("sujin");
        // The server stored the coordinates within 1e-9, and AppSession holds the same latitude.
        assertEquals(35.8714, u.latitude, 1e-9);
        assertEquals(128.6014, u.longitude, 1e-9);
        assertEquals(35.8714, AppSession.getInstance().user.getLatitude(), 1e-9);

        // With both location permissions denied, a fresh MainActivity asks for them again, and the
        // request is recorded on its shadow.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] asked = shadowOf(again).getLastRequestedPermission().requestedPermissions;
        assertNotNull(asked);
        // The test delivers the denial itself with request code 1010, since Robolectric does not
        // answer permission requests; both results are denied.
        again.onRequestPermissionsResult(1010, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.permission_denied_gps), ShadowToast.getTextOfLatestToast());
    }
}
