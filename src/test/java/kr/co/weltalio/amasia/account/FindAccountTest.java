/*
 * Tests finding an id and setting a new password by SMS code, starting from the login screen.
 * findScreen() launches the app and goes from the intro to login, then on to the find-account
 * screen. verify() types the code the server last sent to a phone and submits it. The first test
 * walks a number with no ids, a wrong code, the id list, a mismatched then matching password, and
 * login with it. The second checks that an id not tied to the number is refused and that an
 * expired code fails, by moving the server clock.
 */
package kr.co.weltalio.amasia.account;

import static kr.co.weltalio.amasia.account.Flow.click;
import static kr.co.weltalio.amasia.account.Flow.confirm;
import static kr.co.weltalio.amasia.account.Flow.expectDialog;
import static kr.co.weltalio.amasia.account.Flow.expectText;
import static kr.co.weltalio.amasia.account.Flow.next;
import static kr.co.weltalio.amasia.account.Flow.shown;
import static kr.co.weltalio.amasia.account.Flow.text;
import static kr.co.weltalio.amasia.account.Flow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.ahing.korean.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kr.co.weltalio.amasia.account.findAccount.FindAccountActivity;
import kr.co.weltalio.amasia.account.findAccount.FindAccountChangePwdActivity;
import kr.co.weltalio.amasia.account.findAccount.FindAccountIdEmptyActivity;
import kr.co.weltalio.amasia.account.findAccount.FindAccountIdListActivity;
import kr.co.weltalio.amasia.account.findAccount.FindAccountSmsCheckActivity;
import kr.co.weltalio.amasia.main.MainActivity;
import kr.co.weltalio.amasia.start.AppDriver;
import session.AppSession;
import stubserver.SignupRoutes;
import stubserver.StubServer;

/** Find id / new password by SMS code, from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class FindAccountTest {
    /**
     * The server the app talks to; its state holds the users and the clock that code lifetimes are
     * measured against.
     */
    private StubServer server;

    @Before
    public void koreanPhone() throws Exception {
        server = AppDriver.server();
        Context app = RuntimeEnvironment.getApplication();
        // Sets the SIM country to kr before each test, so the app sees a Korean phone for these
        // numbers.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("kr");
    }

    @After
    public void restore() {
        AppSession.getInstance().logout();
        // The first test changes sujin's password to sujin5678; setting it back keeps later tests
        // independent of order.
        server.state().user("sujin").password = "sujin1234";
    }

    private static FindAccountActivity findScreen() throws Exception {
        // Same launch as the other account tests: splash until the intro, then a tap to reach
        // login.
        Activity intro = new AppDriver().launch(SplashActivity.class, 30_000, IntroActivity.class);
        click(intro, R.id.id_intro_login_button);
        click(next(LoginActivity.class), R.id.login_find_pwd);
        return next(FindAccountActivity.class);
    }

    /** Types the code the phone got and verifies it. */
    private void verify(FindAccountSmsCheckActivity check, String phone) throws Exception {
        // Reads the code actually sent to this phone, so the test does not depend on how codes are
        // made.
        type(check, R.id.certcode_edittext, SignupRoutes.lastCodeSentTo(server, phone));
        click(check, R.id.find_id_verify_btn);
    }

    @Test
    public void findIdListsTheIdsOfTheNumberAndANewPasswordLogsIn() throws Exception {
        FindAccountActivity find = findScreen();
        type(find, R.id.find_id_phone_edit, "01099990000");
        click(find, R.id.find_id_ok_btn);
        verify(next(FindAccountSmsCheckActivity.class), "01099990000");
        // A number with no account leads to the empty-result screen; the find screen is reused for
        // the next attempt.
        next(FindAccountIdEmptyActivity.class);

        type(find, R.id.find_id_phone_edit, "01056780002");
        click(find, R.id.find_id_ok_btn);
        FindAccountSmsCheckActivity check = next(FindAccountSmsCheckActivity.class);
        // Chooses a code sure to differ from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        type(check, R.id.certcode_edittext, "000000".equals(SignupRoutes.lastCodeSentTo(server, "01056780002")) ? "111111" : "000000");
        click(check, R.id.find_id_verify_btn);
        // A wrong code shows the recheck dialog, and the same check screen then accepts the right
        // code.
        expectDialog(text(R.string.profile_SMS_recheck_code));
        verify(check, "01056780002");

        FindAccountIdListActivity list = next(FindAccountIdListActivity.class);
        ListView ids = list.findViewById(R.id.find_account_user_List_view);
        // Exactly one id, sujin, belongs to this number.
        assertEquals(1, ids.getCount());
        assertEquals("sujin", ids.getItemAtPosition(0));
        click(list, R.id.find_account_user_List_find_pwd_btn);

        FindAccountChangePwdActivity change = next(FindAccountChangePwdActivity.class);
        type(change, R.id.change_pwd_edit, "sujin5678");
        // The confirmation differs in its last character, so the mismatch warning must show.
        type(change, R.id.change_pwd_confirm_edit, "sujin5679");
        click(change, R.id.change_pwd_ok_button);
        expectText(change, R.id.change_pwd_warning, text(R.string.account_profile_password_mismatch));
        type(change, R.id.change_pwd_confirm_edit, "sujin5678");
        click(change, R.id.change_pwd_ok_button);
        // Matching entries change the password; confirming the done dialog returns to login.
        expectDialog(text(R.string.account_change_pwd_done));
        confirm();

        LoginActivity login = next(LoginActivity.class);
        // Login opens with the found id filled in.
        assertEquals("sujin", shown(login, R.id.login_id));
        type(login, R.id.login_password, "sujin5678");
        click(login, R.id.login_button);
        next(MainActivity.class);
        // Logging in with the new password makes sujin the session user.
        assertEquals("sujin", AppSession.getInstance().user.getUserId());
    }

    @Test
    public void findPasswordNeedsTheIdOfTheNumberAndALiveCode() throws Exception {
        FindAccountActivity find = findScreen();
        type(find, R.id.find_pwd_id_edit, "jihoon");
        type(find, R.id.find_pwd_phone_edit, "01056780002");
        click(find, R.id.find_pwd_ok_btn);
        // jihoon is not the id registered to this number, so the account is not found.
        expectDialog(text(R.string.account_find_not_found_user));

        type(find, R.id.find_pwd_id_edit, "sujin");
        click(find, R.id.find_pwd_ok_btn);
        FindAccountSmsCheckActivity check = next(FindAccountSmsCheckActivity.class);
        // Moving the server clock forward 181 seconds makes the sent code too old. The finally
        // block moves it back even if the check fails, so later steps and tests see normal time.
        server.state().advanceClock(181_000);
        try {
            verify(check, "01056780002");
            expectDialog(text(R.string.profile_SMS_recheck_code));
        } finally {
            server.state().advanceClock(-181_000);
        }
        // With the clock restored and no new code sent, the same code is accepted.
        verify(check, "01056780002");
        FindAccountChangePwdActivity change = next(FindAccountChangePwdActivity.class);
        // The change screen's explanation names the id whose password is being changed.
        assertTrue(shown(change, R.id.change_pwd_explain_text).contains("sujin"));
    }
}
