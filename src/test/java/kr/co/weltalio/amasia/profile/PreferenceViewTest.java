/*
 * Covers two pin flows around a woman's preference list. In the first, a member pays 100 pins to
 * open another woman's full preferences. In the second, a woman earns 300 pins the first time she
 * sets her own preferences from My Info. The shared womanWithSevenPreferences step gives the
 * viewed member seven preference codes, opens My Info for the viewer, opens her profile, taps more
 * and confirms the buy prompt. Its callers then check the paid and the refused outcome against the
 * server's member record, its payment list and the session user.
 */
package kr.co.weltalio.amasia.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import kr.co.weltalio.amasia.common.profile.ProfileActivity;
import kr.co.weltalio.amasia.model.PaymentModel;
import kr.co.weltalio.amasia.network.ApiFactory;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.ui.OtherPreferenceActivity;
import kr.co.weltalio.amasia.ui.PreferenceActivity;
import kr.co.weltalio.amasia.util.dialog.MyInfoFemaleDialog;
import kr.co.weltalio.amasia.util.dialog.MyInfoPrefsDialog;
import session.AppSession;

/** The paid view of a woman's full preferences (100 pins), and the preference edit from My Info (+300 pins once). */
@RunWith(RobolectricTestRunner.class)
public class PreferenceViewTest extends AppSteps {

    private static ProfileActivity womanWithSevenPreferences(String viewer) throws Exception {
        // The seven codes are written to the viewed member's record before her profile is fetched,
        // and the more button is expected to be visible with this list.
        user("sujin").preferences = "[\"A01\",\"B01\",\"C01\",\"C02\",\"C03\",\"C04\",\"C05\"]";
        myInfoOf(viewer);
        ProfileActivity profile = ProfileTest.profileOf("sujin");
        View more = profile.findViewById(R.id.profile_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(more);
        assertEquals(text(R.string.preference_other_buy, "수진"), shownMessage());
        // Both callers share the confirm step; whether it opens the preference view or shows the
        // not-enough-pins message depends on the viewer's balance.
        confirm();
        return profile;
    }

    @Test
    public void fullPreferencesCostHundredPinsOnce() throws Exception {
        ProfileActivity profile = womanWithSevenPreferences("minjun");
        // The balance is read after the confirm, so it is already the post-payment figure, and the
        // session user must agree with it.
        int left = user("minjun").pin;
        OtherPreferenceActivity view = opened(OtherPreferenceActivity.class);
        assertEquals("sujin", view.getIntent().getStringExtra("INTENT_USER_ID"));
        assertEquals(left, AppSession.getInstance().user.getPin());
        // The viewer's most recent payment record must be a charge of -100 pins.
        assertEquals(-100, server().state().paymentsOf("minjun").get(server().state().paymentsOf("minjun").size() - 1).pin);

        // A second tap on more is expected to open the view directly, with no prompt and no
        // further charge, so the balance stays at left.
        tap(profile.findViewById(R.id.profile_more));
        opened(OtherPreferenceActivity.class);
        assertEquals(left, user("minjun").pin);
    }

    @Test
    public void notEnoughPinsForThePaidView() throws Exception {
        womanWithSevenPreferences("jihoon");
        // This viewer is expected to hold fewer than 100 pins. After the confirm, the not-enough
        // message shows, no screen starts and no payment of type preference is stored.
        assertEquals(text(R.string.more_not_enough_pin), shownMessage());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(user("jihoon").pin < 100);
        assertTrue(server().state().paymentsOf("jihoon").stream().noneMatch(p -> "preference".equals(p.type)));
    }

    /**
     * Taps the grid item whose text_view matches the name exactly. Only the child views the
     * RecyclerView has laid out are searched, so an item scrolled out of view is reported as
     * missing.
     */
    private static void pick(RecyclerView grid, String name) throws InterruptedException {
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView t = grid.getChildAt(i).findViewById(R.id.text_view);
            if (t != null && name.contentEquals(t.getText())) {
                tap(grid.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no preference " + name);
    }

    @Test
    public void firstPreferencesFromMyInfoEarn300PinsOnlyOnce() throws Exception {
        // With both fields cleared, opening My Info is expected to show the female dialog and the
        // preferences dialog.
        user("jiwoo").preferences = null;
        user("jiwoo").greetingMessage = null; // no voice greeting: the female dialog shows too
        myInfoOf("jiwoo");
        int before = user("jiwoo").pin;
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof MyInfoFemaleDialog));
        // the day's notices (popups, daily pins) may show over it
        Dialog prefs = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MyInfoPrefsDialog)
                .reduce((a, b) -> b).orElseThrow(() -> new AssertionError("no preferences dialog"));
        // The most recently shown preferences dialog is used because other notices may stack over
        // it. Its OK opens the edit screen with the isFromMyInfo flag set.
        tap(prefs.findViewById(R.id.ok_btn));
        PreferenceActivity edit = opened(PreferenceActivity.class);
        assertTrue(edit.getIntent().getBooleanExtra("isFromMyInfo", false));
        RecyclerView grid = edit.findViewById(R.id.recycler_view);
        pick(grid, text(R.string.A01));
        pick(grid, text(R.string.B02));
        // The grid is scrolled to its end and the app runs for 300 ms so that the last item is
        // laid out. Tapping it is expected to save the two picks and close the edit screen.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        AppDriver.run(300);
        tap((View) grid.getChildAt(grid.getChildCount() - 1));

        assertEquals("[\"A01\",\"B02\"]", user("jiwoo").preferences);
        assertEquals(before + 300, user("jiwoo").pin);
        assertTrue(edit.isFinishing());

        // The same reward payment sent again straight through the API must be refused and leave
        // the balance unchanged, so the 300 pins are earned only once.
        PaymentModel again = new PaymentModel("jiwoo", "reward", 300, "prefReward");
        assertFalse(ApiFactory.INSTANCE.getApi().addPaymentRecord(AppSession.getInstance().getToken(), again).execute().body().success);
        assertEquals(before + 300, user("jiwoo").pin);
    }
}
