/*
 * Drives signup certification from app launch. certify() opens the certification page and answers
 * through the page's "app" JavaScript bridge, then hands the result back to the info screen. The
 * first test checks that an under-19 birth date gets a notice and no next screen. It also checks
 * that an adult's phone and country code reach the signup draft and that the preference screen
 * enforces each group's minimum and maximum. The other tests cover the guide's restart clearing
 * the saved login, and provision 1 loading the privacy terms.
 */
package kr.co.weltalio.amasia.account;

import static kr.co.weltalio.amasia.account.Flow.click;
import static kr.co.weltalio.amasia.account.Flow.confirm;
import static kr.co.weltalio.amasia.account.Flow.expectDialog;
import static kr.co.weltalio.amasia.account.Flow.expectToast;
import static kr.co.weltalio.amasia.account.Flow.next;
import static kr.co.weltalio.amasia.account.Flow.returnResult;
import static kr.co.weltalio.amasia.account.Flow.start;
import static kr.co.weltalio.amasia.account.Flow.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.ahing.korean.R;

import java.util.List;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.constants.TermsUrls;
import kr.co.weltalio.amasia.model.preference.IPreference;
import kr.co.weltalio.amasia.model.preference.PreferenceGroup;
import kr.co.weltalio.amasia.start.AppDriver;
import kr.co.weltalio.amasia.ui.PreferenceActivity;
import kr.co.weltalio.amasia.util.Gender;
import kr.co.weltalio.amasia.util.PhoneCertActivity;
import kr.co.weltalio.amasia.util.PrefsManager;
import session.AppSession;

/** Identity certification with the 19+ gate, preferences, guide, the agreement texts. */
@RunWith(RobolectricTestRunner.class)
public class CertificationTest {

    @After
    public void endSession() {
        // AppSession is one instance for the whole process, so logging out here drops the user and
        // saved login a test left behind.
        AppSession.getInstance().logout();
    }

    /**
     * From the app's start, the screen the intro opens for signup in the certifying flavor; the
     * certification screen answers as its page does through the "app" bridge. */
    private static SignupCertInfoActivity certify(String gender, String birth) throws Exception {
        // Runs the app's start from the splash screen until the intro, so start-up has run before
        // signup screens are opened directly.
        new AppDriver().launch(SplashActivity.class, 30_000, IntroActivity.class);
        SignupCertInfoActivity info = start(SignupCertInfoActivity.class, new Intent());
        click(info, R.id.cert_button);
        PhoneCertActivity cert = next(PhoneCertActivity.class);
        WebView web = cert.findViewById(R.id.web_view);
        // The page must come from the certification/android/ path under the server's API base URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(AppDriver.server().apiBaseUrl() + "certification/android/"));
        ((PhoneCertActivity.PhoneCertJsBridge) shadowOf(web).getJavascriptInterface("app")).onResult(true, gender, "01077770005", birth);
        // The certification screen finishes itself on the result; returnResult then passes its
        // result code and intent to the info screen that asked for it.
        assertTrue(cert.isFinishing());
        returnResult(info, cert);
        return info;
    }

    private static void tap(PreferenceActivity screen, int position) throws Exception {
        // Scrolls first because findViewHolderForAdapterPosition returns null for rows not laid
        // out; the 200 ms runs let layout and the click handler finish.
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        AppDriver.run(200);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.run(200);
    }

    @Test
    public void certificationRefusesUnder19AndLeadsAdultsToPreferences() throws Exception {
        // This birth date makes the member younger than 19, so the notice must appear and nothing
        // else may start.
        SignupCertInfoActivity young = certify("F", "2012-04-01");
        expectDialog("19세 미만의 청소년은 이용할 수 없습니다");
        assertNull("no next screen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse("the notice stays until it is read", young.isFinishing());
        // Only confirming the notice closes the info screen.
        confirm();
        assertTrue(young.isFinishing());

        // An adult birth date passes the gate; the phone from the bridge and +82 are stored in the
        // signup draft.
        certify("F", "1996-04-01");
        assertEquals("01077770005", AppSession.getInstance().signupUser.phone);
        assertEquals("+82", AppSession.getInstance().signupUser.countryCode);

        // At least one of group A and one of group B, at most the group's maximum
        PreferenceActivity prefs = next(PreferenceActivity.class);
        // Adapter positions are list indexes plus 1, with the footer after the last row. For
        // example, if A is at index 0 and there are 10 rows, A's header is at 1, its first four
        // options at 2 to 5, and the footer at 11.
        List<IPreference> rows = PreferenceGroup.getAll(Gender.FEMALE);
        int groupA = rows.indexOf(PreferenceGroup.A) + 1;
        int groupB = rows.indexOf(PreferenceGroup.B) + 1;
        int footer = rows.size() + 1;
        // Four taps in group A. The toast names A's maximum, and only three of these are kept, as
        // the final count of 4 shows.
        for (int i = 1; i <= 4; i++) {
            tap(prefs, groupA + i);
        }
        expectToast(text(R.string.preference_err, PreferenceGroup.A.getMaxCount()));
        // Without any group-B choice, the footer gives the minimum warning instead of moving on.
        tap(prefs, footer);
        expectToast(text(R.string.pref_min_warn));
        // One row of B meets its minimum, so the second footer tap opens the next screen.
        tap(prefs, groupB + 1);
        tap(prefs, footer);

        next(SignupFemaleInfoActivity.class);
        // preferences is a JSON array string: three from A plus one from B make 4. The B choice is
        // last because it was picked last, and rows.get(groupB) is the first row after B's header.
        JSONArray chosen = new JSONArray(AppSession.getInstance().signupUser.preferences);
        assertEquals(4, chosen.length());
        assertEquals(rows.get(groupB).rawValue(), chosen.getString(3));
    }

    @Test
    public void identificationGuideRestartsTheAppWithoutTheSavedLogin() throws Exception {
        // A saved login exists so the test can see the restart remove it.
        AppDriver.saveLogin("jiwoo", "jiwoo1234");
        SignupIdentificationGuideActivity guide = start(SignupIdentificationGuideActivity.class, new Intent());
        click(guide, R.id.restart_button);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The restart goes to the splash screen, and the saved user id is gone from preferences.
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertNull(PrefsManager.getInstance().getString2(AppSession.userIdKey));
    }

    @Test
    public void agreementDetailShowsTheChosenTerms() throws Exception {
        // Provision 1 selects the privacy terms.
        SignupAgreementDetailActivity terms = start(SignupAgreementDetailActivity.class, new Intent().putExtra("provision", 1));
        WebView web = terms.findViewById(R.id.web_view);
        assertEquals(TermsUrls.INSTANCE.getPrivacyTermsUrl(), shadowOf(web).getLastLoadedUrl());
    }
}
